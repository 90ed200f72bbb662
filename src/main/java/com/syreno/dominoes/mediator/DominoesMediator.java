package com.syreno.dominoes.mediator;

import com.syreno.dominoes.R;
import com.syreno.dominoes.common.LayoutSplashGameActivity;
import com.syreno.dominoes.interfaces.IChangeable;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;

/*
 * This class is called a “Mediator”, it acts as the “manager” of the other
 * elements in the system. In the Mediator Pattern, these components are not
 * allowed to communicate directly with each other, everything has to go
 * through the Mediator.
 *
 */
public abstract class DominoesMediator extends LayoutSplashGameActivity implements Scene.IOnAreaTouchListener,
                                                                                MenuScene.IOnMenuItemClickListener{
    /**
     * True between onPause and onResume. Only then is a focus loss passed on to the engine.
     */
    protected boolean mEngineStopPermit;

    protected abstract void createColleague();

    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutexample_rendersurfaceview;
    }

    @Override
    public void onWindowFocusChanged(boolean pHasWindowFocus) {
        // While not paused, focus is always reported as gained, so a focus loss without onPause
        // does not stop the engine.
        super.onWindowFocusChanged(!mEngineStopPermit || pHasWindowFocus);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so focus changes during pausing pass through unaltered.
        this.mEngineStopPermit = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared only after super.onResume, so focus events during resume still pass through as
        // they are.
        this.mEngineStopPermit = false;
    }
    public abstract void colleagueChanged(IChangeable theChangedColleague, Object extra);
}
