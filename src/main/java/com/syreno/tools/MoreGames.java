package com.syreno.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store's list of Syreno's games, with the calling game as referrer, and finishes.
 */
public class MoreGames extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName = getIntent().getStringExtra("packageName");
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:Syreno&referrer=" + Uri.encode("utm_source=" + packageName))));
		finish();
	}
}
