/*
 * Receives server push callbacks as JSON objects and forwards them to the UI as Handler messages.
 * Each call first closes any sub-activity started with MultiplayerGameActivity.SHOW_SUBACTIVITY,
 * then copies the "cmd" field and its payload into a Bundle. "game_accepted" carries only the
 * command, game-state commands add the "match" object as a string, and "image", "sound" and "text"
 * add value, player and playernumber. The Bundle is sent on the Handler, and the server is always
 * answered with a JSON true.
 */
package com.syreno.dominoes.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syreno.dominoes.MultiplayerGameActivity;
import com.embarcadero.javaandroid.DBXCallback;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONTrue;
import com.embarcadero.javaandroid.TJSONValue;

public class DominoesCallback extends DBXCallback{

    private Handler handler=null;
    private Activity context=null;

    public DominoesCallback(Handler mHandler,Activity ctx){
        handler=mHandler;
        context=ctx;
    }

    @Override
    public TJSONValue execute(TJSONValue value, int jsonType) {

        // The pushed value is cast to an object, so any other JSON type throws ClassCastException
        // here.
        TJSONObject object=(TJSONObject)value;



        Log.d("DOMINOES", "Callback recieved: "+object.toString());

        try{
            // Any sub-activity started for result with SHOW_SUBACTIVITY is closed before the event
            // is handled; failures are only logged and processing continues.
            context.finishActivity(MultiplayerGameActivity.SHOW_SUBACTIVITY);
        }catch (Exception ex){
            Log.e("DOMINOES","Erroreee:"+ex.getMessage());
        }
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message=handler.obtainMessage();

        Bundle bundle=new Bundle();
        // Commands match case-insensitively. A command not listed here leaves the Bundle empty,
        // but the message is still sent, so the receiver sees no "cmd" key.
        if (object.getString("cmd").equalsIgnoreCase("game_accepted"))
        {
            bundle.putString("cmd", object.getString("cmd"));
        }
        else if (object.getString("cmd").equalsIgnoreCase("startgame")){
            // For game-state commands the "match" object is passed on as its JSON text, which the
            // receiver must parse again.
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("move")){
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("catch"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("pass"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("win1_round"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("win2_round"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("start_round"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("win1"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("win2"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }
        else if (object.getString("cmd").equalsIgnoreCase("abort"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("match", object.getJSONObject("match").toString());
        }else if (object.getString("cmd").equalsIgnoreCase("image"))
        {
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("value", object.getString("value"));
            bundle.putString("player", object.getString("player"));
            // Chat-style commands also carry the sender's name and player number.
            bundle.putInt("playernumber", object.getInt("playernumber"));
        }else if (object.getString("cmd").equalsIgnoreCase("sound")){
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("value", object.getString("value"));
            bundle.putString("player", object.getString("player"));
            bundle.putInt("playernumber", object.getInt("playernumber"));
        }else if (object.getString("cmd").equalsIgnoreCase("text")){
            bundle.putString("cmd", object.getString("cmd"));
            bundle.putString("value", object.getString("value"));
            bundle.putString("player", object.getString("player"));
            bundle.putInt("playernumber", object.getInt("playernumber"));
        }
        Log.d("command",object.getString("cmd"));
        message.setData(bundle);
        // sendMessage queues the message for the handler's thread, so handling happens there
        // rather than on the callback thread.
        handler.sendMessage(message);

        // The server is acknowledged with true whichever command arrived.
        return new TJSONTrue();
    }

}
