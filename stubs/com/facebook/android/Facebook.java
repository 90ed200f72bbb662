// Stand-in for the Facebook SDK session (a sign-in service, not rebuilt): the login completes at once and a feed post
// is only logged, then reported complete. Nothing reaches Facebook.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
	}

	private final String appId;
	private boolean sessionValid;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		sessionValid = true;
		Log.i("Facebook", "login of app " + appId);
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i("Facebook", action + ": " + parameters);
		listener.onComplete(parameters);
	}
}
