// Stand-in for AndEngine (not the real engine): the root of an entity tree, with touch areas and an
// optional child scene (a menu) that gets touches first.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private SpriteBackground mBackground;
    private boolean mBackgroundEnabled = true;
    private Scene mParentScene;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    public void setBackground(final SpriteBackground pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(final boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    // Touch areas: each is kept once.

    public void registerTouchArea(final ITouchArea pTouchArea) {
        if (!mTouchAreas.contains(pTouchArea)) {
            mTouchAreas.add(pTouchArea);
        }
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void clearTouchAreas() {
        mTouchAreas.clear();
    }

    public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
        mOnAreaTouchListener = pOnAreaTouchListener;
    }

    // Child scene. The draw flag does not matter here, as nothing is drawn.

    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
            final boolean pModalTouch) {
        pChildScene.mParentScene = this;
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    // Closes this scene's own child scene and takes this scene off its parent.
    public void back() {
        clearChildScene();
        if (mParentScene != null) {
            mParentScene.clearChildScene();
            mParentScene = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        clearChildScene();
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        final Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            super.onUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    // A touch in scene coordinates goes to the child scene first; then to the visible touch areas that
    // contain it, last registered first: the area's own handler, then this scene's listener; the first
    // that returns true takes it.
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene childScene = mChildScene;
        if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
            return true;
        }
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
        for (int i = touchAreas.size() - 1; i >= 0; i--) {
            final ITouchArea area = touchAreas.get(i);
            if (!mTouchAreas.contains(area) || !isShown(area) || !area.contains(x, y)) {
                continue;
            }
            final float[] local = area.convertSceneToLocalCoordinates(x, y);
            if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
            final IOnAreaTouchListener listener = mOnAreaTouchListener;
            if (listener != null && listener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
                return true;
            }
        }
        return false;
    }

    // A hidden area, or one under a hidden parent, takes no touches.
    private static boolean isShown(final ITouchArea pTouchArea) {
        if (pTouchArea instanceof IEntity) {
            for (IEntity entity = (IEntity) pTouchArea; entity != null; entity = entity.getParent()) {
                if (!entity.isVisible()) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);

        float[] convertSceneToLocalCoordinates(float pX, float pY);

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
                float pTouchAreaLocalY);
    }
}
