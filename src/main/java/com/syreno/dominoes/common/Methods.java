/*
 * Shared vocabulary for server commands and match-end text. getKey turns a command name, as placed
 * in the Bundle by DominoesCallback, into an integer code. The getReason overloads turn a match
 * JSON's "end_reason" into readable English and build the closing announcement.
 */
package com.syreno.dominoes.common;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {


	/**
	 * Codes are spaced by ten, with GAME_ACCEPTED at 0 and METHOD_NOT_VALID at -1; each must stay
	 * distinct so getKey's result identifies exactly one command.
	 */
	public static final int START_GAME=10;
    public static final int START_ROUND=20;
    public static final int PLAYER_MOVE=30;
    public static final int WIN1_ROUND=40;
    public static final int WIN2_ROUND=50;
    public static final int WIN1=60;
    public static final int WIN2=70;
    public static final int IMAGE=80;
    public static final int SOUND=90;
    public static final int TEXT=100;
    public static final int MOVE=110;    
    public static final int CATCH=120;
    public static final int PASS=130;
    public static final int ABORT_MATCH=140;
    public static final int GAME_ACCEPTED=0;

    public static final int METHOD_NOT_VALID=-1;

    public static int getKey(String cmd){
        // Unmatched commands keep METHOD_NOT_VALID and log an error. Matching ignores case, so
        // "MOVE" and "move" both give MOVE (110), and a null cmd throws on the first comparison.
        int key=METHOD_NOT_VALID;
        Log.d("METHODS","command: "+cmd);
        if (cmd.equalsIgnoreCase("game_accepted"))
            key=GAME_ACCEPTED;
        else if (cmd.equalsIgnoreCase("startgame"))
            key=START_GAME;
        else if (cmd.equalsIgnoreCase("start_round"))
            key=START_ROUND;
        else if (cmd.equalsIgnoreCase("move"))
            key=MOVE;
        else if (cmd.equalsIgnoreCase("catch"))
            key=CATCH;
        else if (cmd.equalsIgnoreCase("pass"))
            key=PASS;
        else if (cmd.equalsIgnoreCase("player_move"))
            key=PLAYER_MOVE;
        else if (cmd.equalsIgnoreCase("win1_round"))
            key=WIN1_ROUND;
        else if (cmd.equalsIgnoreCase("win2_round"))
            key=WIN2_ROUND;
        else if (cmd.equalsIgnoreCase("win1"))
            key=WIN1;
        else if (cmd.equalsIgnoreCase("win2"))
            key=WIN2;
        else if (cmd.equalsIgnoreCase("abort"))
            key=ABORT_MATCH;
        else if (cmd.equalsIgnoreCase("image"))
            key=IMAGE;
        else if (cmd.equalsIgnoreCase("sound"))
            key=SOUND;
        else if (cmd.equalsIgnoreCase("text"))
            key=TEXT;
        else
            Log.e("METHODS","not valid: "+cmd);
        
        return key;
    }
    
    private static final String DOUBLE_PASS="double pass";
    private static final String END_PIECES="finished pieces";
    private static final String EMPTY="empty";
    private static final String END_POINTS="reached the points";
    private static final String ABORT="has left the match";
    
    
    /**
     * Example: end_reason "END_PIECES" with winner "P1" yields "P1 finished pieces\nP1 WIN!!",
     * while an ABORT end names the loser instead, giving "P2 has left the match\nP1 WIN!!". EMPTY,
     * an unknown reason or a missing field add no reason text, leaving "\nP1 WIN!!".
     */
    public static String getReason(String name_pl_win,String name_pl_lose,JSONObject value) {
    	StringBuilder text=new StringBuilder();
    	String endReason=Methods.getReason(value);
    	
    	// These are separate ifs, but at most one can match because the four reason strings
    	// differ.
    	if (endReason.equalsIgnoreCase(Methods.DOUBLE_PASS))
            text.append(Methods.DOUBLE_PASS);
    	if (endReason.equalsIgnoreCase(Methods.END_PIECES))
            text.append(name_pl_win + " " + Methods.END_PIECES);
    	if (endReason.equalsIgnoreCase(Methods.ABORT))
            text.append(name_pl_lose + " " + Methods.ABORT);
    	if (endReason.equalsIgnoreCase(Methods.END_POINTS))
            text.append(name_pl_win + " " + Methods.END_POINTS);
        text.append("\n");
        text.append(name_pl_win+" WIN!!");
		return text.toString();
	}


    public static String getReason(JSONObject value)
    {
        // Returned as "" when end_reason is missing or matches none of the known codes.
        String reason="";
        String endReason;
        try
        {
            endReason=value.getString("end_reason");
        } catch (JSONException e)
        {
            e.printStackTrace();
            return reason;
        }
        if (endReason.equalsIgnoreCase("DOUBLE_PASS"))
            reason=Methods.DOUBLE_PASS;
        else if (endReason.equalsIgnoreCase("END_PIECES"))
            reason=Methods.END_PIECES;
        else if (endReason.equalsIgnoreCase("ABORT"))
            reason=Methods.ABORT;
        else if (endReason.equalsIgnoreCase("END_POINTS"))
            reason=Methods.END_POINTS;
        else if (endReason.equalsIgnoreCase("EMPTY"))
            reason=Methods.EMPTY;

        return reason;
    }

	public static JSONArray getPlayers(JSONObject value) throws JSONException {

		// Throws JSONException when the match has no "players" array.
		return value.getJSONArray("players");
	}
	

}
