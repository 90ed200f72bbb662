/*
 * Holds the app-wide client setup for the game server: one shared REST connection, lazily created
 * proxies for the game and chat server methods, one callback channel manager for server pushes,
 * and small SharedPreferences accessors. getConnection reads preferences through the stored
 * Activity, so setActivity must run before any connection, proxy or callback call. Callbacks
 * registered here wrap a Handler in a DominoesCallback, which turns pushed commands into Handler
 * messages.
 */
package com.syreno.dominoes.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.embarcadero.javaandroid.DSCallbackChannelManager;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

public class Configuration {
	private static DSRESTConnection connection=null;
	private static Activity activity;

    /**
     * Reuses one connection object but reapplies port, host, protocol and timeout on every call,
     * so a changed debug flag or host preference takes effect the next time this is called.
     */
    public static DSRESTConnection getConnection() {
        if(connection==null)
            connection = new DSRESTConnection();

        // The "isdebug" preference selects port 49205; otherwise port 49203 is used.
        if (isDebug(getActivity()))
            connection.setPort(49205);
        else
            connection.setPort(49203);

        connection.setHost(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("server_host", "server.example"));
        connection.setProtocol("https");

        // A timeout of 20000 ms, or 20 seconds.
        connection.setConnectionTimeout(20000);
        return connection;

    }

	
	
	/**
	 * Created once on first use with the connection as it was configured at that moment; later
	 * calls return the same proxy.
	 */
	private static DSProxy.TDominoesServerMethods instance = null;
	public static DSProxy.TDominoesServerMethods getProxy(){
        if(instance==null)
            instance = new DSProxy.TDominoesServerMethods(getConnection());
        return instance;
	}
	
	private static DSProxy.TChatServerMethods instance_chat = null;
	public static DSProxy.TChatServerMethods getProxyChat(){
		if(instance_chat==null)
			instance_chat = new DSProxy.TChatServerMethods(getConnection());
		return instance_chat;
	}

    private static DSCallbackChannelManager cbkMngr=null;
    /**
     * Only the first call's ChannelName creates the manager; after that the existing manager is
     * returned whatever name is passed.
     */
    public static DSCallbackChannelManager getCallbackManager(String ChannelName) {
        if(cbkMngr==null)
            CreateNewCallbackManager(ChannelName);
        return cbkMngr;
    }

    /**
     * Replaces the shared manager unconditionally; code still holding the previous instance keeps
     * using the old one.
     */
    public static DSCallbackChannelManager CreateNewCallbackManager(String ChannelName) {
        cbkMngr = new DSCallbackChannelManager(getConnection(), ChannelName);
        cbkMngr.setMaxRetries( 2 );
        // Exceptions reported by the channel are ignored by this empty listener.
        cbkMngr.setEventListener(new DSCallbackChannelManager.DSCallbackChannelManagerEventListener() {
            @Override
            public void onException(DSCallbackChannelManager mngr, Throwable e) {
            }
        });
        return cbkMngr;
    }

    /**
     * Closes the current channel and only logs errors, then creates a fresh manager for
     * channel_name and registers the handler on it. The order matters because registerCallBack
     * uses whichever manager is shared at that moment.
     */
    public static void resetChannelManager(String channel_name,String callbackID,Handler mHandler){
        try {
            Configuration.unregisterCallback(channel_name);
        } catch (Exception e) {
            Log.d("DOMINOES", "Callback Cannot unregister " + e.getMessage());
        }

        Configuration.CreateNewCallbackManager(channel_name);
        Configuration.registerCallBack(channel_name, callbackID, mHandler);
    }

    public static void registerCallBack(String match_code,String callbackID,Handler mHandler){
        DominoesCallback dominoesCB=new DominoesCallback(mHandler,getActivity());
        try{
            // A false result is ignored without a log line, and thrown failures are logged and
            // swallowed, so callers get no indication either way.
            if(Configuration.getCallbackManager(match_code).registerCallback( callbackID, dominoesCB )) {
                Log.d("DOMINOES","Callback registered! :)");
            }
        }catch ( Exception e )
        {
            Log.d("DOMINOES","Cannot register Callback! "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Goes through getCallbackManager, so if no manager exists yet, one is created for match_code
     * and then closed.
     */
    public static void unregisterCallback(String match_code){
        Configuration.getCallbackManager(match_code).closeClientChannel();

    }

    public final static String REGISTRATION_ID = "registration_id";

    public static String getUsername(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("username", "");
    }

    public static void setUsername(Context ctx,String username){
        // commit() writes synchronously and blocks until the preference is stored.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("username", username).commit();
    }

    public static String getUserFlag(Context ctx){
        // Defaults to "xx" when no flag has been saved.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("user_flag", "xx");
    }

    public static void setUserFlag(Context ctx,String flag){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("user_flag", flag).commit();
    }


    public static void setIsDebug(Context ctx,boolean value){
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("isdebug", value).commit();
    }

    public static boolean isDebug(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("isdebug", false);
    }

    public static String getDeviceID(Context ctx){
        // Android's per-device ANDROID_ID from the secure settings.
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getC2DMRegistrationID(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(REGISTRATION_ID, "");
    }


	public static Activity getActivity() {
		return activity;
	}



	/**
	 * Must be set before getConnection or registerCallBack run, since both use this Activity as
	 * their context.
	 */
	public static void setActivity(Activity activity) {
		Configuration.activity = activity;
	}

}
