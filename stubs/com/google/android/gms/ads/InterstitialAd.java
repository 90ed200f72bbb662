// Stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt): it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "interstitial requested; the stand-in has none");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		if (listener != null)
			listener.onAdClosed();
	}
}
