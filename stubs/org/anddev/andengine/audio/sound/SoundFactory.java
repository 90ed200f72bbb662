// Stand-in for AndEngine (not the real engine): loads sounds from assets into the engine's SoundPool.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath)
            throws IOException {
        final AssetFileDescriptor fd = pContext.getAssets().openFd(sAssetBasePath + pAssetPath);
        return new Sound(pSoundManager.getSoundPool(), fd);
    }
}
