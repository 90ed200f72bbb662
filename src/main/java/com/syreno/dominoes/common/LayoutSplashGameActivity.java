/*
 * Shows a splash image while the game's resources load, then switches the engine to the game
 * scene. Resources load on a background thread. Back on the UI thread, an interstitial ad is shown
 * if it has loaded and the switch happens when the ad closes; otherwise the switch happens once
 * the rest of the splash duration has passed. The ad is reloaded after each close, and a banner ad
 * is requested every time the activity resumes.
 */
package com.syreno.dominoes.common;

import android.os.Bundle;
import android.os.Handler;

import com.syreno.dominoes.R;
import com.syreno.dominoes.interfaces.ISplashScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public abstract class LayoutSplashGameActivity extends LayoutGameActivity implements ISplashScreen {

    private Scene pScene;
    private BitmapTextureAtlas mSplashTextureAtlas;
    private TextureRegion mSplashTextureRegion;

    /**
     * Minimum splash time in milliseconds, 3 seconds, read through getSplashDuration.
     */
    private int splash_duration=3000;

    protected InterstitialAd iAd ;


    private Handler mHandler;

    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {

        super.onCreate( pSavedInstanceState );
        // Created on the UI thread in onCreate, so runnables posted to it later run on the UI
        // thread.
        mHandler = new Handler();
        iAd = new InterstitialAd(this);
        iAd.setAdUnitId(getString(R.string.AdUnitID));
        iAd.loadAd(new AdRequest.Builder().build());

        // Closing the ad both requests the next ad and switches to the game scene; when an ad is
        // shown, this listener is the only path to the game scene.
        iAd.setAdListener(new AdListener()
        {
            @Override public void onAdClosed()
            {
                iAd.loadAd(new AdRequest.Builder().build());
                complete.run();

            }
        });

    }


    @Override
    public void onLoadComplete() {

        Runnable startSelect = new Runnable()
        {
            @Override
            public void run()
            {
                // The start time is taken before loading, so the load time counts toward the
                // splash duration.
                final long startedTime = System.currentTimeMillis();
                onLoadGameResources();
                // Showing the ad and switching scenes happen on the UI thread, while loading stays
                // on this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iAd.isLoaded()) {
                            iAd.show();
                        } else {
                            // If ad did not load
                            long time_passed=System.currentTimeMillis() - startedTime;
                            if(time_passed>getSplashDuration())
                                complete.run();
                            else{
                                // Example: if loading took 1200 ms against the 3000 ms duration,
                                // complete is posted about 1800 ms later.
                                final long time_rem=getSplashDuration()-(System.currentTimeMillis() - startedTime);
                                mHandler.postDelayed(complete, time_rem);
                            }

                        }
                    }
                });
            }
        };
        final Thread thread = new Thread(startSelect);
        thread.start();

    }

    @Override
    public Scene onLoadScene() {
        return onLoadSplashScreenScene();
    }

    @Override
    public void onLoadResources() {
        onLoadSplashScreenResources();
    }

    @Override
    public Scene onLoadSplashScreenScene() {
        this.pScene = new Scene();
        SpriteBackground splashScreen = new SpriteBackground(new Sprite(0,0,andEngineHelper.CAMERA_WIDTH,andEngineHelper.CAMERA_HEIGHT,mSplashTextureRegion));
        this.pScene.setBackground(splashScreen);
        return this.pScene;

    }

    @Override
    public void onLoadSplashScreenResources() {
        this.mSplashTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
        this.mSplashTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSplashTextureAtlas,this, "images/splashscreen_logo.png",0,0);
        this.mEngine.getTextureManager().loadTextures(this.mSplashTextureAtlas);

    }



    /**
     * Builds the game scene, reloads all textures into the engine, then calls
     * onLoadGameSceneComplete. The same runnable serves both the timed path and the ad-closed
     * path.
     */
    private Runnable complete = new Runnable() {
        @Override
        public void run(){

            mEngine.setScene(onLoadGameScene());
            mEngine.getTextureManager().reloadTextures();
            onLoadGameSceneComplete();
        }
    };

    @Override
    public int getSplashDuration() {
        return this.splash_duration;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //Code to display AdMob banner
       AdView b = (AdView)findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
       b.loadAd(adRequest);
    }

}
