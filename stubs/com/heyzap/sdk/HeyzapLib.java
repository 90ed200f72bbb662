// Stand-in for the HeyZap SDK (an outside social service, not rebuilt): it only logs the load and the check-in.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {
	public static void load(Context context) {
		Log.d("HeyZap", "loaded for " + context.getPackageName());
	}

	public static void checkin(Context context) {
		Log.i("HeyZap", "check-in for " + context.getPackageName());
	}
}
