// Stand-in for AndEngine (not the real engine): owns the SoundPool the engine's sounds play through.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

    public SoundPool getSoundPool() {
        return mSoundPool;
    }
}
