/*
 * Runs one two-player online dominoes match on an AndEngine scene: it loads fonts and textures,
 * builds a layered scene, and mirrors the match state that the server pushes to the device. Server
 * messages reach a static Handler that onCreate registers as a callback. The Handler moves each
 * message onto the engine's update thread, where handlerMethod dispatches it to round setup,
 * opponent moves, draws, round or match ends and chat. Local actions such as touching pieces,
 * drawing, scrolling and chatting become server calls that runServerMethods starts on new threads,
 * and board changes come back through colleagueChanged. Two scene timers run a per-turn countdown,
 * which draws or ends the game when it runs out, and a resynchronisation when no message arrives
 * for SEC_SYNC seconds or the device is offline. Fields such as time_last_move,
 * seconds_to_aut_move and the players' isCurrentPlayer flags are shared by the UI, update and
 * worker threads.
 */
package com.syreno.dominoes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syreno.dominoes.common.ChatAdapter;
import com.syreno.dominoes.common.Configuration;
import com.syreno.dominoes.common.ImageAdapter;
import com.syreno.dominoes.common.ImagesManager;
import com.syreno.dominoes.common.Methods;
import com.syreno.dominoes.common.PlayerArea;
import com.syreno.dominoes.common.SoundsManager;
import com.syreno.dominoes.common.TextChatManager;
import com.syreno.dominoes.common.Tools;
import com.syreno.dominoes.common.TransparentBitmapTextureAtlasSource;
import com.syreno.dominoes.common.andEngineHelper;
import com.syreno.dominoes.interfaces.IChangeable;
import com.syreno.dominoes.interfaces.IGraphicPiece;
import com.syreno.dominoes.mediator.BoardChange;
import com.syreno.dominoes.mediator.DominoesMediator;
import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerGameActivity extends DominoesMediator{

	private final static int SPLASHSCREEN = 3;
	/**
	 * Request code for WaitingStartMatch; a RESULT_OK coming back from it deletes the match on the
	 * server and closes this activity.
	 */
	public final static int SHOW_SUBACTIVITY = 113;
	/**
	 * Request code whose RESULT_OK triggers a draw, while RESULT_CANCELED restores the stored
	 * countdown.
	 */
	public static final int TABCHAT_ACTIVITY = 114;
	/**
	 * Identifies the match in every server call and also serves as the chat channel name.
	 */
	private String match_code;
	private String callbackID;
	/**
	 * 1 or 2; it is taken from the intent, where a missing extra gives 0, unless the activity was
	 * started with "extras", in which case it is 1.
	 */
	private int player_number;
	private int opponent_number;
	public SinglePlayer player;
	private SinglePlayer opponent;
	private Sprite SplashScreenSprite;
	private Board mBoard;
	private GraphicBoard mGraphicBoard;
	/**
	 * Y coordinate of the player's hand, 3 pixels below the top of the pieces bar; the draw
	 * animations also start from this height.
	 */
	private int playerPiecesY;
	private ProgressDialog synchDialog;
	private ProgressDialog dialogWaitOpponent;
	private PlayerArea pieces_bar;
	/**
	 * Set on every received message and on every server call; the resync timer measures silence
	 * against it.
	 */
	protected long time_last_move;
	public boolean touchEnable;
	/**
	 * True between onPause and onResume; onWindowFocusChanged reports the real focus value only
	 * while it is set.
	 */
	private boolean mEngineStopPermit;
	private AlertDialog finishDialog;
	/**
	 * Static so that the callback registration and channel resets can hand the same Handler to
	 * Configuration.
	 */
	static Handler mHandler;
	private GoogleAnalyticsTracker tracker;
	private Sprite mHourglassSprite;
	private TiledTextureRegion ButtonRestartTexture;
	private ButtonRestart btnRestart;
	private HashMap<String, TextureRegion> emoticon_map;
	private BitmapTextureAtlas emoticons_BitmapTextureAtlas;
	/**
	 * Seconds left in the local player's turn before an automatic draw; it is saved in onPause and
	 * recomputed in onResume.
	 */
	private int seconds_to_aut_move = SEC_AUT_MOVE;
	private static final int SEC_AUT_MOVE = 40;
	/**
	 * Seconds without any message or server call before a resynchronisation is started.
	 */
	private static final int SEC_SYNC = 25;
	private TimerHandler mMoveTimerHandler;
	private TimerHandler mCbkTimerHandler;
	private ChangeableText mTextTimer;
	/**
	 * Guards against registering the move timer twice; it must be cleared whenever the scene's
	 * update handlers are cleared.
	 */
	private boolean timer_registered = false;
	
	/**
	 * Face-down piece sprite that flies off the top of the screen when the opponent draws.
	 */
	private GraphicPiece retroPiece;
	private Arrow arrow_left;
	private Arrow arrow_right;
	
	private BitmapTextureAtlas mArrowsTextureAtlas;
	private TiledTextureRegion mArrowsTextureRegion;

	private PieceFactory mPieceFactory;
	private BitmapTextureAtlas mPiecesBarTextureAtlas;
	private BitmapTextureAtlas mMorePiecesTextureAtlas;
	private TiledTextureRegion mPiecesBarTextureRegion;
	private TiledTextureRegion mMorePiecesTextureRegion;
	
	private BitmapTextureAtlas mPassTextureAtlas;
	private TiledTextureRegion mPassTextureRegion;
	
	private BitmapTextureAtlas mPlayerTextureAtlas;
	private TiledTextureRegion mPlayerTextureRegion;
	
	private BitmapTextureAtlas mChatButtonTextureAtlas;
	private TiledTextureRegion mChatButtonTextureRegion;
	
	private BitmapTextureAtlas mChatTextureAtlas;
	private TiledTextureRegion mChatTextureRegion;
	
	private MorePieceButton MorePiecesSprite;
	private MorePieceButton PassSprite;
	
	private BitmapTextureAtlas mShareAtlas;
	private TextureRegion mFacebookTextureRegion;
	private TextureRegion mHeyZappTextureRegion;
	
	private Camera mCamera;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mFontTextureChat;
	private Scene mScene;
	
	private ChatArea chat_area;
	private Font mFont;
	private Font mFontChat;
	
	private TextureRegion mBackgroundTextureRegion;
	private BitmapTextureAtlas mBackgroundTextureAtlas;
	/**
	 * Number of empty entities attached to the scene as layers; index 3 has no named constant.
	 */
	private static final int LAYER_COUNT = 5;
	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_PIECES = LAYER_BACKGROUND + 1;
	public static final int LAYER_MORE_PIECE = LAYER_BACKGROUND + 2;
	/**
	 * Topmost layer, used for emoticons so they draw over everything else.
	 */
	protected static final int LAYER_END_GAME = LAYER_BACKGROUND+4;
	
	/**
	 * Fixed camera size; the FillResolutionPolicy stretches it to the screen, so all positions
	 * here are in this 800x480 space.
	 */
	private static final float CAMERA_WIDTH = 800;
	private static final float CAMERA_HEIGHT = 480;
	private Sprite BackgroundSprite;
	private BitmapTextureAtlas ButtonRestart_BitmapTextureAtlas;
	
	private BitmapTextureAtlas Pieces0_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces1_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces2_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces3_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces4_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces5_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces6_BitmapTextureAtlas;
	private BitmapTextureAtlas PiecesRetro_BitmapTextureAtlas;
	
	private TiledTextureRegion PiecesRetroTexture;
	/**
	 * Last raw touch position; getOffsetFromScene turns successive move events into deltas from
	 * it.
	 */
	private float mTouchX;
	private float mTouchY;
	
	private BitmapTextureAtlas mHourglassBitmapTextureAtlas;
	private TextureRegion mHourglassBitmapTexture;
	
	private int initialView;
	
	/**
	 * State string of the previous turn, compared so the countdown resets only when the turn
	 * really changes.
	 */
	private String last_turn;
	/**
	 * Directions passed to Arrow and setArrows; any other value hides both arrows.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 0;
	
	private TextChatManager chatmanager;
	private ListView list_chat_message;
	
	private ChatButton mChatBtnText;
	private BitmapTextureAtlas mChatBtnTextAtlas;
	private TextureRegion mChatBtnTextRegion;
	
	private ChatButton mChatBtnSound;
	private BitmapTextureAtlas mChatBtnSoundAtlas;
	private TextureRegion mChatBtnSoundRegion;
	
	private ChatButton mChatBtnImage;
	private BitmapTextureAtlas mChatBtnImgAtlas;
	private TextureRegion mChatBtnImgRegion;
	
	private RelativeLayout mFrameSendText;
	private RelativeLayout mFrameSendImage;
	private RelativeLayout mFrameSendSound;
	
	private BitmapTextureAtlas mMenuAtlas;
	private TiledTextureRegion mMenuResumeTextureRegion;
	private TiledTextureRegion mMenuQuitTextureRegion;
	private TiledTextureRegion mMenuSoundTextureRegion;
	private TiledTextureRegion mMenuHelpTextureRegion;
	
	private BitmapTextureAtlas mFlagsTextureAtlas;
	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate runs first, and the rest of this method only prepares match data and the
		// callback.
		super.onCreate(pSavedInstanceState);
		
		Configuration.setActivity(this);
		// The stored time stamp lets onResume subtract the seconds spent away from the saved
		// countdown.
		Tools.setTimeStamp(this, System.currentTimeMillis());
		
		// An "extras" entry means this device opens the match as player 1, with the callback ID
		// from resources; otherwise all four values come from the intent.
		if(getIntent().hasExtra("extras")){
			match_code = getIntent().getStringExtra("extras");
			player_number = 1;
			opponent_number = 2;
			callbackID = getString(R.string.callback_pl1);
		}else{
			match_code = getIntent().getStringExtra("match_code");
			callbackID = getIntent().getStringExtra("callbackID");
			player_number = getIntent().getIntExtra("player_number",0);
			opponent_number = getIntent().getIntExtra("opponent_number",0);
		}
		// The Handler has to exist before registerCallBack receives it.
		createHandler();
		try{
			Configuration.registerCallBack(this.match_code, callbackID, mHandler);
			// Only the player-1 path asks the server to play the match; a false result becomes an
			// exception and is shown as a Toast, and the activity carries on.
			if(getIntent().hasExtra("extras")){
				DSProxy.TDominoesServerMethods.PlayMatchReturns return_value = Configuration.getProxy().PlayMatch(match_code);
				if(!return_value.returnValue){
					throw new Exception(return_value.Msg);
				}
			}
		}catch(Exception e){
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXX-X", GameFeatures.secondToDispatch, this);

	}
	 
	/**
	 * An empty text is ignored; otherwise the text is sent on a worker thread with move=false, so
	 * the turn state is untouched, and the frame closes.
	 */
	public void onClickSend(View v) {
		String value = ((EditText) findViewById(R.id.edtText)).getText().toString();
		if(!value.equals("")) {
			runServerMethods(getSendChatTextMethod(match_code, value), false);
			closeChatView(mFrameSendText);
		}
	}
	
	/**
	 * Row chosen in the sound list by setListOfSounds; it starts at 0, so the first sound is used
	 * if nothing was picked.
	 */
	protected int current_position;

	/**
	 * Sends the sound code at the selected row rather than its display text, then hides the sound
	 * frame.
	 */
	public void onClickSendSound(View v) {	
			String value = SoundsManager.mySounds[current_position];
			Log.d("DOMINOES", "sending sound: " + value);
			runServerMethods(getSendChatSoundMethod(match_code, value), false);
			closeChatView(mFrameSendSound);
	}
	
	public void onClickPreviewSound(View v) {
		playSound(SoundsManager.mySounds[current_position]);
	}
	
	public void onClickCancelSound(View v) {
		closeChatView(mFrameSendSound);
	}
	
	/**
	 * Posted to the UI thread because callers include the move timer and createEndScene on the
	 * update thread; the text field is cleared and the keyboard hidden whichever frame is closed.
	 */
	private void closeChatView(View v) {
		final View view = v;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
				
				//Hide edittext keyboard
				EditText editView = (EditText) mFrameSendText.findViewById(R.id.edtText);
				editView.setText("");
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			}
		});
	}
	
	/**
	 * Shows the frame on the UI thread; only the text frame also takes focus and opens the
	 * keyboard.
	 */
	private void openChatView(View v) {
		final View view = v;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
				if(view.getId() == mFrameSendText.getId()) {
					//Open edittext keyboard 
					EditText edt = (EditText) mFrameSendText.findViewById(R.id.edtText);
					edt.requestFocus();
					Tools.openKeyboard(getBaseContext(), edt);
				} 
				
			}
		});
	}
	/**
	 * The View argument is not used, so the timer and createEndScene call this with null to close
	 * all three chat frames.
	 */
	public void onClickCancel(View v) {
		closeChatView(mFrameSendText);
		closeChatView(mFrameSendImage);
		closeChatView(mFrameSendSound);
	}
	
	/**
	 * The returned Runnable runs on a worker thread from runServerMethods; a DBXException is only
	 * printed and the text is not resent.
	 */
	private Runnable getSendChatTextMethod(final String channel, final String value) {
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				try {
					Configuration.getProxyChat().SendText(channel, value, Configuration.getUsername(getBaseContext()), player_number);
				} catch (DBXException e) {
					e.printStackTrace();
				}				
			}
		};
		
		return r;
	}
	
	/**
	 * Same pattern as the text sender, but it sends an emoticon shortcut taken from ImagesManager.
	 */
	private Runnable getSendChatImageMethod(final String channel, final String value) {
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				try {
					Configuration.getProxyChat().SendEmoticon(channel, value, Configuration.getUsername(getBaseContext()), player_number);
				} catch (DBXException e) {
					e.printStackTrace();
				}				
			}
		};
		
		return r;
	}
	
	/**
	 * Same pattern again, for a sound code from SoundsManager.mySounds.
	 */
	private Runnable getSendChatSoundMethod(final String channel, final String value) {
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				try {
					Log.d("player", Configuration.getUsername(getBaseContext()));
					Configuration.getProxyChat().SendSound(channel, value, Configuration.getUsername(getBaseContext()), player_number);
				} catch (DBXException e) {
					e.printStackTrace();
				}				
			}
		};
		
		return r;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
	}

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions eo = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera).setNeedsSound(true);
		eo.getRenderOptions().disableExtensionVertexBufferObjects();
		eo.getRenderOptions().disableExtensionDrawTexture();
		eo.getTouchOptions().setRunOnUpdateThread(true);
		eo.getTouchOptions().enableRunOnUpdateThread();
		return new Engine(eo);
	}

	@Override
	public void onLoadGameResources() {
		FontFactory.setAssetBasePath("font/");

		mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A transparent source the size of the whole atlas is placed first, and the glyphs are
		// drawn over it.
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontTexture,
				new TransparentBitmapTextureAtlasSource(512,512), 0,0);

		mFontTextureChat = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontTextureChat,
				new TransparentBitmapTextureAtlasSource(512,512), 0,0);

		
		mFont = FontFactory.createFromAsset(mFontTexture, this, "Droid.ttf",
				25, true, Color.WHITE);

		mFontChat = FontFactory.createFromAsset(mFontTextureChat, this, "Droid.ttf",
		25, true, Color.rgb(51, 51, 51));
		
		getFontManager().loadFonts(mFont, mFontChat);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");

		mBackgroundTextureAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR);
		
		/*
		 * sfondo diverso in modalita debug
		 */
		String background_resource = "wood.png";
		// In debug builds a different background image is loaded into the same atlas position.
		if (Configuration.isDebug(this)) {
			background_resource = "wood_test.png";
		}
		
		mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBackgroundTextureAtlas, this, background_resource, 0, 0);

		/*
		 * Bottone di restart
		 */
		ButtonRestart_BitmapTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR);
		// One column by two rows: tile 0 is the normal frame and tile 1 the pressed frame that
		// ButtonRestart switches to.
		ButtonRestartTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ButtonRestart_BitmapTextureAtlas, this, "buttons/n_restart.png", 0, 0, 1, 2);
		
		
		/** 
			Carico il bottone relativo alla richiesta di altri pezzi
			---------------------*/		
		mMorePiecesTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mMorePiecesTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		// Two frames; MorePieceButton shows tile 1 while pressed and tile 0 on release.
		mMorePiecesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMorePiecesTextureAtlas, this, "more_pieces.png", 0, 0, 1 , 2);
		/*-------------------*/
		
		/** 
		Carico il bottone relativo al passa
		---------------------*/		
		mPassTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mPassTextureAtlas,
			new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		mPassTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPassTextureAtlas, this, "pass.png", 0, 0, 1, 2);
		/*-------------------*/

		mShareAtlas = new BitmapTextureAtlas(256, 128,TextureOptions.BILINEAR);
		mFacebookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mShareAtlas, this,"fb.png", 0, 0);
		mHeyZappTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mShareAtlas, this,"heyzap.png", 80, 0);
		
		mArrowsTextureAtlas = new BitmapTextureAtlas(256,128, TextureOptions.BILINEAR);
		// Two columns in one row: the left arrow keeps tile 0 and the right arrow uses tile 1.
		mArrowsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mArrowsTextureAtlas, this, "arrows.png", 0, 0,2,1);
		
		mPiecesBarTextureAtlas = new BitmapTextureAtlas(1024,512, TextureOptions.BILINEAR);		
		mPiecesBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPiecesBarTextureAtlas, this, "pieces_bar.png", 0, 0,1,1);
		
		mPlayerTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mPlayerTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlayerTextureAtlas, this, "rettangolo.png", 0, 0, 1, 2);
	
		//Chat area
		mChatTextureAtlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR);
		mChatTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mChatTextureAtlas, this, "chatbg.png", 0, 0,1,1);
		
		//Chat button
		mChatButtonTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		mChatButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mChatButtonTextureAtlas, this, "send.png", 0, 0, 1,2);
		
		mChatBtnTextAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mChatBtnTextAtlas, new TransparentBitmapTextureAtlasSource(64, 64), 0, 0);
		mChatBtnTextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mChatBtnTextAtlas, this, "chat_text_icon.png", 0, 0);
		
		mChatBtnSoundAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mChatBtnSoundAtlas, new TransparentBitmapTextureAtlasSource(64, 64), 0, 0);
		mChatBtnSoundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mChatBtnSoundAtlas, this, "chat_sound_icon.png", 0, 0);
		
		mChatBtnImgAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mChatBtnImgAtlas, new TransparentBitmapTextureAtlasSource(64, 64), 0, 0);
		mChatBtnImgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mChatBtnImgAtlas, this, "chat_image_icon.png", 0, 0);
		
		//Menu
		mMenuAtlas = andEngineHelper.getMenuTextureAtlas();
		mMenuSoundTextureRegion = andEngineHelper.getMenuSoundTextureRegion(this);
		mMenuQuitTextureRegion = andEngineHelper.getMenuQuitTextureRegion(this);
		mMenuResumeTextureRegion = andEngineHelper.getMenuResumeTextureRegion(this);
		mMenuHelpTextureRegion = andEngineHelper.getMenuHelpTextureRegion(this);
		
		//Retro pieces
		PiecesRetro_BitmapTextureAtlas = new BitmapTextureAtlas(64, 128,TextureOptions.BILINEAR);		
		PiecesRetroTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(PiecesRetro_BitmapTextureAtlas, this,"pieces/retro.png", 0, 0,1,1);
		
		mHourglassBitmapTextureAtlas = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR);		
		mHourglassBitmapTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHourglassBitmapTextureAtlas, this, "hourglass.png", 0, 0);
		
		// Cleared now and filled later by inizializePlayers, with the opponent's flag at x 0 and
		// the player's at x 48.
		mFlagsTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mFlagsTextureAtlas,
				new TransparentBitmapTextureAtlasSource(128, 128), 0, 0);
		
		// fillDictonary creates the seven piece atlases, so it has to run before loadTextures
		// lists them.
		mPieceFactory = new PieceFactory(this.fillDictonary());
		
		// The emoticon atlas is loaded inside fillEmoticonDictonary, not in the list below.
		fillEmoticonDictonary();
		SoundsManager.GetSounds(mEngine.getSoundManager(), this);
		
		getTextureManager().loadTextures(mBackgroundTextureAtlas, mPiecesBarTextureAtlas, mShareAtlas, mMorePiecesTextureAtlas, 
				Pieces0_BitmapTextureAtlas, Pieces1_BitmapTextureAtlas, Pieces2_BitmapTextureAtlas,
				Pieces3_BitmapTextureAtlas, Pieces4_BitmapTextureAtlas, Pieces5_BitmapTextureAtlas, Pieces6_BitmapTextureAtlas, 
				mPlayerTextureAtlas, mFontTexture, mFontTextureChat, mArrowsTextureAtlas, PiecesRetro_BitmapTextureAtlas,
				mPassTextureAtlas, mMenuAtlas, mMenuAtlas, mChatTextureAtlas, mChatButtonTextureAtlas,ButtonRestart_BitmapTextureAtlas,
				mHourglassBitmapTextureAtlas, mChatBtnTextAtlas, mChatBtnImgAtlas, mChatBtnSoundAtlas, mFlagsTextureAtlas);		
	}

	@Override
	public Scene onLoadGameScene() {
		mScene = new Scene();

		// Children draw in order, so layer 0 (background) lies under the pieces, which lie under
		// the controls and the top emoticon layer.
		for(int i = 0; i < LAYER_COUNT; i++) {
			mScene.attachChild(new Entity());
		}

		mScene.setBackgroundEnabled(false);
		
		// The draw button sits 5 pixels from the right edge, near the bottom of the background.
		MorePiecesSprite = new MorePieceButton(mBackgroundTextureRegion.getWidth()-mMorePiecesTextureRegion.getWidth()-5, 
				(mBackgroundTextureRegion.getHeight()-mMorePiecesTextureRegion.getHeight()/2), mMorePiecesTextureRegion);
		mScene.getChild(LAYER_MORE_PIECE).attachChild(MorePiecesSprite);
		
		PassSprite = new MorePieceButton(0f, 0f, mPassTextureRegion);
		// Pass and draw share one spot; initializeBoard and the catch path keep exactly one of
		// them visible.
		PassSprite.setPosition(MorePiecesSprite);
		
		mScene.getChild(LAYER_MORE_PIECE).attachChild(PassSprite);

		// The arrows sit just above the pieces bar, and both start hidden until it is the player's
		// turn.
		arrow_left = new Arrow(0, mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight() - mArrowsTextureRegion.getHeight(), mArrowsTextureRegion, LEFT);		
		mScene.getChild(LAYER_MORE_PIECE).attachChild(arrow_left);
		arrow_left.setVisible(false);
		
		// The arrow region holds two tiles side by side, so half its width is one arrow's width,
		// which puts this arrow flush with the right edge; the clone lets it keep its own tile
		// index.
		arrow_right = new Arrow(mBackgroundTextureRegion.getWidth()-mArrowsTextureRegion.getWidth()/2, mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight() - mArrowsTextureRegion.getHeight(), mArrowsTextureRegion.clone(), RIGHT);
		arrow_right.setCurrentTileIndex(1);
		mScene.getChild(LAYER_MORE_PIECE).attachChild(arrow_right);
		arrow_right.setVisible(false);

		mScene.getChild(LAYER_MORE_PIECE).attachChild(chat_area = new ChatArea(230, -10, mChatTextureRegion));

		//imposto la posizione desiderata del bottone, poi verranno calcolate le posizioni in "sequenza"
		float chat_btn_posX = CAMERA_WIDTH - mChatBtnTextRegion.getWidth()-10;
		float chat_btn_posY = 20;
	
		mChatBtnText = new ChatButton(mFrameSendText, chat_btn_posX, chat_btn_posY, mChatBtnTextRegion);		
		mScene.getChild(LAYER_MORE_PIECE).attachChild(mChatBtnText);
		
		chat_btn_posX-=mChatBtnSoundRegion.getWidth()+20; 
		mChatBtnSound = new ChatButton(mFrameSendSound, chat_btn_posX, chat_btn_posY, mChatBtnSoundRegion);		
		mScene.getChild(LAYER_MORE_PIECE).attachChild(mChatBtnSound);

		chat_btn_posX-=mChatBtnImgRegion.getWidth()+20;
		mChatBtnImage = new ChatButton(mFrameSendImage, chat_btn_posX, chat_btn_posY, mChatBtnImgRegion);
		mScene.getChild(LAYER_MORE_PIECE).attachChild(mChatBtnImage);
		
		/*
		 * Retro del pezzo, usato per l'animazione della pesca dell'avversario
		 */
		
		retroPiece = new GraphicPiece(0,0,0, PiecesRetroTexture);
		retroPiece.setPosition(0,-retroPiece.getHeight());
		mScene.getChild(LAYER_MORE_PIECE).attachChild(retroPiece);

		
		/*
		 * barra del giocatore con i pezzi distribuiti. 
		 */
		pieces_bar = new PlayerArea(0, mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight(), mPiecesBarTextureRegion, mScene.getChild(LAYER_PIECES),null, mFontChat);		
		
		// The hourglass sits 30 pixels left of the draw button, and the countdown text 40 pixels
		// left of the hourglass; 3 characters hold any value up to the 40-second limit.
		mHourglassSprite = new Sprite(0, 0, this.mHourglassBitmapTexture);
		mHourglassSprite.setPosition(MorePiecesSprite);
		mHourglassSprite.setPosition(mHourglassSprite.getX()-30, mHourglassSprite.getY());		

		mScene.getChild(LAYER_MORE_PIECE).attachChild(mHourglassSprite);
		
		mTextTimer  = new ChangeableText(0, 0, mFont, "", 3);	
		mTextTimer.setPosition(mHourglassSprite);
		mTextTimer.setPosition(mTextTimer.getX()-40, mTextTimer.getY());
		
		mScene.getChild(LAYER_MORE_PIECE).attachChild(mTextTimer);

		initialView = mScene.getChild(LAYER_BACKGROUND).getChildCount();
		
		return mScene;
	}
	
	@Override 
	public void onLoadComplete() {
		super.onLoadComplete();
		tracker.trackPageView("/"+this.getClass().getName()+".MultiplayerScene");
	}
		
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	/**
	 * Runs after the scene is built, creating the chat history adapter, the logic and graphic
	 * boards and the background, and then waiting for the opponent.
	 */
	private void initializeGame() {
		chatmanager = new TextChatManager();
		list_chat_message.setAdapter(new ChatAdapter(this, chatmanager, player_number));
		
		mBoard = new Board(this, mPieceFactory);
		mGraphicBoard = new GraphicBoard(mScene,mPieceFactory);		
		mBoard.setPlayerNumber(2);
		mBoard.pass = 0;
		
		// The first piece row sits 3 pixels below the top of the pieces bar.
		playerPiecesY = mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight() + 3;
		/*******
		 * Creo lo sfondo
		 */
		BackgroundSprite = new Sprite(0,0, mBackgroundTextureRegion);
		mScene.getChild(LAYER_BACKGROUND).attachChild(BackgroundSprite);			
		
		mScene.getChild(LAYER_BACKGROUND).attachChild(pieces_bar);
		
		// Player 2 waits behind a progress dialog, which handlerMethod dismisses on the first
		// message, while player 1 waits in a separate activity.
		if(player_number==2){
			showProgressDialogOnUIThread(getProgressDialogWaitOpponet());
		}else{
			startActivityWaiting();
		}
		// The resync timer starts now, so a missing start message leads to a channel reset after
		// SEC_SYNC seconds.
		mScene.registerUpdateHandler(getRegisterCallbackTimerHandler());
	}
	
	/**
	 * Its RESULT_OK deletes the match and finishes this activity, as handled in onActivityResult.
	 */
	private void startActivityWaiting(){
		Intent i = new Intent(this, WaitingStartMatch.class);
		i.putExtra("match_code", match_code);
		i.putExtra("cb_id", callbackID);
		startActivityForResult(i, SHOW_SUBACTIVITY);
	}
	
	/**
	 * Clearing every update handler also removes both timers, which is why timer_registered is
	 * reset and the resync timer is registered again at the end.
	 */
	private void initializeBoard(JSONArray pieces_on_table, JSONArray pieces_in_stack){
		mScene.clearUpdateHandlers();
		mScene.clearTouchAreas();
		timer_registered = false;
			
		mBoard.setPiecesInStock(pieces_in_stack);

		mBoard.setPiecesOnBoard(pieces_on_table);
		// Both hands are emptied so that inizializePlayers can rebuild them from the server lists.
		mBoard.getPlayersPieces().clear();
		mBoard.initializePiecesInStock();
		
		mPieceFactory.initializeConnector();		
		mGraphicBoard.resetPiecesOnBoard();
		mGraphicBoard.setPieces_on_board(mBoard.getPiecesOnBoard());

		
		// A non-empty stock shows the draw button; an empty stock shows the pass button in the
		// same spot.
		MorePiecesSprite.setVisible(mBoard.hasPiecesInStock());
		PassSprite.setVisible(!mBoard.hasPiecesInStock());
		
		registerTouchAreas();
		if(player_number==2){
			getProgressDialogWaitOpponet().dismiss();
		}
		mScene.registerUpdateHandler(getRegisterCallbackTimerHandler());
	}

	private void registerTouchAreas(){
		mScene.registerTouchArea(MorePiecesSprite);
		mScene.registerTouchArea(PassSprite);
		mScene.registerTouchArea(arrow_left);
		mScene.registerTouchArea(arrow_right);
		mScene.registerTouchArea(mChatBtnText);
		mScene.registerTouchArea(mChatBtnSound);
		mScene.registerTouchArea(mChatBtnImage);
				
		mScene.setOnAreaTouchListener(this);		
	}

	private void initializePieceSprite(){
		//rimuovo i figli dal level dei pezzi 
		Log.d("DOMINOES", "detach le aree dalla scena");
		mScene.getChild(LAYER_PIECES).detachChildren();
		attachPiecesOnScene();
	}
	
	/**
	 * Initialize players objects
	 * @param players the JSONArray with their data
	 * @throws Exception
	 */
	
	private void inizializePlayers(JSONArray players) throws Exception{
		JSONObject obj_player;
		JSONObject obj_opponent;
		
		if (players.getJSONObject(0).getInt("player_number")==player_number){
			obj_player = players.getJSONObject(0);
			obj_opponent = players.getJSONObject(1);
		}
		else{
			obj_player = players.getJSONObject(1);
			obj_opponent = players.getJSONObject(0);
		}
			
	 	String opponent_name = obj_opponent.getString("name");
	 	TextureRegion mOpponentFlag;
		
	 	// A missing flag entry falls back to the asset named by getFlagFromJSON.
	 	mOpponentFlag = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFlagsTextureAtlas, this,"flags/"+getFlagFromJSON(obj_opponent)+".png", 0, 0);
	 	
		// The opponent's area sits at the top-left, partly above the screen edge.
		PlayerArea opponent_area = new PlayerArea(20, -20, mPlayerTextureRegion.clone(), mScene.getChild(LAYER_PIECES),mOpponentFlag, mFontChat);

		JSONArray opponent_pieces = obj_opponent.getJSONArray("pieces");
		int opponent_points = obj_opponent.getInt("points");
		
		this.opponent = new SinglePlayer(this, opponent_name,mBoard.getNewPiecesByIndex(opponent_pieces), opponent_points);		
		this.opponent.AssignArea(opponent_area);		
		this.opponent.setPlayer_number(opponent_number);

		// The opponent's pieces are placed one piece-height above the screen, so they stay hidden.
		mGraphicBoard.setPiecesPosition(opponent.getPieces(), 0, -GameFeatures.PieceHeight);			
		
		String player_name = obj_player.getString("name");
		
		TextureRegion mPlayerFlag = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFlagsTextureAtlas, this,"flags/"+getFlagFromJSON(obj_player)+".png", 48, 0);
		// The local player's area is right-aligned with the camera and level with the top of the
		// pieces bar.
		PlayerArea player_area = new PlayerArea(mCamera.getWidth() - mPlayerTextureRegion.getWidth(), mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight(), mPlayerTextureRegion.clone(), mScene.getChild(LAYER_PIECES),mPlayerFlag, mFontChat);
		JSONArray player_pieces = obj_player.getJSONArray("pieces");
		int player_points = obj_player.getInt("points");
		
		this.player = new SinglePlayer(this, player_name,mBoard.getNewPiecesByIndex(player_pieces), player_points);
		this.player.setPlayer_number(player_number);
		this.player.AssignArea(player_area);
			
	}
	
	//CURRENT INPUT : pieces JSONArray, player to initialize
	private void initializePlayerPieces(SinglePlayer player, JSONArray pieces) {
		player.setPieces(this.mBoard.getNewPiecesByIndex(pieces));
	}
	//CURRENT INPUT : player id animazione
	private void startPlayerPiecesAnimation(boolean animation) {
		int position = 10;
		// Without animation the move takes 0.01 seconds, which is effectively instant, and no
		// start sound plays.
		float animation_time = 0.01f;
		if(animation == true){
			playSound(SoundsManager.START_SOUND);
			animation_time = 1f;
		}
		playerPiecesY = mBackgroundTextureRegion.getHeight()-mPiecesBarTextureRegion.getHeight() + 3;
 		List<LogicPiece> list_pieces = player.getPieces();
 		for(IGraphicPiece p : mPieceFactory.getGraphicsListByLogicList(list_pieces)){
 			p.setRotation(0);
 			p.setPosition(-100, playerPiecesY + 3);
 			p.registerEntityModifier(new MoveModifier(animation_time, p.getX()-p.getWidth(), position, playerPiecesY, playerPiecesY));
 			position += p.getWidth() + 2;
 		}
	}
	
	/**
	 * Moving the table LEFT shows only the right arrow, RIGHT shows only the left arrow, and any
	 * other value such as -1 hides both.
	 */
	private void setArrows(int direction){
		arrow_right.setVisible(direction == LEFT);
		arrow_left.setVisible(direction == RIGHT);
	}
	
	/**
	 * The face-down piece starts at the right edge at hand height and flies to toX and above the
	 * screen, standing in for the piece the opponent drew.
	 */
	private void catchPieceAnimation(float toX) {
		this.retroPiece.setPosition(mBackgroundTextureRegion.getWidth(),playerPiecesY);
		this.retroPiece.registerEntityModifier(new MoveModifier(
				GameFeatures.pieceMoveDuration, retroPiece.getX(), toX, retroPiece.getY(),-(retroPiece.getHeight())));
	}

	/**
	 * Emoticons are packed into 128-pixel cells of a 512x512 atlas row by row, so at most 16 fit;
	 * the count check stops the inner loop once ImagesManager.emoticons runs out.
	 */
	private void fillEmoticonDictonary(){
	
		this.emoticon_map = new HashMap<String, TextureRegion>();
		this.emoticons_BitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);	

		int size = 128;
		int limit_x = 512;
		int limit_y = 512;
		int count = 0;
		
		for(int y = 0 ; y < limit_y ; y += size){
			
			for(int x = 0 ; x < limit_x && count < ImagesManager.emoticons.length; x += size) {
				String key = ImagesManager.emoticons[count];
				String path = ImagesManager.getEmoticonPathByCode(key);
				
				TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(emoticons_BitmapTextureAtlas, this, path,x,y);
				this.emoticon_map.put(key, region);
				count++;
			}
		}
		
		// Loaded straight away because it is not in the main loadTextures list.
		getEngine().getTextureManager().loadTextures(emoticons_BitmapTextureAtlas);
	}
	
	@Override
	protected void onSetContentView(){
		super.setContentView(this.getLayoutID());

		this.mRenderSurfaceView = (RenderSurfaceView)this.findViewById(this.getRenderSurfaceViewID());
		
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		// These frames must be found before onLoadGameScene builds the ChatButtons, which keep the
		// references they are given.
		mFrameSendText = (RelativeLayout) findViewById(R.id.send_text);
		mFrameSendImage = (RelativeLayout) findViewById(R.id.send_image);
		mFrameSendSound = (RelativeLayout) findViewById(R.id.send_sound);
		
		list_chat_message = (ListView) findViewById(R.id.historyMessages);
		
		setImageGridView();
		setListOfSounds();
	}
	
	/**
	 * Clicking a grid cell sends the image shortcut at that index to the chat channel and hides
	 * the image frame.
	 */
	private void setImageGridView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View ll_view = inflater.inflate(R.layout.image_adapter, null);
		GridView gridview = (GridView) ll_view.findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String value = ImagesManager.getImageShortcutByIndex(arg2);
				runServerMethods(getSendChatImageMethod(match_code,value),false);
				closeChatView(mFrameSendImage);
			}
				
		});

		LinearLayout ll = (LinearLayout) findViewById(R.id.linear_images);
		ll.addView(gridview);
	}
	
	/**
	 * Single choice only records the row; sending happens in onClickSendSound.
	 */
	private void setListOfSounds() {
		ListView lv = (ListView) findViewById(R.id.listSoundView);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				SoundsManager.mySounds);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				current_position = arg2;
			}	
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult( requestCode, resultCode, data);
		switch(requestCode){
			case TABCHAT_ACTIVITY:
				if (resultCode == RESULT_OK) {
					runServerMethods(getCatchServerMethod(), true);
				}else if(resultCode == RESULT_CANCELED){
					// The countdown comes back from the stored value, so time spent in the other
					// activity is not restored.
					seconds_to_aut_move=Tools.getCountdown(this);
					Log.d("DOMINOES_COUNTDOWN", "multyplayeractivity: mancano"+ seconds_to_aut_move);
				}        		
				break;
			case SHOW_SUBACTIVITY:
				if (resultCode == RESULT_OK) {
					runServerMethods(getDeleteMatchServerMethod(),false);
					finish();
				}
				break;
			default:
		}     
	}
	
	/**
	 * Builds the 28 double-six textures in order 0-0, 0-1 … 0-6, 1-1 … 6-6, so 1-1 is entry 7 and
	 * 6-6 is entry 27.
	 */
	private LinkedList<TiledTextureRegion> fillDictonary(){
		TiledTextureRegion[] PiecesTexture=new TiledTextureRegion[28];
		//inizializzo le texture
		int piece_width = 0;
		/*
		 * 0_BitmapTextureAtlas
		 */
		
		Pieces0_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		// Within each atlas, tiles go three per row at multiples of PieceWidth, and the second row
		// starts at PieceHeight; for example 0-2 lands at x 2*PieceWidth, y 0.
		PiecesTexture[0]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-0.png", 0, 0,1,1);
		PiecesTexture[1]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-1.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		PiecesTexture[2]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-2.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		PiecesTexture[3]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-3.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		piece_width = 0;
		PiecesTexture[4]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-4.png", 0, GameFeatures.PieceHeight,1,1);
		PiecesTexture[5]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-5.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		PiecesTexture[6]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,"pieces/0-6.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		
		piece_width = 0;
		
		Pieces1_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		PiecesTexture[7]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-1.png", 0, 0,1,1);
		PiecesTexture[8]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-2.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		PiecesTexture[9]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-3.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		piece_width = 0;
		PiecesTexture[10]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-4.png", 0, GameFeatures.PieceHeight,1,1);
		PiecesTexture[11]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-5.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		PiecesTexture[12]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,"pieces/1-6.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		
		piece_width = 0;
		
		Pieces2_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		PiecesTexture[13]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,"pieces/2-2.png", piece_width, 0,1,1);
		PiecesTexture[14]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,"pieces/2-3.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		piece_width = 0;
		PiecesTexture[15]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,"pieces/2-4.png", 0, GameFeatures.PieceHeight,1,1);
		PiecesTexture[16]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,"pieces/2-5.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		PiecesTexture[17]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,"pieces/2-6.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		
		piece_width = 0;
		
		Pieces3_BitmapTextureAtlas = new BitmapTextureAtlas(128, 256, TextureOptions.BILINEAR);
		PiecesTexture[18]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,"pieces/3-3.png", piece_width, 0,1,1);
		PiecesTexture[19]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,"pieces/3-4.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		piece_width = 0;
		PiecesTexture[20]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,"pieces/3-5.png", 0, GameFeatures.PieceHeight,1,1);
		PiecesTexture[21]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,"pieces/3-6.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		
		piece_width = 0;
		
		Pieces4_BitmapTextureAtlas = new BitmapTextureAtlas(128, 256, TextureOptions.BILINEAR);
		PiecesTexture[22]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,"pieces/4-4.png", piece_width, 0,1,1);
		piece_width = 0;
		PiecesTexture[23]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,"pieces/4-5.png", 0, GameFeatures.PieceHeight,1,1);
		PiecesTexture[24]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,"pieces/4-6.png", piece_width+=(GameFeatures.PieceWidth), GameFeatures.PieceHeight,1,1);
		
		piece_width = 0;
		
		Pieces5_BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
		PiecesTexture[25]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces5_BitmapTextureAtlas, this,"pieces/5-5.png", piece_width, 0,1,1);
		PiecesTexture[26]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces5_BitmapTextureAtlas, this,"pieces/5-6.png", piece_width+=(GameFeatures.PieceWidth), 0,1,1);
		
		// piece_width is reset before each atlas so every first tile starts at x 0.
		piece_width = 0;
		Pieces6_BitmapTextureAtlas = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR);
		PiecesTexture[27]= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Pieces6_BitmapTextureAtlas, this,"pieces/6-6.png", piece_width, 0,1,1);
	
		LinkedList<TiledTextureRegion> PieceDictonary = new LinkedList<TiledTextureRegion>();
		
		for (int i = 0; i < 28; i++){
			PieceDictonary.add(i, PiecesTexture[i]);
		}
		return PieceDictonary;
	}
	
	/**
	 * Before initializeGame there is no board, and that counts as an empty table.
	 */
	private boolean hasPieceOnTable(){
		return mBoard == null ? false :  mBoard.hasPiecesOnBoard();
	}
	
	/**
	 * Create a new handler and defines its job when a message is received.
	 * After receives a message it determines what method must be executed and it puts
	 * the calling of handlerMethod in queue.
	 */
	private void createHandler(){

		mHandler = new Handler(){
			@Override 
			public void handleMessage(Message msg) {
				final Bundle msg_data = msg.getData(); 
				
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
				        handlerMethod(msg_data);
					}
				});
			}
		};
	}
	
	/**
	 * Handles the message received by calling other methods based on the command
	 * @param data
	 */
	
	private void handlerMethod(Bundle data) {
		String cmd = data.getString("cmd");
		JSONObject value = null;
		this.time_last_move = System.currentTimeMillis();
		try{
			//dismisses progress dialogs
			if(synchDialog != null && synchDialog.isShowing()){
				synchDialog.dismiss();
			}
			if(player_number == 2 && dialogWaitOpponent != null){
				getProgressDialogWaitOpponet().dismiss();
			}
			
			int server_code = Methods.getKey(cmd);
			// A message carrying match state disables board touch until changeTurnFromString
			// re-enables it.
			if(data.containsKey("match")){
				value = new JSONObject(data.getString("match"));

				mGraphicBoard.setEnableTouch(false);
				Log.d("REASON", Methods.getReason(value));		
			}
			switch(server_code){				
				case Methods.START_GAME:
					startRound(value,true);
					break;
				case Methods.START_ROUND:
					startRound(value,true);
					break;
				case Methods.PLAYER_MOVE:
					// Only an echo of this device's own move is handled: the hand is reordered and
					// the move is sent again with the index from the message.
					int index = data.getInt("index");
					int number = data.getInt("player_number");
					if(number == player_number){
						mGraphicBoard.orderBottomTablePieces(player.getPieces());
						runServerMethods(getNextMoveServerMethod(index),true);
					}
					break;
				case Methods.CATCH:
					catchMove(value);
					break;
				case Methods.PASS:
					catchMove(value);
					break;
				case Methods.WIN1_ROUND:
					endManche(1,value);
					break;
				case Methods.WIN2_ROUND:
					endManche(2,value);
					break;
				case Methods.WIN1:
					this.setEndGameScene(1, value);
					break;
				case Methods.WIN2:
					this.setEndGameScene(2, value);
					break;
				case Methods.GAME_ACCEPTED:
					// The server call runs on the update thread, and a false result goes to the
					// catch block like any other failure.
					DSProxy.TDominoesServerMethods.PlayMatchReturns return_value = Configuration.getProxy().PlayMatch(match_code);
					if(!return_value.returnValue){
						throw new Exception(return_value.Msg);
					}
					break;
				case Methods.IMAGE:
					executeChatMethods(cmd, data);
					break;
				case Methods.SOUND:
					executeChatMethods(cmd, data);
					break;
				case Methods.TEXT:
					executeChatMethods(cmd, data);
					break;
				case Methods.MOVE:
					nextMove(value);
					break;
				case Methods.ABORT_MATCH:
					this.createEndScene("Can't join the match because\n the opponent has left it");
					break;
				// An unknown command falls through to the catch block as well.
				default:
					throw new Exception("Method not valid:" + cmd);
				}
				this.time_last_move = System.currentTimeMillis();
		}catch(Exception e){
			// Any failure, such as bad JSON, an unknown command or a board mismatch from
			// refreshBoard, rebuilds the round from the same snapshot without animation; if the
			// message had no match data, the value is null and this second attempt fails and is
			// only logged.
			try {
				this.startRound(value, false);
			} catch (Exception e1) {
				Log.d("DOMINOES", "errore nel secondo startround");
				e1.printStackTrace();
			}
		}
		Log.d("DOMINOES", "HandleMessage: " + data.toString());
	}
	
	/*
	 * execute chat methods from cmd
	 * @param cmd, the command value
	 * @param Bundle, the bundle message received
	 */
	private void executeChatMethods(String cmd, Bundle data){
		
		String player = data.getString("player");
		int playernumber = data.getInt("playernumber");
		String value = data.getString("value");
		Log.d("playernumber", "--"+playernumber);
		if(cmd.equalsIgnoreCase("image")){
			showEmoticon(value);
			// Images and sounds appear in the chat as their description in brackets, not their
			// code.
			value = "[" + ImagesManager.getDescription(value) + "]";
			String code = player + ": " + value;
			chat_area.addText(code, mFontChat);
			chatmanager.addText(player,playernumber, value);
		}
		else if(cmd.equalsIgnoreCase("sound")){
			playSound(value);
			value = " [" + SoundsManager.getDescription(value) + "]";
			String code = player + ":" + value;
			chat_area.addText(code, mFontChat);
			chatmanager.addText(player,playernumber, value);
		}else if(cmd.equalsIgnoreCase("text")){
			String code = player + ": " + value;
			chat_area.addText(code, mFontChat);
			playSound(SoundsManager.POP);
			chatmanager.addText(player,playernumber, value);
		}
	}
	
	private void playSound(String code){
		SoundsManager.PlaySound(code);
	}
	
	/**
	 * Order matters: the board resets the stock and empties the hands, the players are built from
	 * it, the sprites need both players, and the turn needs their areas.
	 */
	private void startRound(JSONObject value, boolean animation) throws Exception {
		Log.d("DOMINOES", "sono nello start");
		initializeBoard(value.getJSONArray("pieces_on_table"), value.getJSONArray("pieces_stack"));
		inizializePlayers(value.getJSONArray("players"));
		initializePieceSprite();
		changeTurnFromString(value.getString("state"));
	    startPlayerPiecesAnimation(animation);
	}
	
	/**
	 * Only an opponent draw is animated here; the local player's draws are added in the catch
	 * server method.
	 */
	private void catchMove(JSONObject value) throws Exception{
		this.synchronizePlayersPieces(value.getJSONArray("players"));
		changeTurnFromString(value.getString("state"));
	}
	
	private void nextMove(JSONObject value) throws Exception{
		refreshBoard(value.getJSONArray("pieces_on_table"), value.getJSONArray("pieces_stack"));	
		changeTurnFromString(value.getString("state"));					
	}
	
	/**
	 * Runs on a worker thread, and any hand or sprite change is posted back to the update thread.
	 */
	private Runnable getCatchServerMethod(){
		Runnable r = new Runnable() {
			@Override
			public void run(){
				try {					
					// For example, a server value of 5 refers to stock entry 4.
					int piece_index = Configuration.getProxy().CatchPiece(match_code, player_number);
					//The server starts the count from 1, and the piecesindex from 0. So we need to subtract one to the piece index.
					piece_index--;
					final LogicPiece l_piece = mBoard.getPieceInStockByIndex(piece_index);				
					// When the stock lookup yields no piece, the turn is passed on the server
					// instead, and the Pass button replaces the draw button. The hand and the
					// sprites change on the update thread, which iterates them.
					if(l_piece != null){
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								GraphicPiece p = mPieceFactory.getGraphicsPieceByIndex(l_piece.getPieceIndex());
								p.setPosition(mBackgroundTextureRegion.getWidth(),playerPiecesY);
								player.addPiece(l_piece);
								playSound(SoundsManager.PIECE_SOUND);
								mGraphicBoard.orderBottomTablePieces(player.getPieces());
							}
						});
					}else{
						Configuration.getProxy().Pass(match_code,player_number);
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								MorePiecesSprite.setVisible(false);
								PassSprite.setVisible(true);
							}
						});
						
					}
				} catch (DBXException e) {
					// A failed call resets the channel so the server sends the current state
					// again.
					synchronizeStateFromServer();
					Log.d("DOMINOES", e.getMessage());
				}
			}
		};
		return r;
	}
	
	/**
	 * Tries the delete up to five times with no pause between tries, counting exceptions as
	 * failures.
	 */
	private Runnable getDeleteMatchServerMethod(){
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				/*
				 * tento per 5 volte la cancellazione della partita
				 */
				int num_try = 0;
				boolean res = false;
				do{
					try {
						res = Configuration.getProxy().DeleteMatch(match_code).returnValue;
					} catch (DBXException e) {
						Log.d("DOMINOES", e.getMessage());	
					}
					num_try++;
				}while(res == false && num_try<5);
			}
		};
		
		return r;
	}
	
	private Runnable getNextMoveServerMethod(final int piece_index){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				try {
					Log.d("DOMINOES", "sono nel metodo next move");
					// The server counts pieces from 1, so the 0-based index is sent plus one,
					// together with the whole board as JSON.
					Configuration.getProxy().NextMove(match_code, player_number, mBoard.piecesOnBoardToJSON(), piece_index+1);
				} catch (DBXException e) {
					Log.d("DOMINOES", e.getMessage());
					synchronizeStateFromServer();
				}
			}
		};
		return r;
	}
	
	private Runnable insertRunnableOnUT(final Runnable runnable_method){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				runOnUpdateThread(runnable_method);
			}
		};
		return r;
	}
	
	/**
	 * Runs only while the opponent holds the turn, and adds at most one missing piece per message,
	 * for instance the one new index when the server lists 6 pieces and the local hand has 5.
	 */
	private void synchronizePlayersPieces(JSONArray players) throws Exception {
		if(this.opponent.isCurrentPlayer){
			JSONObject opponent_object;
			if (players.getJSONObject(0).getInt("player_number") == this.player_number)
				opponent_object = players.getJSONObject(1);
			else opponent_object = players.getJSONObject(0);
			
			JSONArray pieces = opponent_object.getJSONArray("pieces");
			
			LinkedList<LogicPiece> new_opponent_list = mBoard.getNewPiecesByIndex(pieces);
			
			if(new_opponent_list.size() > opponent.getPieces().size()){ //sincronize opponent pieces
				int index;
				for(LogicPiece piece : new_opponent_list){
					index = piece.getPieceIndex();
					if(!opponent.containsPiece(index)){
						opponent.addPiece(index, mBoard);
						catchPieceAnimation(this.opponent.getAssignedArea().getX());
						break;
					}
				}
			}
		}	
	}
	
	private void setLastTurn(String turn){
		this.last_turn = turn;
	}
	
	private String getLastTurn(){
		return this.last_turn;
	}
	
	/**
	 * A null last turn counts as a change, so the first turn of a round resets the countdown.
	 */
	private boolean turnHasChanged(String actual_turn){
		return (getLastTurn() == null || !getLastTurn().equalsIgnoreCase(actual_turn));
	}
	
	/**
	 * Only "TURN1", ignoring case, maps to player 1; every other state string maps to player 2.
	 */
	private void changeTurnFromString(String turn_string){
		int turn = (turn_string.equalsIgnoreCase("TURN1")) ? 1 : 2;
		
		player.isCurrentPlayer = (player_number == turn);
		opponent.isCurrentPlayer = (opponent_number == turn);
		
		if(player.isCurrentPlayer){
			player.getAssignedArea().select();
			// Repeated messages within the same turn, such as a resync, keep the running countdown
			// instead of restarting it at 40.
			if(this.turnHasChanged(turn_string))
				this.seconds_to_aut_move = MultiplayerGameActivity.SEC_AUT_MOVE;
			// The move timer is registered only once per turn cycle, so it cannot tick twice per
			// second.
			if(!this.timer_registered){
				mScene.registerUpdateHandler(getMoveTimerHandler());
				this.timer_registered = true;
			}
			setArrows(mGraphicBoard.getArrowDirection());
		}
		else{
			//turno dell'avversario: frecce nascoste
			this.opponent.getAssignedArea().select();
			this.setArrows(-1);
		}
		this.setLastTurn(turn_string);
		mGraphicBoard.setEnableTouch(true);
		setVisibleSpritesTimer(player.isCurrentPlayer);
		opponent.updateArea();
		player.updateArea();
	}
	//SINCRONIZZAZIONE
	protected void refreshBoard(JSONArray pieces_on_table, JSONArray pieces_in_stock) throws Exception {
		LinkedList<LogicPiece> new_pieces_on_table = mBoard.getNewPiecesByIndex(pieces_on_table);
		
		// Equal sizes mean no new piece, so only the equality check runs.
		if(new_pieces_on_table.size() != mBoard.getPiecesOnBoard().size()){
			// la board e' cambiata!
			if(mBoard.getPiecesOnBoard().size()>0){
				LogicPiece new_piece;
				LogicPiece table_piece;
				
				// An unchanged first piece means the new piece went on the right end; for board
				// [3,8] becoming [3,8,12], piece 12 is played next to 8.
				if(new_pieces_on_table.getFirst().getPieceIndex() == mBoard.getPiecesOnBoard().getFirst().getPieceIndex()){
					new_piece    = new_pieces_on_table.getLast();
					table_piece  = mBoard.getPiecesOnBoard().getLast();
				}
				else {
					new_piece    = new_pieces_on_table.getFirst();
					table_piece  = mBoard.getPiecesOnBoard().getFirst();
				}
				
				LogicPiece player_piece = opponent.getPieceByIndex(new_piece.getPieceIndex());
				GraphicPiece g_player_piece = mPieceFactory.getGraphicsPieceByIndex(player_piece.getPieceIndex());
				// The piece starts above the screen at the opponent's area, and doMove then moves
				// it onto the table.
				g_player_piece.setPosition(opponent.getAssignedArea().getX(),-g_player_piece.getHeight());
				opponent.doMove(player_piece, table_piece,mBoard);				
			}
			else {
				// On an empty board the single piece is played with no neighbour.
				int index= new_pieces_on_table.getFirst().getPieceIndex();
				LogicPiece player_piece = opponent.getPieceByIndex(index);
				opponent.doMove(player_piece, null, mBoard);
			}
		}
		
		if(!Board.checkBoardsAreEquals(mBoard.getPiecesOnBoard(),new_pieces_on_table)){
			throw new Exception("Board are not equal");
		}
						
	}
	
	/**
	 * Every piece set is attached to LAYER_PIECES and made touchable; stock pieces are parked
	 * above the screen, and the player areas are attached last so they draw over the pieces.
	 */
	private void attachPiecesOnScene(){
		Log.d("DOMINOES", "attacco le aree alla scena");
		mPieceFactory.initializeGraphicPieces();
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES, player.getPieces());
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES, opponent.getPieces());
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES, mBoard.getPiecesInStock());
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES, mBoard.getPiecesOnBoard());
		mGraphicBoard.setBoardPiecesPosition(mBoard.getPiecesOnBoard());
		mGraphicBoard.setPiecesPosition(mBoard.getPiecesInStock(),0f,-GameFeatures.PieceHeight);
		mScene.getChild(LAYER_PIECES).attachChild(player.getAssignedArea());
		mScene.getChild(LAYER_PIECES).attachChild(opponent.getAssignedArea());
		Log.d("DOMINOES", "finito di attaccare le aree");
	}

	/**
	 * One timer is created on first use and reused; it fires about every 1.01 seconds and resets
	 * itself so it keeps repeating while it is registered.
	 */
	private TimerHandler getMoveTimerHandler(){
		if(mMoveTimerHandler==null){
			ITimerCallback callback = new ITimerCallback(){

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();

					// Starting from 40, the value counts down to 1 over 39 ticks with a warning
					// sound from 10 down, and the next tick closes the chat frames and makes the
					// automatic move.
					if(player.isCurrentPlayer){		
						if(seconds_to_aut_move<=1){
							onClickCancel(null);
							automaticMove();
						}else{
							if(seconds_to_aut_move<=10){
								playSound(SoundsManager.LAST_SECONDS_SOUND);
							}
							seconds_to_aut_move--;
						}
						mTextTimer.setText(String.valueOf(seconds_to_aut_move));
					}
				}
				
				// While the sync dialog shows, the player is out of contact, so the game is ended
				// locally and a leave request is sent; otherwise the countdown resets and a draw
				// is requested, which becomes a pass if the stock is empty.
				private void automaticMove(){
					if(synchDialog != null && synchDialog.isShowing()){
						runOnUpdateThread(setTerminateGame());
						new Thread(getLeaveGameServerMethod()).start();
					}else{
						seconds_to_aut_move = MultiplayerGameActivity.SEC_AUT_MOVE;
						playSound(SoundsManager.LAST_SECOND_SOUND);
						runServerMethods(getCatchServerMethod(), true);
					}
				}
			};
			mMoveTimerHandler = new TimerHandler(1.01f,false,callback);
		}
		mMoveTimerHandler.reset();
		return mMoveTimerHandler;
	}
	
	/**
	 * Once a second it checks the seconds since time_last_move, truncated, so 25,300 ms gives 25;
	 * at SEC_SYNC or when offline it resyncs.
	 */
	private TimerHandler getRegisterCallbackTimerHandler(){
		if(mCbkTimerHandler==null){
			ITimerCallback callback = new ITimerCallback(){

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();

					long time = System.currentTimeMillis() - time_last_move;
					
					int seconds = (int)(time/1e3);

					if(seconds >= MultiplayerGameActivity.SEC_SYNC || !Tools.isOnline(getBaseContext())){
						// Resetting the time first keeps the next resync at least SEC_SYNC seconds
						// away, even while this one is still running.
						time_last_move = System.currentTimeMillis();
						Log.d("DOMINOES", "reg call timer handler");
						Runnable r = new Runnable() {
							@Override
							public void run() {
								showDialogSynch();
								synchronizeStateFromServer();
							}
						};
						new Thread(r).start();
					}	
				}
			};
			mCbkTimerHandler = new TimerHandler(1.01f,false,callback);
		}
		mCbkTimerHandler.reset();
		return mCbkTimerHandler;
	}
	
	/**
	 * The text is cleared each time, so a new turn shows no stale number until the first tick.
	 */
	private void setVisibleSpritesTimer(boolean visible){
		this.mTextTimer.setVisible(visible);
		this.mTextTimer.setText("");
		this.mHourglassSprite.setVisible(visible);
	}
	
	private void showToastOnUIThread(final String text){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MultiplayerGameActivity.this, text, Toast.LENGTH_SHORT).show();	
			}
		});
	}
	
	/**
	 * A one-shot timer that unregisters itself and detaches the entity on the update thread after
	 * the given delay.
	 */
	private void detachEntity(final IEntity entity, float pTimerSeconds){
		mScene.registerUpdateHandler(new TimerHandler(pTimerSeconds, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				mScene.unregisterUpdateHandler(pTimerHandler);
				runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						entity.detachSelf();
					}
				});
			}
		}));
	}
	
	/**
	 * Creates the dialog asking the user to confirm leaving the game.
	 * @return AlertDialog
	 */
	public AlertDialog getDialogFinishActivity(){
		// Built once and reused; OK sends the leave request in the background and closes the
		// activity, while Cancel only dismisses the dialog.
		if(this.finishDialog == null){
			finishDialog = new AlertDialog.Builder(this)
			.setTitle(GameFeatures.exitText)
			.setIcon(R.drawable.icon)
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					runServerMethods(getLeaveGameServerMethod(), false);
					finish();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//cancel
				}
			})
			.create();
		}
		return this.finishDialog;
	}
	/**
	 * Shows a dialog to inform the user that the synchronization is in progress.
	 */
	public void showDialogSynch(){
		runOnUiThread(new Runnable() {
            @Override 
            public void run(){
				// Built once; cancelling it opens the leave dialog instead of resuming.
				if(synchDialog == null){
					synchDialog = new ProgressDialog(MultiplayerGameActivity.this);
					synchDialog.setMessage(getString(R.string.synch_in_progress));
					synchDialog.setTitle(getString(R.string.app_name));
					synchDialog.setIcon(R.drawable.icon);
					synchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							showAlertDialogOnUIThread(getDialogFinishActivity());
						}
					});
				}
				
				// It is not shown again while already visible or while the leave dialog is open.
				if(!synchDialog.isShowing() && !getDialogFinishActivity().isShowing())
					synchDialog.show();
				
            }
		});
	}
	
	/**
	 * Keeps trying for about 15 seconds of wall time: while offline it sleeps 2 seconds between
	 * checks, and once online a single successful call ends the loop; exceptions retry at once.
	 */
	private Runnable getLeaveGameServerMethod(){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				/*
				 * provo a fare la richiesta per 15 sec
				 */
				int elapsed = 0;
				boolean done = false;
				Log.d("DOMINOES_LEAVE","entrato getLeaveGameServerMethod()");
				long time = System.currentTimeMillis();
							
				while(!done && elapsed<15){
					try {
						elapsed= (int)((System.currentTimeMillis() - time)/1e3);
						if(!Tools.isOnline(MultiplayerGameActivity.this))
							Thread.sleep(2000);
						else{
							Configuration.getProxy().LeaveGame(match_code, player_number);
							done = true;
							Log.d("DOMINOES_LEAVE", "provata chiamata");
						}
					} catch (Exception e) {
						Log.d("DOMINOES_LEAVE", e.getMessage());
					}
				}
				Log.d("DOMINOES","Chiamato!!!");
			}
		};
		return r;
	}
	
	/**
	 * Intercepts the back and menu keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Before the scene exists, every key is reported as handled without any action.
		boolean handled = true;
		if(mScene != null){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				// Back first closes an open menu child scene and only otherwise asks to leave;
				// Menu toggles the menu scene.
				if(mScene.hasChildScene()) {
					mScene.getChildScene().back();
				} else {
					showAlertDialogOnUIThread(getDialogFinishActivity());
				}
			} else if(keyCode == KeyEvent.KEYCODE_MENU){
				if(mScene.hasChildScene()) {
					mScene.getChildScene().back();
				} else {
					mScene.setChildScene(createMenuScene(), false, false, true);
				}
			}else{
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	protected MenuScene createMenuScene(){
		return andEngineHelper.createMenuScene(mCamera, Tools.isSoundEnable(this), this, getBaseContext(), false);
	}	
	
	/**
	 * The region is cloned so each sprite owns its own copy; an unknown code makes get return null
	 * and the clone call throw, which reaches handlerMethod's catch block.
	 */
	private void showEmoticon(String code) {
		Log.d("dominoes", "sono dentro al RUN");
		final Sprite emoticon = new Sprite(0, 0, emoticon_map.get(code).clone());
		
		float centerX = this.mCamera.getCenterX() - emoticon.getWidth() / 2;
		float centerY = this.mCamera.getCenterY() -emoticon.getHeight() / 2;
		
		emoticon.setPosition(centerX, centerY);

		mScene.getChild(LAYER_END_GAME).attachChild(emoticon);
	
		// Grows from nothing to full size over 1.5 seconds in the centre of the camera, then is
		// removed one second later.
		emoticon.registerEntityModifier(new ScaleModifier(1.5f, 0, 1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
				// DO NOTHING
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				detachEntity(emoticon, 1.f);
			}
		}));
	}
	
	
	/**
	 * Dialogs are shown from the UI thread because callers run on the update and worker threads.
	 */
	private void showAlertDialogOnUIThread(final AlertDialog dialog){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					dialog.show();		
			}
		});
	}
	
	private void showDialogOnUIThread(final Dialog dialog){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialog.show();					
			}
		});
	}
	
	private void showProgressDialogOnUIThread(final ProgressDialog dialog){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();					
			}
		});
	}
	
	/**
	 * Created once; it cannot be cancelled by the user and is closed only by the first server
	 * message or by initializeBoard.
	 */
	private ProgressDialog getProgressDialogWaitOpponet(){
		if(dialogWaitOpponent == null){
			dialogWaitOpponent = new ProgressDialog(this);
			dialogWaitOpponent.setTitle(getString(R.string.app_name));
			dialogWaitOpponent.setMessage(getString(R.string.waiting_opponent));
			dialogWaitOpponent.setIcon(R.drawable.icon);
			dialogWaitOpponent.setCancelable(false);
			dialogWaitOpponent.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					//do nothing
				}
			});
		}
		return dialogWaitOpponent;
	}
		
	/**
	 * Runs a server method on a new thread, or shows the synch dialog when offline.
	 * 
	 * @param server_method
	 * @param move: true if the method is a move operation
	 */
	private void runServerMethods(Runnable server_method, boolean move){
		if(Tools.isOnline(this)){
			if(move){
				player.isCurrentPlayer = false;
				this.unregisterAutomaticMove();
			}
			this.time_last_move = System.currentTimeMillis();
			new Thread(server_method).start();
		}else{
			showDialogSynch();
		}
	}
	
	/**
	 * Resets the channel manager so the server state is sent again.
	 */
	private void synchronizeStateFromServer() {
		// Only a successful reset restarts the SEC_SYNC window; a failure is only logged.
		Log.d("DOMINOES", "synchronizeStateFromServer");
		
		try {
			Configuration.resetChannelManager(match_code, callbackID, mHandler);
			this.time_last_move = System.currentTimeMillis();
		} catch (Exception e) {
			Log.d("DOMINOES", "sono sul catch del synch");
		}
	}
	
	/**
	 * getMoveTimerHandler returns the same timer instance, so the registered one is removed, and
	 * the countdown goes back to 40.
	 */
	private void unregisterAutomaticMove() {
		this.setVisibleSpritesTimer(false);
		boolean res = mScene.unregisterUpdateHandler(getMoveTimerHandler());
		timer_registered = false;
		Log.d("DOMINOES", "unregister timer -> " + Boolean.toString(res));
		
		seconds_to_aut_move = MultiplayerGameActivity.SEC_AUT_MOVE;
	}
	
	/**
	 * Shows the round winner with the points gained, computed as the server total minus the local
	 * total; for example, a server total of 57 against a local total of 40 shows "+ 17".
	 */
	private void endManche(int player_win, JSONObject value) throws JSONException {
		JSONArray players = Methods.getPlayers(value);
		mGraphicBoard.setArrowDirection(-2);
		JSONObject player_obj = null;
		if(players.getJSONObject(0).getInt("player_number")==player_win){
			player_obj = players.getJSONObject(0);
		}
		else 
			player_obj = players.getJSONObject(1);
		final StringBuilder text = new StringBuilder();
		
		text.append(Methods.getReason(value) + " ");
		text.append(player_obj.getString("name"));
		text.append(" + ");
		int points = player_obj.getInt("points");
		if(player_win==player_number){
			points -= player.getTotalPoint();
		}
		else {
			points -= opponent.getTotalPoint();
		}
		text.append(String.valueOf(points));
		
		// The text is attached to the scene root, above all layers, on the update thread.
		runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				playSound(SoundsManager.GONG_SOUND);
				mScene.attachChild(getEndMancheText(text.toString()));								
			}
			
		});
	}
	
	/**
	 * The winner and loser names come from this device's username and the opponent; "Opponent"
	 * stands in if no opponent has been built yet.
	 */
	private void setEndGameScene(int player_win, JSONObject value) {
		String username, loser;
		
		if(player_win==player_number){
			username = Configuration.getUsername(this);
			loser = opponent!=null ? opponent.PlayerName : "Opponent"; 
		}
		else {
			username = opponent!=null ? opponent.PlayerName : "Opponent"; 
			loser = Configuration.getUsername(this);
		} 
		final String reason = Methods.getReason(username, loser, value);
		createEndScene(reason);
	}
	
	/**
	 * Posted on the update thread by automaticMove when the player has stayed out of sync until
	 * the countdown ran out.
	 */
	private Runnable setTerminateGame(){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				//elimino il dialogo
				if(synchDialog != null && synchDialog.isShowing())
					synchDialog.dismiss();
				
				createEndScene(getString(R.string.terminate_game));
			}
		};
		
		return r;
	}
	
	private void createEndScene(final String end_text){
		// Wipes the match: chat frames close, touch areas and both timers go away, and every layer
		// is detached before the end text and restart button are drawn.
		onClickCancel(null);
		mScene.clearTouchAreas();
		mScene.clearUpdateHandlers();
		mScene.detachChildren();
		mScene.attachChild(new Sprite(0, 0, mBackgroundTextureRegion));
		
		final Text end_game_text = new Text(0, 0, mFont, end_text,  HorizontalAlign.CENTER);
		// Centred using the unscaled size; the text then scales from 0.1 to 2 over 3 seconds.
		end_game_text.setPosition((CAMERA_WIDTH - end_game_text.getWidth())*0.5f, mCamera.getCenterY()-end_game_text.getHeight());
		end_game_text.registerEntityModifier(new ScaleModifier(3, 0.1f, 2));
		mScene.attachChild(end_game_text);
		
		// The restart button sits below the end text, centred, and touching it closes the
		// activity.
		btnRestart = new ButtonRestart(
				mCamera.getCenterX() - (ButtonRestartTexture.getWidth() / 2), mCamera.getCenterY() + (end_game_text.getHeight()), ButtonRestartTexture);
		mScene.attachChild(btnRestart);
		mScene.registerTouchArea(btnRestart);
		
		if(this.synchDialog != null && this.synchDialog.isShowing()){
			synchDialog.dismiss();
		}
	}
	
	/**
	 * Centred, scaled from 0.1 to 2 over 2 seconds, then detached almost immediately afterwards.
	 */
	private Text getEndMancheText(String text){
		final Text end_manche_text = new Text(0, 0, mFont,text);
		end_manche_text.setPosition((CAMERA_WIDTH - end_manche_text.getWidth())*0.5f, (CAMERA_HEIGHT - end_manche_text.getHeight())*0.5f);
		end_manche_text.registerEntityModifier(new ScaleModifier(2, 0.1f, 2,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
				//unused	
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
				detachEntity(pItem,0.01f);
			}
		}));
		return end_manche_text;
	}
	
	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		// While not paused, focus is always passed on as true, so dialogs on top do not count as
		// focus loss; after onPause the real value is used.
		super.onWindowFocusChanged(!this.mEngineStopPermit || pHasWindowFocus);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		mEngineStopPermit = false;
		int time = (int) ((System.currentTimeMillis() - Tools.getTimeStamp(this))/1e3);
		// For example, a saved 30 seconds and 12 seconds away give 18; a negative result makes the
		// next tick trigger the automatic move.
		seconds_to_aut_move = Tools.getCountdown(this) - time;
	}
	
	@Override
	protected void onPause() {
		// The countdown and time are saved before super.onPause so onResume can subtract the time
		// away.
		mEngineStopPermit = true; 

		Tools.setTimeStamp(this, System.currentTimeMillis());
		Tools.setCountdown(this, seconds_to_aut_move);
		super.onPause();
	}

	@Override
	public void onLoadGameSceneComplete() {
		initializeGame();
	}
	
	@Override
	public void onUnloadResources() {
		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		Log.d("DOMINOES", "current player : "+ Boolean.toString(player.isCurrentPlayer));
		Log.d("DOMINOES", "enable touch : "+ Boolean.toString(mGraphicBoard.isEnableTouch()));
		if(mGraphicBoard.isEnableTouch()){
			if(pSceneTouchEvent.isActionDown()) {
				mTouchX = pSceneTouchEvent.getMotionEvent().getX();
				mTouchY = pSceneTouchEvent.getMotionEvent().getY();
			}
			else if(pSceneTouchEvent.isActionMove() && pTouchArea instanceof GraphicPiece) {
				GraphicPiece gPiece = (GraphicPiece)pTouchArea;
				LogicPiece lPiece = mPieceFactory.getLogicPieceByIndex(gPiece.getIndex());
				if(mBoard.isPieceOnBoard(lPiece)){
					this.moveBoard(pSceneTouchEvent);
				}
				else{ 
					// The hand scrolls only when it holds more than 10 pieces, and only when
					// dragging one of the player's own pieces.
					if(player.getPieces().size()>10){
						if(player.containsPiece(lPiece.getPieceIndex())){
							movePlayerPieces(pSceneTouchEvent);
						}
					}
				}
			}
			else if(pSceneTouchEvent.isActionUp() && player.isCurrentPlayer){
				if(Tools.isOnline(MultiplayerGameActivity.this.getApplicationContext()))
					playerMove(pTouchArea);
				else
					showDialogSynch();
			}
		}
		return false;
	}

	/**
	 * Calculate the offset of touch in the scene
	 * @param pSceneTouchEvent
	 * @return
	 */
	private float getOffsetFromScene(TouchEvent pSceneTouchEvent){
		float newX = pSceneTouchEvent.getMotionEvent().getX();
		float newY = pSceneTouchEvent.getMotionEvent().getY();

		float mTouchOffsetX = newX - mTouchX;
		float mTouchOffsetY = newY - mTouchY;
		
		this.mTouchX = newX;
		this.mTouchY = newY;
		return mTouchOffsetX;
	}
	
	private void moveBoard(TouchEvent pSceneTouchEvent){
		float mTouchOffsetX = this.getOffsetFromScene(pSceneTouchEvent);
		if(this.isValidMoveBoard(mTouchOffsetX)){
			mGraphicBoard.addPositionX(mTouchOffsetX, mBoard.getPiecesOnBoard());
		}
		if(Math.abs(mTouchOffsetX) > GameFeatures.offsetMoveTableForSelPiece){
			mGraphicBoard.setSelectedPiece(null);
		}
	}
	
	/**
	 * Allows a scroll only if the first piece stays left of CAMERA_WIDTH minus its height and the
	 * last piece stays right of 0; for example, a first piece at 700, 60 high, with offset 30
	 * gives 730 < 740, which passes.
	 */
	private boolean isValidMoveBoard(float offset){
		LogicPiece l_first_piece = mBoard.getPiecesOnBoard().getFirst();
		LogicPiece l_last_piece = mBoard.getPiecesOnBoard().getLast();

		GraphicPiece g_first_piece = mPieceFactory.getGraphicsPieceByIndex(l_first_piece.getPieceIndex());
		GraphicPiece g_last_piece = mPieceFactory.getGraphicsPieceByIndex(l_last_piece.getPieceIndex());
		
		boolean first_ok;
		
		if((g_first_piece.getX() +offset) < CAMERA_WIDTH -g_first_piece.getHeight()){
			first_ok = true;
		} else{
			first_ok  = false;
		}

		boolean last_ok;
		
		if((g_last_piece.getX() + offset) > 0){
			last_ok = true;
		} else{
			last_ok  = false;
		}
		return  (first_ok && last_ok);
	}
	
	/**
	 * Same bounds as the board scroll, applied to the first and last pieces of the player's hand.
	 */
	private boolean isValidMovePlayerPieces(float offset){
		LogicPiece l_first_piece = player.getPieces().getFirst();
		LogicPiece l_last_piece = player.getPieces().getLast();

		GraphicPiece g_first_piece = mPieceFactory.getGraphicsPieceByIndex(l_first_piece.getPieceIndex());
		GraphicPiece g_last_piece = mPieceFactory.getGraphicsPieceByIndex(l_last_piece.getPieceIndex());
		
		boolean first_ok;
		if((g_first_piece.getX() + offset) < CAMERA_WIDTH -g_first_piece.getHeight()){
			first_ok = true;
		} else{
			first_ok  = false;
		}

		boolean last_ok;
		if((g_last_piece.getX() + offset) > 0){
			last_ok = true;
		} else{
			last_ok  = false;
		}
		return  (first_ok && last_ok);
	}
	
	private void movePlayerPieces(TouchEvent pSceneTouchEvent){
		float mTouchOffsetX = this.getOffsetFromScene(pSceneTouchEvent);
		if(this.isValidMovePlayerPieces(mTouchOffsetX)){
			mGraphicBoard.addPositionX(mTouchOffsetX, this.player.getPieces());
		}
	}
	
	/**
	 * Expects a GraphicPiece; tapping a board piece with a hand piece selected tries to play the
	 * selected piece against it.
	 */
	private void playerMove(Scene.ITouchArea pTouchArea){
		GraphicPiece gPiece = (GraphicPiece)pTouchArea;
		LogicPiece lPiece = mPieceFactory.getLogicPieceByIndex(gPiece.getIndex());			
		if(mBoard.isPieceOnBoard(lPiece)){
			if(mGraphicBoard.hasSelectedPiece()){
				LogicPiece selected_piece = mPieceFactory.getLogicPieceByIndex(mGraphicBoard.getSelectedPiece().getIndex());
				int direction = mBoard.getPieceDirectionOnBoard(lPiece.getPieceIndex(), selected_piece);
				// A negative direction means the pieces do not connect at that end; on success,
				// Board notifies colleagueChanged, which sends the move.
				if(direction>=0){
					player.doMove(selected_piece, lPiece, mBoard);							
					player.isCurrentPlayer = false;
					mGraphicBoard.setSelectedPiece(null);
				}
				else{
					playSound(SoundsManager.ERROR_SOUND);
				}
			}
		}
		else{
			//tavolo vuoto: il pezzo viene giocato subito, altrimenti viene selezionato
			if(!this.hasPieceOnTable()){
				player.doMove(lPiece, null, mBoard);
			} else {
				mGraphicBoard.setSelectedPiece(gPiece);
			}
		}
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		boolean handled = true;
		
		switch (pMenuItem.getID()) {
			case andEngineHelper.MENU_RESUME:
				mScene.getChildScene().back();
				break;
			case andEngineHelper.MENU_HELP:
				startActivity(new Intent(this,Help.class));
				break;
			case andEngineHelper.MENU_QUIT:
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						showAlertDialogOnUIThread(getDialogFinishActivity());
					}
				});
				break;
			case andEngineHelper.MENU_SOUND:
				boolean sound_enabled = Tools.isSoundEnable(this);
				
				// The icon tile is set from the state before it is flipped, and then the stored
				// setting is inverted.
				setmMenuSoundTextureRegion(sound_enabled);
				
				Tools.setSoundEnabled(this, !sound_enabled);
				mScene.getChildScene().back();
				break;
			default:
					handled = false;
				break;
		}
		return handled;
	}
	
	private void setmMenuSoundTextureRegion(boolean sound){
		if(sound){
			mMenuSoundTextureRegion.setCurrentTileIndex(0,0);
		}else{
			mMenuSoundTextureRegion.setCurrentTileIndex(0,1);
		}
	}
	
	private String getFlagFromJSON(JSONObject obj) throws JSONException{
		// Flag codes are lowercased to match the asset file names; a missing flag uses "xx".
		return obj.has("flag") ? obj.getString("flag").toLowerCase() : "xx";
	}
	
	@Override
	public void colleagueChanged(IChangeable collegue, Object data) {
		if(collegue instanceof Board){
			mGraphicBoard.refreshBoard(((Board)collegue).getPiecesOnBoard());
			if(mBoard.getCurrentUser() == player_number){
				int index = ((BoardChange)data).getPlayer_piece().getPieceIndex();
				// The move is sent with move=true, which ends the local turn and stops the
				// countdown.
				runServerMethods(getNextMoveServerMethod(index), true);
				player.removePiece(((BoardChange)data).getPlayer_piece());
				mGraphicBoard.orderBottomTablePieces(player.getPieces());
			}else{
				opponent.removePiece(((BoardChange)data).getPlayer_piece());
			}
		}
	}
	
	@Override
	protected void createColleague() {
	}
	

	/*
	 * 
	 * ****************************************************************************************************
	 * CLASSI INTERNE
	 * ****************************************************************************************************
	 */

	
	public class ChatArea extends AnimatedSprite{
		
		private static final int charMax = 26;
		
		public ChatArea(float pX, float pY, TiledTextureRegion pTiledTextureRegion){
			super(pX, pY, pTiledTextureRegion);
		}
		
		/**
		 * Each line holds at most charMax characters.
		 */
		public void addText(String text, Font mFont){
			ChangeableText txt = new ChangeableText(0, 0, mFont, "", charMax);
			txt.setText(text, true);
			int offset_y = 10;
			txt.setPosition(2, offset_y + (getChildCount()*25) );
			attachChild(txt);
			if(getChildCount() > 3){
				refreshView();
			}
		}
		
		private void refreshView(){
			for(int i = getChildCount() - 1 ; i >= 1 ; i--){
				getChild(i).setPosition(getChild(i-1));
			}
			detachEntity(getChild(0),0.001f);
		}
	}
	
	/**
	 * Icon button that opens the chat frame it was given on finger up, and consumes the touch.
	 */
	public class ChatButton extends Sprite {

		private View mView; 
		
		public ChatButton(View v,float pX, float pY, TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
			this.mView = v;

		}

		@Override
		public boolean onAreaTouched(
				final TouchEvent pSceneTouchEvent, 
				final float pTouchAreaLocalX,
				final float pTouchAreaLocalY) {
			
			if(pSceneTouchEvent.isActionUp()){
				openChatView(mView);
			}
			
			return true;
		}
		
	}
	
	
	/**
	 * Used for both the draw and the pass sprite; it reacts only during the local player's turn
	 * and always consumes the touch.
	 */
	class MorePieceButton extends AnimatedSprite {
		public MorePieceButton(float pX, float pY,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTiledTextureRegion);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(player.isCurrentPlayer){
				if(pSceneTouchEvent.isActionDown()) {
					mMorePiecesTextureRegion.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()) {
					mMorePiecesTextureRegion.setCurrentTileIndex(0);
					// Drawing is refused while the table is empty or while the player has a
					// playable piece; otherwise the catch call runs, which passes if the stock is
					// empty.
					if(!hasPieceOnTable()){
						showToastOnUIThread(GameFeatures.FirstPieceString);
					} else{
						if(mBoard.canPlayerMove(player))
							showToastOnUIThread(GameFeatures.AvailablePieceString);
						else {
							runServerMethods(getCatchServerMethod(),true);
						}
					}
				}
			}
			return true;
		}
	}
	
	/**
	 * Button to restart game
	 *
	 */
	
	class ButtonRestart extends AnimatedSprite{
		public ButtonRestart(float pX, float pY,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTiledTextureRegion);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
			if(pSceneTouchEvent.isActionDown())
				setCurrentTileIndex(1);
			else if(pSceneTouchEvent.isActionMove()){
				if (!this.contains(pSceneTouchEvent.getX()-10, pSceneTouchEvent.getY() - 10) || !this.contains(pSceneTouchEvent.getX()+10, pSceneTouchEvent.getY() + 10))
					setCurrentTileIndex(0);
			}else if(pSceneTouchEvent.isActionUp()){
				finish();
			}
			return true;
		}
	}
	
	/**
	 * Scrolls the table in its fixed direction on finger up, but only during the local player's
	 * turn with board touch enabled, and then updates which arrow shows.
	 */
	class Arrow extends AnimatedSprite {
		
		private int direction = -1;
		
		public Arrow(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int direction){
			super(pX, pY, pTiledTextureRegion);
			this.direction = direction;
		}
		
		public int getDirection() {
			return direction;
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(pSceneTouchEvent.isActionUp() && player.isCurrentPlayer && mGraphicBoard.isEnableTouch()) {
				mGraphicBoard.moveTable(getDirection(), null);
				setArrows(getDirection());
			}
			
			return true;
		}	
	}
}
