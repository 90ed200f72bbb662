// Stand-in for Google Mobile Ads' banner (an ad service, not rebuilt): a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "banner requested; the stand-in shows none");
	}
}
