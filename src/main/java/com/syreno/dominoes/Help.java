/*
 * Shows the help layout in a full-screen window with no title bar, and reports each visit to the
 * analytics tracker. A session is opened and a page view recorded in onResume, and the session is
 * closed again in onPause.
 */
package com.syreno.dominoes;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Help extends Activity {

	private GoogleAnalyticsTracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView below, or Android refuses
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.help_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-0000000-0", GameFeatures.secondToDispatch, this);
        // The page name is the fully qualified class name, e.g. "/com.syreno.dominoes.Help".
        tracker.trackPageView("/"+this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// tracker is only assigned in onResume, and Android runs onResume before any onPause, so
		// the session opened there is the one stopped here.
		tracker.stopSession();
	}

}
