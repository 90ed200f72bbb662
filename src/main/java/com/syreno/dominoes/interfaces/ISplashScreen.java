/*
 * Two-phase loading: splash resources and scene, a splash duration, then the game resources, scene
 * and completion step.
 */
package com.syreno.dominoes.interfaces;

import org.anddev.andengine.entity.scene.Scene;

public interface ISplashScreen {
    void onLoadSplashScreenResources();
    Scene onLoadSplashScreenScene();
    int getSplashDuration();

    void onLoadGameResources();
    Scene onLoadGameScene();
    void onLoadGameSceneComplete();
}
