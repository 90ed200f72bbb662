/*
 * Shows a waiting screen for a multiplayer match, keeping the screen awake and re-registering the
 * match callback with Configuration every five seconds. Match code and callback id come from the
 * intent extras, and callback messages go to the shared handler of MultiplayerGameActivity.
 * Leaving the screen, by a pause or a click, cancels the timer, sets RESULT_OK and finishes.
 */
package com.syreno.dominoes;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.syreno.dominoes.common.Configuration;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingStartMatch extends Activity
{

	private Handler mHandler;
	private PowerManager.WakeLock mWakeLock;
	private String callbackID;
	private String match_code;
	private GoogleAnalyticsTracker tracker;
	private Timer tm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting_start_match);

		Bundle extras = getIntent().getExtras();
		match_code = extras.getString("match_code");
		callbackID = extras.getString("cb_id");

		mHandler = MultiplayerGameActivity.mHandler;

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "FB");
		// Not reference counted, so the acquire here and the one in onResume are both undone by
		// the single release in onPause.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();

		tm = new Timer();
		// First run after 5000 ms, then every 5000 ms, on the Timer's own thread rather than the
		// UI thread.
		tm.schedule(new SyncTimer(), 5000, 5000);

		// init GA

		tracker = GoogleAnalyticsTracker.getInstance();

		tracker.startNewSession("UA-XXXXXXX-X", GameFeatures.secondToDispatch, this);

		tracker.trackPageView("/" + this.getClass().getName());

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		tracker.stopSession();
	}

	/**
	 * If resetting the channel manager throws, a new callback manager is created for the match and
	 * the callback is registered again. isFinishing is checked after the sync, so one more sync
	 * can run once finishing has begun.
	 */
	class SyncTimer extends TimerTask
	{

		@Override
		public void run()
		{
			try
			{
				Configuration.resetChannelManager(match_code, callbackID,
						mHandler);
				Log.d("SYNC", "SYNC - CallbackID:" + callbackID
						+ " matchcode: " + match_code);
			} catch (Exception e)
			{
				Log.d("SYNC", "errore: " + e.getMessage());
				Configuration.CreateNewCallbackManager(match_code);
				Configuration.registerCallBack(match_code, callbackID, mHandler);
			}
			if (isFinishing())
			{
				this.cancel();
				Thread.currentThread().interrupt();
			}

		}

	}

	public void onClick(View v)
	{
		finishActivity();
	}

	private void finishActivity()
	{
		tracker.trackEvent("Clicks", // Category
				"QuitMatch", // Action
				"Clicked", // Label
				1); // Value
		setResult(RESULT_OK);
		if (tm != null)
		{
			tm.cancel();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and search are consumed, so only a click or a pause leaves this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause()
	{

		super.onPause();
		if (mWakeLock != null)
		{
			if (mWakeLock.isHeld())
			{
				mWakeLock.release();
			}
		}
		// Pausing ends the wait, so sending the app to the background quits this screen.
		finishActivity();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mWakeLock.acquire();
	}

}
