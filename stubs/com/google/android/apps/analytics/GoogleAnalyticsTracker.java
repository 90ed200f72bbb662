// Stand-in for the Google Analytics tracker (an outside service, not rebuilt): it only logs what it is asked to track.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "Analytics";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		Log.d(TAG, "session " + accountId);
	}

	public void stopSession() {
		Log.d(TAG, "session stopped");
	}

	public void trackPageView(String page) {
		Log.d(TAG, "page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
