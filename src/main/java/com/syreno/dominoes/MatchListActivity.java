/*
 * Lists the server's multiplayer matches in a pull-to-refresh list and lets the user join an open
 * one. Each refresh runs GetDataTask in the background. It rebuilds fillMaps from the open matches
 * and then the matches in progress, and afterwards binds a new CustomAdapter on the UI thread.
 * Tapping an open row runs Join, after a password prompt when the row has one. Join registers the
 * user as opponent and starts the game as player 2. A dim-screen wake lock is held while the
 * activity is in the foreground.
 */
package com.syreno.dominoes;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syreno.dominoes.common.Configuration;
import com.syreno.dominoes.common.Tools;
import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.markupartist.android.widget.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MatchListActivity extends ListActivity{

	private PullToRefreshListView matchList;
	private ProgressDialog progress;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * One map per row, with keys match_code, MatchName, PlayerName, Touch and flag, plus password
	 * and active_matches only when they apply; the adapter and the click handler test for these
	 * last two by key presence.
	 */
	private List<HashMap<String,String>> fillMaps;
	
	public List<HashMap<String,String>> getFillMaps(){
		if(fillMaps == null){
			fillMaps = new LinkedList<HashMap<String,String>>();			
		}
		return fillMaps;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matchlist_layout);
		matchList = (PullToRefreshListView) getListView();
		setListClickListener();
		setOnRefreshListener();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "FB");
		// Because the lock is not reference-counted, the acquire here followed by the one in
		// onResume still leaves a single hold, which the one release in onPause frees.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		// progress is the activity-level dialog set by GetDataTask; it is dismissed here so it is
		// not left attached to a paused window.
		if(progress != null)
			progress.dismiss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		matchList.onRefresh();
	}
	
	private void setOnRefreshListener(){
		matchList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}			
		});
	}
	
	private void setListClickListener(){
		matchList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Object active_matches = null;
				// The row comes from the list shown, not from fillMaps, which a refresh replaces
				// while it loads.
				@SuppressWarnings("unchecked")
				HashMap<String,String> row = (HashMap<String,String>) arg0.getItemAtPosition(position);
				active_matches = row.get("active_matches");
				// Matches already in progress cannot be joined
				if (active_matches ==null)
				{
					// An unprotected match is joined with an empty password; a protected one is
					// joined from the password dialog's Ok button instead.
					String match_code = row.get("match_code");
					String password = "";
					if (row.containsKey("password")) {
						showPasswordInput(match_code);
					}
					else 
					{
						new Join().execute(match_code, password);
					}
				}
			}
		});
		
	}
	
	@SuppressWarnings("unused")
	private void setListLongClickListener(){
		matchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A long press offers to delete the match under the finger, identified by its
				// match_code.
				String match_code = (String)((HashMap<?,?>) arg0.getItemAtPosition(position)).get("match_code");
				getAlertDialogDeleteMatch(match_code).show();
				return true;
			}		
		});
	}
	
	private AlertDialog getAlertDialogDeleteMatch(final String match_code){
		AlertDialog alert = new AlertDialog.Builder(this)
								.setTitle(getString(R.string.delete_match))
								.setIcon(R.drawable.icon)
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											// The delete request runs on the UI thread inside the
											// click handler, and on failure it only prints the
											// stack trace, with no refresh.
											Configuration.getProxy().DeleteMatch(match_code);
											new GetDataTask().execute();
										} catch (DBXException e) {
											e.printStackTrace();
										}									
									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {}
								})
								.create();
		return alert;
	}
	
	private long loadMatches() throws Exception {	
		com.embarcadero.javaandroid.TJSONArray matches;
		// Proxy or network errors are not caught here; they propagate to GetDataTask, which
		// reports a connection error.
		matches = Configuration.getProxy().Matches();

		if (matches.size() > 0){
			for (int i=0; i < matches.size(); i++){				
				TJSONObject match = matches.getAsJsonObject(i);
				String match_code = match.getString("match_code"); 
				String match_name = match.getString("name");
				TJSONArray players = match.getJSONArray("players");
				// Only the first entry of the players array supplies the name and flag shown on
				// the row.
				String player_name = players.getAsJsonObject(0).getString("name");
				String flag = players.getAsJsonObject(0).getString("flag");
				fillMap(match, match_code, match_name, player_name, flag, false);
			}
		}
		// An empty array skips the loop and returns 0, which GetDataTask treats as "no available
		// match".
		return matches.size();
	}
	
	private long loadActiveMatches() throws Exception {
		// Rows loaded here are marked in progress, and GetDataTask ignores the count this returns.
		com.embarcadero.javaandroid.TJSONArray matches = Configuration.getProxy().GetActiveMatches();
		if (matches.size() > 0){
			for (int i=0; i < matches.size(); i++){				
				TJSONObject match = matches.getAsJsonObject(i);
				String match_code = match.getString("match_code"); 
				String match_name = match.getString("name");
				TJSONArray players = match.getJSONArray("players");
				String player_name = players.getAsJsonObject(0).getString("name");
				String flag = players.getAsJsonObject(0).getString("flag");
				fillMap(match, match_code, match_name, player_name, flag, true);
			}
		}
		return matches.size();
	}
	
	private void fillMap(TJSONObject match, String match_code,
						 String match_name, String player_name, String flag, boolean active_matches){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("match_code", match_code);
		map.put("MatchName", match_name);
		map.put("PlayerName", player_name);
		// The row keeps the server's GamePassword value, but the rest of the code only checks
		// whether the key is present, to show the lock and ask for a password.
		if(match.has("GamePassword"))
		{
			map.put("password", match.getString("GamePassword"));
		}
		map.put("Touch", active_matches?"Match in progress":"Touch to play");
		map.put("flag", flag);
		if(active_matches)
		{map.put("active_matches", Boolean.toString(active_matches));}
		// This writes to the field directly, so it relies on GetDataTask having set fillMaps to a
		// fresh list first.
		fillMaps.add(map);		
	}	
	
	private void refreshList(){
		String[] from = new String[] { "MatchName", "PlayerName", "Touch"};
		int[] to = new int[]{ R.id.item_matchname, R.id.item_playername, R.id.item_touch};
		// A new adapter is bound over the current fillMaps on every refresh; the three text keys
		// map to the three text views, while the lock and flag images are set in
		// CustomAdapter.getView.
		SimpleAdapter adapter = new CustomAdapter(this, fillMaps,
	            R.layout.matchlist_record, from, to);
		matchList.setAdapter(adapter);
	}
	
	private void joinMatch(final String match_code, String password) throws Exception{
		String DeviceID = Configuration.getDeviceID(this);
		String RegistrationID = Configuration.getC2DMRegistrationID(this);
		String username = Configuration.getUsername(this);
		String flag = Configuration.getUserFlag(this.getBaseContext());
		try
		{
			TJSONObject opp = getTJSONObjectFromField(username, DeviceID, RegistrationID, flag);
			DSProxy.TDominoesServerMethods.OpponentJoinMatchReturns returnValue;
			// The server answers with a success flag and a message; a false flag becomes an
			// exception carrying that message, which Join then shows to the user.
			returnValue = Configuration.getProxy().OpponentJoinMatch(match_code, password, opp);
			
			if (!returnValue.returnValue)
				throw new Exception(returnValue.Msg);
			else{
				Intent i = new Intent(this, MultiplayerGameActivity.class);
				i.putExtra("match_code", match_code);
				i.putExtra("callbackID", getString(R.string.callback_pl2));
				// The joining user always enters as player 2, opposite player 1.
				i.putExtra("player_number", 2);
				i.putExtra("opponent_number", 1);
				startActivity(i);
			}
		}
		catch (Exception e) {
			// Every failure, including the server's refusal above, is rethrown as a plain
			// Exception with the same message, so Join can read it through getMessage.
			throw new Exception(e.getMessage());
		}
	}
	
	private TJSONObject getTJSONObjectFromField(String nickname, String deviceID, String registrationID, String flag) throws JSONException
	{
		TJSONObject opp = new TJSONObject();
		// The server receives the user's identity under these four key names.
		opp.addPairs("nickname", nickname);
		opp.addPairs("deviceid", deviceID);
		opp.addPairs("regid", registrationID);
		opp.addPairs("flag", flag);
		return opp;
	}
	
	
	private void showPasswordInput(final String match_id){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage(getString(R.string.protected_match));

		final EditText input = new EditText(this);
		// The entered text is masked, and whatever is typed, even nothing, is sent on Ok.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String password = input.getText().toString();
				new Join().execute(match_id, password);		
			}
		});

		// A null listener means Cancel only closes the dialog, so no join is attempted.
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
	
	private class Join extends AsyncTask<String, Void, Boolean>{

		private String errorMessage;
		private ProgressDialog progress;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(MatchListActivity.this, getString(R.string.app_name),
											"Logging into the match...", false, true);
			// Not cancellable, so the dialog stays until onPostExecute dismisses it.
			progress.setCancelable(false);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// params[0] is the match code and params[1] is the password, in the order the
				// callers pass them to execute.
				joinMatch(params[0], params[1]);
			} catch (Exception e) {
				errorMessage = e.getMessage();
				return false;
			}
			return true;
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progress.dismiss();
			if(!result){
				// After a failed join the list is reloaded and the message from joinMatch is
				// shown; on success nothing more is needed, because joinMatch has already started
				// the game activity.
				matchList.onRefresh();
				Toast.makeText(MatchListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

		private String errorMessage;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			// The dialog is stored in the activity field, not in the task, so onPause can dismiss
			// it too.
			progress = ProgressDialog.show(MatchListActivity.this, getString(R.string.app_name), "Refreshing Data", false, true);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try{
				// A new list replaces the old one instead of clearing it, so the adapter still
				// bound to the old list is not changed from this background thread.
				fillMaps = new LinkedList<HashMap<String,String>>();
				long num = loadMatches();
				loadActiveMatches();
				// Success depends only on open matches. For example, with 0 open and 2 in progress
				// the result is false and no_available_match is shown, but refreshList still
				// displays the 2 in-progress rows.
				if(num <= 0){
					errorMessage = getString(R.string.no_available_match);
					return false;
				}
			}catch(Exception ex){
				// Rows added before the failure stay in fillMaps and are still shown by
				// refreshList.
				errorMessage = getString(R.string.error_conn_server);
				return false;
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);			
			// The list is rebound, the dialog closed and the pull-to-refresh header reset on every
			// outcome; only a success updates the "last update" label.
			refreshList();
			progress.dismiss();
			matchList.onRefreshComplete();
			if(result){
				String label = new Date(System.currentTimeMillis()).toLocaleString();
				matchList.setLastUpdated("Last update at " + label);
			}
			else{
				Toast.makeText(MatchListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class CustomAdapter extends SimpleAdapter{

        public CustomAdapter(Context context, List<? extends Map<String, ?>> data,
                                      int resource, String[] from, int[] to) {
                  super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                  View view = super.getView(position, convertView, parent);
                  @SuppressWarnings("unchecked")
                  HashMap<String, String> data = (HashMap<String, String>) this.getItem(position);

                  // Rows for matches in progress show the no-access icon and no flag.
                  if (data.containsKey("active_matches")){
                	  ImageView lock = (ImageView) view.findViewById(R.id.lockImageView);
                	  lock.setImageDrawable(getResources().getDrawable(R.drawable.no_access));
                	  ((ImageView) view.findViewById(R.id.flagImageView)).setImageDrawable(null);
                  }
                  else{
	                  // The lock image is cleared explicitly when there is no password, because
	                  // getView may reuse a row view that still shows a previous row's lock.
	                  if (data.containsKey("password")){
	                          ImageView lock = (ImageView) view.findViewById(R.id.lockImageView);
	                          lock.setImageDrawable(getResources().getDrawable(R.drawable.lock));
	                  }
	                  else
	                          ((ImageView) view.findViewById(R.id.lockImageView)).setImageDrawable(null);
                  
                    ImageView flag= (ImageView) view.findViewById(R.id.flagImageView);   
            		String flagPath = Tools.getFlagPath(data.get("flag"));
            		try {
						// The flag bitmap is read from the app assets and decoded each time a row
						// is drawn; if opening fails, the trace is printed and the image is not
						// set.
						InputStream in = getAssets().open(flagPath);
						flag.setImageBitmap(BitmapFactory.decodeStream(in));
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
                  }
                  return view;
        }

}	
}
