// Stand-in for AndEngine (not the real engine): lays menu items out in a column centred on the camera,
// the given spacing apart. (The items' fade-in is not played: nothing is drawn.)
package org.anddev.andengine.entity.scene.menu.animator;

import java.util.List;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator {
    private final float mMenuItemSpacing;

    public AlphaMenuAnimator(final float pMenuItemSpacing) {
        mMenuItemSpacing = pMenuItemSpacing;
    }

    public void buildAnimations(final List<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
        float totalHeight = mMenuItemSpacing * Math.max(0, pMenuItems.size() - 1);
        for (final IMenuItem item : pMenuItems) {
            totalHeight += item.getHeight();
        }
        float y = (pCameraHeight - totalHeight) / 2;
        for (final IMenuItem item : pMenuItems) {
            item.setPosition((pCameraWidth - item.getWidth()) / 2, y);
            y += item.getHeight() + mMenuItemSpacing;
        }
    }
}
