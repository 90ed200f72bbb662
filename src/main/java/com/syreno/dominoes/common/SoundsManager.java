/*
 * Keeps one process-wide cache of game sounds keyed by name. GetSounds loads each name in mySounds
 * from sounds/<name>.ogg into the static map. PlaySound looks a name up there and plays it only
 * when the "sound" preference is on, and clearSounds empties the cache so the next GetSounds
 * reloads everything. The named constants are positions in mySounds, so reordering the array
 * changes which file each constant refers to.
 */
package com.syreno.dominoes.common;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class SoundsManager {
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	
	public static String[] mySounds ={"piece", "start", "error", "stars", "gong", 
		"last_second","last_seconds","fart","prrr","claps","pop"};

	public static final String PIECE_SOUND = mySounds[0];
	public static final String START_SOUND = mySounds[1];
	public static final String ERROR_SOUND = mySounds[2];
	public static final String STAR_SOUND = mySounds[3];
	public static final String GONG_SOUND = mySounds[4];	
	public static final String LAST_SECOND_SOUND = mySounds[5];
	public static final String LAST_SECONDS_SOUND = mySounds[6];
	public static final String FART = mySounds[7];
	public static final String PRRR = mySounds[8];
	public static final String CLAPS = mySounds[9];
	public static final String POP = mySounds[10];
	
	public static HashMap<String, Sound> GetSounds(SoundManager soundMan, Context context)
	{
		// Names already cached are skipped, so repeated calls load only what is missing; the try
		// wraps the whole loop, so one IOException stops loading the remaining names and the
		// partly filled map is returned.
		SoundFactory.setAssetBasePath("sounds/");
		try 
		{
			for (int i = 0; i < mySounds.length; i++)
			{
				String soundToAdd = mySounds[i];
				if (!sounds.containsKey(soundToAdd))
				{
					Sound sound = SoundFactory.createSoundFromAsset(soundMan, context, soundToAdd + ".ogg");		
					sounds.put(soundToAdd, sound);
				}
			}
		} 
		catch (final IOException e) 
		{
			e.printStackTrace();
		}
		return sounds;
	}
	
	public static void clearSounds()
	{
		sounds.clear();
	}

	public static boolean CheckSoundIsEnabled(Context ctx)
	{
		// Defaults to true when the "sound" key was never written; Tools.setSoundEnabled writes
		// the same key.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("sound", true);
	}
	
	public static void PlaySound(String sound)
	{
		if (CheckSoundIsEnabled(Configuration.getActivity()))
		{
			Sound s = sounds.get(sound);
			// A name that is unknown or not yet loaded is ignored without any error.
			if (s != null)
			{
				sounds.get(sound).play();					
			}
		}		
	}

	public static String getDescription(String code) 
	{
		// Returns a display label. Most codes map to themselves, "stars" becomes "star", and the
		// two last_ codes swap the underscore for a space, e.g. "last_seconds" becomes "last
		// seconds"; any other code is returned unchanged.
		if (code.equals(PIECE_SOUND))
		{
			code = "piece";
		}
		else if (code.equals(START_SOUND))
		{
			code = "start";
		}
		else if (code.equals(ERROR_SOUND))
		{
			code = "error";
		}
		else if (code.equals(STAR_SOUND))
		{
			code = "star";
		}
		else if (code.equals(GONG_SOUND))
		{
			code = "gong";
		}
		else if (code.equals(LAST_SECOND_SOUND))
		{
			code = "last second";
		}
		else if (code.equals(LAST_SECONDS_SOUND))
		{
			code = "last seconds";
		}
		else if (code.equals(FART))
		{
			code = "fart";
		}
		else if (code.equals(PRRR))
		{
			code = "prrr";
		}
		else if (code.equals(CLAPS))
		{
			code = "claps";
		}
		else if (code.equals(POP))
		{
			code = "pop";
		}
		
		return code;
	}	
}
