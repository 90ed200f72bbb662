/*
 * Posts a feed story to the user's wall through the Facebook SDK's dialogs, with the app name,
 * link and picture given at construction. facebookLogin first asks for the publish_stream
 * permission and posts from the authorization listener, while postOnWall opens the feed dialog at
 * once.
 */
package com.syreno.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

/**
 * Shares a message on the player's Facebook wall: facebookLogin logs in and then posts, postOnWall posts.
 */
public class FacebookUtils {
	private String appName;
	private String appUrl;
	private String imageUrl;
	private Activity mActivity;
	private Context mContext;
	private Facebook mFacebook;

	public FacebookUtils(String appId, String appName, String appUrl, String imageUrl, Activity activity, Context context) {
		this.appName = appName;
		this.appUrl = appUrl;
		this.imageUrl = imageUrl;
		this.mActivity = activity;
		this.mContext = context;
		// One SDK instance per helper carries the session that facebookLogin opens and that
		// postOnWall's dialog uses.
		this.mFacebook = new Facebook(appId);
	}

	public Facebook getmFacebook() {
		return mFacebook;
	}

	public void facebookLogin(final String message, final Object caption, final long points) {
		mFacebook.authorize(mActivity, new String[] { "publish_stream" }, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				// The post is made only once authorization reports completion.
				postOnWall(message, caption, points);
			}
		});
	}

	public void postOnWall(String message, Object caption, long points) {
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("name", appName);
		params.putString("link", appUrl);
		params.putString("picture", imageUrl);
		mFacebook.dialog(mContext, "feed", params, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Log.d("DOMINOES", "Posted on the wall: " + values.getString("message"));
			}
		});
	}
}
