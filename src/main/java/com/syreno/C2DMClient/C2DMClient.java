/*
 * Registers the device for C2DM push messages when default shared preferences hold no registration
 * id. Otherwise, while the stored SEND_ID flag is false, it passes that id and the device's
 * ANDROID_ID to C2DMRegistrationReceiver.sendRegistrationIdToServer on a new background thread.
 */
package com.syreno.C2DMClient;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class C2DMClient extends Thread {
	public static final String REGISTRATION_ID = "registration_id";
	public static final String SEND_ID = "send_id";
	
	
	public void registerC2DM(final Context ctx) {
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		String registration_id = settings.getString(REGISTRATION_ID, "");
		String device_id = android.provider.Settings.Secure.getString(ctx.getContentResolver(), 
	            android.provider.Settings.Secure.ANDROID_ID);
		
		// An empty id, which is also the default when the key is absent, means registration has
		// not happened yet, so a REGISTER request is started instead of an upload.
		if (registration_id.equalsIgnoreCase("")) {
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			PendingIntent p = PendingIntent.getBroadcast(ctx, 0, new Intent(), 0);
			registrationIntent.putExtra("app", p); 
			registrationIntent.putExtra("sender", "push.sender@example.com");
			ctx.startService(registrationIntent);
		}
		else {
			boolean send_id = settings.getBoolean(SEND_ID, false);
			if (!send_id) {
				
				// The upload runs off the calling thread. SEND_ID defaults to false, so the id is
				// sent again on every call while that key is unset or false.
				SendThread thread = new SendThread(ctx, device_id, registration_id);
				thread.start();
				
			}
		}
		
		
	}
	
	private class SendThread extends Thread {
		private Context ctx;
		private String deviceId;
		private String registrationId;
		
		public SendThread(Context ctx, String deviceId, String registrationId) {
			this.ctx = ctx;
			this.deviceId = deviceId;
			this.registrationId = registrationId;
		}
		@Override
		public void run() {
			super.run();
			
			C2DMRegistrationReceiver.sendRegistrationIdToServer(ctx, deviceId, registrationId);
		}
	}
	
}
