// Stand-in for AndEngine (not the real engine): an Activity that builds its Engine in onCreate, sets its
// layout with the RenderSurfaceView, loads resources and the first scene on the first onResume, and runs
// the engine while resumed and focused.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends Activity {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameLoaded;
    private boolean mResumed;
    private boolean mHasWindowFocus = true;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        onSetContentView();
    }

    protected void onSetContentView() {
        setContentView(getLayoutID());
        mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
        mRenderSurfaceView.setEGLConfigChooser(false);
        mRenderSurfaceView.setRenderer(mEngine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume even if the window lacks focus, whereas AndEngine loads in its
        // resume step only once focused.
        if (!mGameLoaded) {
            mGameLoaded = true;
            onLoadResources();
            mEngine.setScene(onLoadScene());
            onLoadComplete();
        }
        mResumed = true;
        updateEngineRunning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        updateEngineRunning();
    }

    @Override
    public void onWindowFocusChanged(final boolean pHasWindowFocus) {
        super.onWindowFocusChanged(pHasWindowFocus);
        mHasWindowFocus = pHasWindowFocus;
        updateEngineRunning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.stop();
        onUnloadResources();
    }

    public void onUnloadResources() {
    }

    /**
     * Only starts or stops the engine, while AndEngine also resumes and pauses the surface view's
     * GL thread.
     */
    private void updateEngineRunning() {
        if (mResumed && mHasWindowFocus) {
            mEngine.start();
        } else {
            mEngine.stop();
        }
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
