// Stand-in for AndEngine (not the real engine): one sound loaded into a SoundPool from an asset descriptor,
// which the sound keeps open for the pool.
package org.anddev.andengine.audio.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

public class Sound {
    private final SoundPool mSoundPool;
    private final AssetFileDescriptor mAssetFileDescriptor;
    private final int mSoundID;

    Sound(final SoundPool pSoundPool, final AssetFileDescriptor pAssetFileDescriptor) {
        mSoundPool = pSoundPool;
        mAssetFileDescriptor = pAssetFileDescriptor;
        mSoundID = pSoundPool.load(pAssetFileDescriptor, 1);
    }

    public void play() {
        mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
    }
}
