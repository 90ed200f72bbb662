/*
 * Groups static helpers for the Android side of the game: a lazily created shared Random, dialogs
 * and toasts, preference reads and writes for sound, countdown and timestamp, input checks, flag
 * asset paths, and a lookup from a tile index (0 to 27) to its two end values. The "sound" key is
 * shared with SoundsManager.CheckSoundIsEnabled, and both default to true.
 */
package com.syreno.dominoes.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syreno.dominoes.GameFeatures;
import com.syreno.dominoes.R;

import java.util.Random;

public class Tools {
	
	private static Random mRandom;
	
	public static Random getmRandom() {
		if (mRandom == null)
			mRandom = new Random();
		return mRandom;
	}

	/**
	 * Returns 0 to n-1 from the shared generator; n must be positive, as Random.nextInt throws
	 * otherwise.
	 */
	public static int getNextInt(int n) {
		return getmRandom().nextInt(n);
	}
	public static AlertDialog.Builder getAlertDialogBuilder(Context context, String title, int items_array,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
		.setTitle(title)
		.setItems(items_array, listener);

	}
	
	/**
	 * Builds and shows the dialog directly rather than through runOnUiThread, so it must be called
	 * on the UI thread; Ok finishes the activity and Cancel only closes the dialog.
	 */
	public static void showDialogFinishActivity(final Activity context) 
	{		
		new AlertDialog.Builder(context)
		.setTitle(GameFeatures.exitText)
		.setIcon(R.drawable.icon)
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)  {
				context.finish();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		})
		.show();
	}
	
	public static void showSimpleDialog(final Activity context, final String title, final String text)
	{
		// Posted through runOnUiThread so game or network threads can call it; showToast works the
		// same way.
		context.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setPositiveButton("Ok", null)
				.setMessage(text)
				.show();
			}
		});
	}
	
	public static void showToast(final Activity context, final String text)
	{
		context.runOnUiThread(new Runnable()
		{

			public void run() 
			{
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	public static boolean isSoundEnable(Context mContext)
	{
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("sound", true);
	}
	
	public static void setSoundEnabled(Context mContext, boolean value)
	{
		// commit writes the value synchronously before returning, as do the countdown and
		// timestamp setters.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("sound",value).commit();
	}
	
	public static String[] getRandomNames(int number)
	{
		String[] names = new String[number];
		// Marks names already handed out so one call never repeats a name; number must not exceed
		// CpuNames.length, since the loop keeps drawing until it finds an unused index.
		boolean[] indexes = new boolean[GameFeatures.CpuNames.length];
		
		for (int i = 0; i < number; i++)
		{
			int x = 0;
			do
			{
				x = getmRandom().nextInt(GameFeatures.CpuNames.length);
			}
			while (indexes[x]);
			
			names[i] = GameFeatures.CpuNames[x];
			indexes[x] = true;
		}
		
		return names;
	}
	
	public static float convertDipToPixel(Context ctx, int dip)
	{
		Resources r = ctx.getResources();
		// Scales by screen density, e.g. 10 dip on a density-2.0 display gives 20 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
	}
	
	public static boolean isOnline(Context ctx) 
	{
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network.
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	
    public static void setCountdown(Context ctx, int countdown)
    {
    	PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("countdown", countdown).commit();
    }
    
    public static int getCountdown(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("countdown", 0);
    }
    
    public static void setTimeStamp(Context ctx, long time)
    {
    	PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("timestamp", time).commit();
    }
    
    public static long getTimeStamp(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("timestamp", 0);
    }

	public static boolean isValidName(String username, int max_char) 
	{					
		// Accepts a non-empty name of at most max_char characters with no spaces, e.g. "ab c" is
		// rejected.
		return !username.equals("") && username.length() <= max_char && !username.contains(" ");
	}
	
	public static boolean isValidPassword(String pwd)
	{
		return !pwd.equals("") && pwd.length() <= 8 && !pwd.contains(" ");
	}
	
	public static boolean isValidMatchName(String matchName)
	{
		// The trimmed-length check rejects empty and all-whitespace names such as "   "; the
		// length cap is 25.
		return matchName.length() <= 25 && TextUtils.getTrimmedLength(matchName) > 0;
	}

	public static void openKeyboard(Context ctx, View v)
	{
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public static String getFlagPath(String flag)
	{		
		// A null code maps to xx.png; otherwise the whole path is lowercased, e.g. "ES" gives
		// images/flags/es.png.
		if (flag == null)
			flag = "images/flags/xx.png";
		else
		{
			String dir = "images/flags/";
			String extension = ".png";
			flag = dir + flag + extension;
			flag = flag.toLowerCase();
		}
		return flag;
	}
	
	/**
	 * Indexes 0 to 27 walk every pair of values 0 to 6 with up no greater than down, grouped by up
	 * value: 0 to 6 have up 0, 7 to 12 have up 1, and so on down to 27 with up 6; anything outside
	 * yields -1.
	 */
	public static int getValueUpByIndex(int index) {
		int valueUp = -1;
		switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				valueUp = 0;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				valueUp = 1;
				break;
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				valueUp = 2;
				break;
			case 18:
			case 19:
			case 20:
			case 21:
				valueUp = 3;
				break;
			case 22:
			case 23:
			case 24:
				valueUp = 4;
				break;
			case 25:
			case 26:
				valueUp = 5;
				break;
			case 27:
				valueUp = 6;
				break;
		}
		return valueUp;
	}

	/**
	 * Within each up group the down value counts from the up value to 6, e.g. index 9 is third in
	 * the up-1 group, so down is 3 and the pair is 1 and 3; indexes outside 0 to 27 yield -1.
	 */
	public static int getValueDownByIndex(int index) {
		int valueDown = -1;
		switch (index) {
			case 0:
				valueDown = 0;
				break;
			case 1:
			case 7:
				valueDown = 1;
				break;
			case 2:
			case 8:
			case 13:
				valueDown = 2;
				break;
			case 3:
			case 9:
			case 14:
			case 18:
				valueDown = 3;
				break;
			case 4:
			case 10:
			case 15:
			case 19:
			case 22:
				valueDown = 4;
				break;
			case 5:
			case 11:
			case 16:
			case 20:
			case 23:
			case 25:
				valueDown = 5;
				break;
			case 6:
			case 12:
			case 17:
			case 21:
			case 24:
			case 26:
			case 27:
				valueDown = 6;
				break;
		}
		return valueDown;
	}
}
