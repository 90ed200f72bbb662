// Stand-in for AndEngine (not the real engine): a scene of menu items. A touch down or move selects the
// item under it; a release unselects it and reports the item under it to the click listener.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
    private final Camera mCamera;
    private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private AlphaMenuAnimator mMenuAnimator = new AlphaMenuAnimator(0);
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(final Camera pCamera) {
        mCamera = pCamera;
    }

    public void addMenuItem(final IMenuItem pMenuItem) {
        mMenuItems.add(pMenuItem);
        attachChild(pMenuItem);
    }

    public void setMenuAnimator(final AlphaMenuAnimator pMenuAnimator) {
        mMenuAnimator = pMenuAnimator;
    }

    public void buildAnimations() {
        mMenuAnimator.buildAnimations(mMenuItems, mCamera.getWidth(), mCamera.getHeight());
    }

    public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
        mOnMenuItemClickListener = pOnMenuItemClickListener;
    }

    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        IMenuItem touched = null;
        for (final IMenuItem item : mMenuItems) {
            if (item.isVisible() && item.contains(x, y)) {
                touched = item;
            }
        }
        if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
            select(touched);
        } else {
            select(null);
            if (pSceneTouchEvent.isActionUp() && touched != null && mOnMenuItemClickListener != null) {
                final float[] local = touched.convertSceneToLocalCoordinates(x, y);
                mOnMenuItemClickListener.onMenuItemClicked(this, touched, local[0], local[1]);
            }
        }
        // Every touch is claimed, even one that hits no item. AndEngine's MenuScene handles
        // touches through its items registered as touch areas and reports whether one of them took
        // the touch.
        return true;
    }

    private void select(final IMenuItem pMenuItem) {
        if (pMenuItem == mSelectedMenuItem) {
            return;
        }
        if (mSelectedMenuItem != null) {
            mSelectedMenuItem.onUnselected();
        }
        mSelectedMenuItem = pMenuItem;
        if (pMenuItem != null) {
            pMenuItem.onSelected();
        }
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
