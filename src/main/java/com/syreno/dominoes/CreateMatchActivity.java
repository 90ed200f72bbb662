/*
 * Screen that creates a multiplayer match from a name and an optional password, and the radio
 * group shows or hides the password field. createMatch checks the name and runs StartMatch, which
 * shows a progress dialog and calls startMatch on a background thread. startMatch sends the match
 * values through the server proxy and, on success, stores an Intent for MultiplayerGameActivity in
 * the game field. onPostExecute then starts that activity, or shows the error message in a toast.
 */
package com.syreno.dominoes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syreno.dominoes.common.Configuration;
import com.syreno.dominoes.common.Tools;
import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.TJSONObject;

public class CreateMatchActivity extends Activity {

	private EditText matchName;
	private EditText editTextPWD;
	private RadioGroup radioGroup;
	private ProgressDialog progress;
	/**
	 * Written by startMatch on the background thread and read by onPostExecute once it succeeds.
	 */
	private Intent game;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_match_layout);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroupPWD);
		editTextPWD = (EditText) findViewById(R.id.editTextPWD);
		matchName = (EditText) findViewById(R.id.matchNameEdit);
		
		setRadioGroupListener();
	}
	
	private void setRadioGroupListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
				case R.id.radioYes:
					editTextPWD.setVisibility(View.VISIBLE);
					break;
				case R.id.radioNo:
					// Clearing the text as well as hiding the field means an empty password is
					// sent.
					editTextPWD.setText("");
					editTextPWD.setVisibility(View.GONE);
					break;
				
				default:
					// do nothing
					break;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog when the screen pauses.
		if (progress != null)
			progress.dismiss();
	}

	public void createMatch(View v) {
		String match_name = ((EditText) findViewById(R.id.matchNameEdit)).getText().toString();

		if (Tools.isValidMatchName(match_name)) {
			new StartMatch().execute();
		} else
			Toast.makeText(this, "Please enter a valid name", Toast.LENGTH_LONG)
					.show();
	}

	private class StartMatch extends AsyncTask<Void, Void, Boolean> {

		private String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(CreateMatchActivity.this, 
					getString(R.string.app_name),
					getString(R.string.creating_match), false, true);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				startMatch(false);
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
			if (!result)
				Toast.makeText(CreateMatchActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			else
				startActivity(game);
		}
	}

	/**
	 * Creates the match on the server and prepares the game intent.
	 * 
	 * @throws Exception
	 */
	private void startMatch(boolean notify) throws Exception {

		String MatchName = this.matchName.getText().toString();
		String NickName = Configuration.getUsername(this);
		String DeviceID = Configuration.getDeviceID(this);
		String RegistrationID = Configuration.getC2DMRegistrationID(this);
		String Password = editTextPWD.getText().toString();
		String flag = Configuration.getUserFlag(this);

		try {
			// The password is checked only while its field is visible.
			if (editTextPWD.getVisibility() == View.VISIBLE) {
				if (!Tools.isValidPassword(Password))
					throw new Exception(getString(R.string.password_not_valid));
			}
			TJSONObject MatchValues = new TJSONObject();
			MatchValues.addPairs("match_name", MatchName);
			MatchValues.addPairs("player_nickname", NickName);
			MatchValues.addPairs("player_deviceid", DeviceID);
			MatchValues.addPairs("player_regid", RegistrationID);
			MatchValues.addPairs("match_pwd", Password);
			MatchValues.addPairs("be_notify", notify);
			MatchValues.addPairs("player_flag", flag);
			// Every match is created worth 100 points.
			MatchValues.addPairs("match_points", 100);

			DSProxy.TDominoesServerMethods.CreateMatchReturns return_value = Configuration.getProxy()
					.CreateMatch(MatchValues);
			if (return_value.returnValue) {
				String match_code = return_value.Msg;
				game = new Intent(this, MultiplayerGameActivity.class);
				game.putExtra("match_code", match_code);
				game.putExtra("callbackID", getString(R.string.callback_pl1));
				// The creator always plays as player 1 against player 2.
				game.putExtra("player_number", 1);
				game.putExtra("opponent_number", 2);

			} else
				throw new DBXException(return_value.Msg);

		} catch (Exception e) {
			// Rewraps any failure, including the server's own message, as a plain Exception
			// carrying only the message.
			throw new Exception(e.getMessage());
		}
	}
}
