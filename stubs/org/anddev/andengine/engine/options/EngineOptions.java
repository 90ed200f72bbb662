// Stand-in for AndEngine (not the real engine): the settings an Engine is built from.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE }

    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();
    private boolean mNeedsSound;

    // Full screen, orientation and resolution policy concern the window and the GL surface, which the stand-in does not make.
    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
            final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mCamera = pCamera;
    }

    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        mNeedsSound = pNeedsSound;
        return this;
    }

    public boolean needsSound() {
        return mNeedsSound;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }
}
