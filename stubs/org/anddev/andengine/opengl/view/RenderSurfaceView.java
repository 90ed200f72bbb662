// Stand-in for AndEngine (not the real engine): the view the game "renders" into. It draws nothing; it
// turns its touches into TouchEvents in camera coordinates (scaled by camera size / view size when the
// view has a size, else 1:1) and hands them to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    // No GL surface is made, so there is no EGL configuration to choose.
    public void setEGLConfigChooser(final boolean pNeedDepth) {
    }

    public void setRenderer(final Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        if (mEngine == null) {
            return false;
        }
        final Camera camera = mEngine.getCamera();
        final float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
        final float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
        mEngine.onTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * scaleX, pEvent.getY() * scaleY,
                MotionEvent.obtain(pEvent)));
        return true;
    }
}
