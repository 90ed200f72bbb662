/*
 * Builds the multiplayer hub as two tabs, each hosting its own activity started from an intent.
 */
package com.syreno.dominoes;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Multiplayer hub: the match list and create match tabs.
 */
public class MultiplayerTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);

		TabHost tabHost = getTabHost();
		// Added first, so the match list is the tab shown when the hub opens.
		tabHost.addTab(tabHost.newTabSpec("matches").setIndicator("Matches")
				.setContent(new Intent(this, MatchListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("create").setIndicator("Create match")
				.setContent(new Intent(this, CreateMatchActivity.class)));
	}
}
