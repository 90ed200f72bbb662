/*
 * Runs a dominoes game as an AndEngine activity and also acts as the mediator: buttons, the board
 * and players report to colleagueChanged, which sends each event to a handler. onLoadGameResources
 * loads every texture and font, and onLoadGameScene builds a five-layer scene whose splash layer
 * holds the menu buttons. A quick game or tournament creates a Board and GraphicBoard, and
 * initializeGame then deals and lays out the round. The human plays by touch, while the repeating
 * gameStateTimer plays CPU turns through gameStateMethod and gameState, which settle blocked
 * games, won rounds and won games. The shared fields mBoard, players, human and mGraphicBoard are
 * nulled by endGame or resetScene, so the input handlers check them before use, and a game can be
 * saved to and restored from one of two SharedPreferences files.
 */
package com.syreno.dominoes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syreno.dominoes.button.Arrow;
import com.syreno.dominoes.button.ButtonFacebook;
import com.syreno.dominoes.button.ButtonHeyZapp;
import com.syreno.dominoes.button.ButtonMoreGames;
import com.syreno.dominoes.button.ButtonMultiplayer;
import com.syreno.dominoes.button.ButtonPlay;
import com.syreno.dominoes.button.ButtonRestart;
import com.syreno.dominoes.button.ButtonTournament;
import com.syreno.dominoes.button.MorePieceButton;
import com.syreno.dominoes.button.PurchaseButton;
import com.syreno.dominoes.common.Configuration;
import com.syreno.dominoes.common.PlayerArea;
import com.syreno.dominoes.common.SoundsManager;
import com.syreno.dominoes.common.Tools;
import com.syreno.dominoes.common.TransparentBitmapTextureAtlasSource;
import com.syreno.dominoes.common.andEngineHelper;
import com.syreno.dominoes.interfaces.IChangeable;
import com.syreno.dominoes.mediator.BoardChange;
import com.syreno.dominoes.mediator.DominoesMediator;
import com.syreno.dominoes.mediator.PlayerChange;
import com.syreno.tools.FacebookUtils;
import com.syreno.tools.MoreGames;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.heyzap.sdk.HeyzapLib;

import java.util.LinkedList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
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
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.json.JSONArray;
import org.json.JSONObject;

public class Game extends DominoesMediator {

	/**
	 * Direction codes shared by Arrow, GraphicBoard.mustMoveTable/moveTable and
	 * setArrowVisibility; RIGHT is 0 and LEFT is 1, so a switch on either must use these names
	 * rather than layer indices.
	 */
	public final static int LEFT = 1;
	public final static int RIGHT = 0;

	/**
	 * Mode ids that pick the save file: QUICK_GAME maps to "resume_game" and TOURNAMENT to
	 * "resume_tournament" in getPreferencesByID, setContinueMode and getContinueDialog.
	 */
	private final static int QUICK_GAME = 100;
	private final static int TOURNAMENT = 101;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;
	private Scene mScene;

	/**
	 * In-memory copies of the stored "canContinue" flag, read when the play or tournament button
	 * is touched and cleared by setContinueMode.
	 */
	private boolean canContinueGame = false;
	private boolean canContinueTournament = false;
	/**
	 * Set for tournaments; it chooses the save file, adds the trophy sprite, and makes gameState
	 * remove the worst player instead of ending the game while more than two players remain.
	 */
	protected boolean isTournament;

	private Board mBoard;
	private GraphicBoard mGraphicBoard;
	/**
	 * Holds the turn order; null before the first round, built by initializePlayers or
	 * inizializePlayersFromJSON, and nulled again by endGame and resetScene.
	 */
	protected Player players;
	public SinglePlayer human;

	/**
	 * Layer indices into the LAYER_COUNT (5) empty entities that onLoadGameScene attaches in
	 * order: 0 background, 1 pieces, 2 draw/pass buttons, 3 splash menu, 4 end-game screen. Later
	 * children are drawn over earlier ones, so the end-game layer covers everything.
	 */
	private final static int SPLASHSCREEN = 3;
	protected static final int LAYER_END_GAME = 4;

	/**
	 * Running x of the next menu button; each create*Button call places a button here and then
	 * advances it by one button width plus spaceButtons.
	 */
	private int buttonsX;
	private float buttonsY;
	private int spaceButtons;
	private static final int LAYER_COUNT = 5;
	
	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_PIECES = 1;
	public static final int LAYER_MORE_PIECE = 2;
		
	/**
	 * Both buttons sit at the same bottom-right spot; checkMorePieces hides the draw button and
	 * shows the pass button once the stock is empty.
	 */
	private MorePieceButton MorePiecesSprite;
	private MorePieceButton PassSprite;

	private Sprite SplashScreenSprite;
	private Sprite BackgroundSprite;
	/**
	 * One texture region per tile, filled by fillDictonary in the order 0-0 … 0-6, 1-1 … 1-6, up
	 * to 6-6.
	 */
	private LinkedList<TiledTextureRegion> PieceDictonary;

	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mSplashScreenTextureRegion;

	private ButtonPlay btnPlay;
	private AnimatedSprite btnTournament;
	private ButtonRestart btnRestart;
	private AnimatedSprite moreGamesBtn;
	private AnimatedSprite multiplayerBtn;

	private TiledTextureRegion mArrowsTextureRegion;
	private TiledTextureRegion mPlayerTextureRegion;
	private TiledTextureRegion mMorePiecesTextureRegion;
	private TiledTextureRegion mPiecesBarTextureRegion;

	private AnimatedSprite arrow_left;
	private AnimatedSprite arrow_right;
	private TiledTextureRegion mMoreGamesTextureRegion;
	private TiledTextureRegion mMultiplayerTextureRegion;

	/**
	 * Bar area under the human's hand, built once in onLoadGameScene along the bottom edge.
	 */
	private PlayerArea rectUtente = null;

	private Font mFontWhite;
	private Font mFontBlack;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mFontTextureBlack;

	private BitmapTextureAtlas mBackgroundTextureAtlas;
	private BitmapTextureAtlas mPassTextureAtlas;
	private TiledTextureRegion mPassTextureRegion;
	private BitmapTextureAtlas PiecesRetro_BitmapTextureAtlas;
	private TiledTextureRegion PiecesRetroTexture;

	private BitmapTextureAtlas mSplashScreenTextureAtlas;
	private BitmapTextureAtlas ButtonPlay_BitmapTextureAtlas;
	private TiledTextureRegion ButtonPlayTexture;
	private BitmapTextureAtlas ButtonTournament_BitmapTextureAtlas;
	private TiledTextureRegion ButtonTournament;
	private BitmapTextureAtlas ButtonRestart_BitmapTextureAtlas;
	private TiledTextureRegion ButtonRestartTexture;

	private BitmapTextureAtlas ButtonMoreGames_BitmapTextureAtlas;
	private BitmapTextureAtlas ButtonMultiplayer_BitmapTextureAtlas;

	private BitmapTextureAtlas mPlayerTextureAtlas;
	private BitmapTextureAtlas mShareAtlas;
	private BitmapTextureAtlas mTrophyTextureAtlas;
	private BitmapTextureAtlas mArrowsTextureAtlas;
	private BitmapTextureAtlas mPiecesBarTextureAtlas;
	private BitmapTextureAtlas mMorePiecesTextureAtlas;

	private BitmapTextureAtlas Pieces0_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces1_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces2_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces3_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces4_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces5_BitmapTextureAtlas;
	private BitmapTextureAtlas Pieces6_BitmapTextureAtlas;
	private TextureRegion mTrophyTextureRegion;
	private TiledTextureRegion mFacebookTextureRegion;
	private TiledTextureRegion mHeyZappTextureRegion;

	private Sprite trophySprite;

	private PieceFactory mPieceFactory;

	private BitmapTextureAtlas mMenuAtlas;
	private TiledTextureRegion mMenuSoundTextureRegion;
	private TiledTextureRegion mMenuQuitTextureRegion;
	private TiledTextureRegion mMenuResumeTextureRegion;
	private TiledTextureRegion mMenuHelpTextureRegion;

	private GoogleAnalyticsTracker tracker;
	private Handler mHandler;
	protected int playerPiecesY;
	/**
	 * Number of children on the background layer right after the home scene is built; public and
	 * static so it can be read without a Game reference.
	 */
	public static int initialView;
	/**
	 * Face-down tile sprite, parked just above the top edge and reused by catchPieceAnimation each
	 * time a CPU player draws.
	 */
	private GraphicPiece retroPiece;
	/**
	 * Drives CPU turns; rebuilt for each round by createGameStateTimer and registered whenever the
	 * turn leaves the human.
	 */
	private TimerHandler gameStateTimer;

	/**
	 * Configuration must receive the activity before anything queries it. The "isdebug" intent
	 * extra is stored there, so onLoadGameResources later picks the test splash and background
	 * images.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		Configuration.setActivity(this);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXX-X", GameFeatures.secondToDispatch, this);

		boolean debug = getIntent().getBooleanExtra("isdebug", false);
		Log.d("Dominoes", "is in debug mode: " + Boolean.toString(debug));
		Configuration.setIsDebug(this, debug);

		// Created in onCreate, so it posts to the main thread; getEndMancheText uses it to delay
		// the next round by one second.
		mHandler = new Handler();
	}

	/**
	 * Sets the inherited mEngineStopPermit flag before the superclass pause runs.
	 */
	@Override
	protected void onPause() {
		mEngineStopPermit = true;
		super.onPause();
	}

	/**
	 * Returns null for any id other than QUICK_GAME or TOURNAMENT; the callers shown pass only
	 * those two ids.
	 */
	private SharedPreferences getPreferencesByID(int id) {
		SharedPreferences prefs = null;
		switch (id) {
		case QUICK_GAME:
			prefs = getSharedPreferences("resume_game", MODE_PRIVATE);
			break;
		case TOURNAMENT:
			prefs = getSharedPreferences("resume_tournament", MODE_PRIVATE);
			break;

		default:
			break;
		}
		return prefs;
	}

	private void saveGameData() {
		// Saves only while a game is in progress; after endGame or resetScene the board and
		// players are null and nothing is written.
		if (mBoard != null && players != null) {
			SharedPreferences.Editor edit = null;
			if (isTournament) {
				edit = getSharedPreferences("resume_tournament", MODE_PRIVATE)
						.edit();
			} else {
				edit = getSharedPreferences("resume_game", MODE_PRIVATE).edit();
			}
			JSONArray playersJson = new JSONArray();
			// Players are written in the turn order that Player holds, and
			// inizializePlayersFromJSON rebuilds them in the same order.
			for (int i = 0; i < players.getPlayers().length; i++) {
				playersJson.put(players.getPlayers()[i].toJSONObject());
			}

			edit.putString("players", playersJson.toString());
			Log.i("JSON", "on pause" + mBoard.piecesToJSON().toString());
			edit.putString("PieceDictionary", mBoard.piecesToJSON().toString());
			edit.putString("piece_on_table", mBoard.piecesOnTableToJSON()
					.toString());
			edit.putString("player_pieces", mBoard.playerPiecesToJSON()
					.toString());
			// Together with the three piece lists, the target score, pass count, arrow visibility
			// and touch state are enough for retrieveDataFromPreferences to rebuild the table.
			edit.putInt("pointsToEach", mBoard.getGamePoints());
			edit.putInt("pass", mBoard.pass);
			edit.putBoolean("isTournament", isTournament);
			edit.putBoolean("rightArrow", arrow_right.isVisible());
			edit.putBoolean("leftArrow", arrow_left.isVisible());
			edit.putBoolean("enableTouch", mGraphicBoard.isEnableTouch());
			// Marks the save as resumable, so the next press of the matching menu button offers
			// the continue dialog.
			edit.putBoolean("canContinue", true);

			// commit writes at once, before the dialog callback calls resetScene and the board is
			// discarded.
			edit.commit();
		}
	}

	/**
	 * Rebuilds a saved game for mode id, running on the update thread from getContinueDialog.
	 */
	public void retrieveDataFromPreferences(int id) {
		JSONObject boardData = new JSONObject();
		SharedPreferences prefs = getPreferencesByID(id);
		// The flag is cleared and committed before parsing, so a save that fails to parse is not
		// offered again.
		prefs.edit().putBoolean("canContinue", false).commit();
		try {
			Log.i("JSON", "retrieve " + prefs.getString("PieceDictionary", ""));
			// Board receives the three saved piece lists in one JSONObject under the same keys
			// saveGameData used.
			boardData.put("PieceDictionary",
					new JSONArray(prefs.getString("PieceDictionary", "")));
			boardData.put("piece_on_table",
					new JSONArray(prefs.getString("piece_on_table", "")));
			boardData.put("player_pieces",
					new JSONArray(prefs.getString("player_pieces", "")));

			int pointsToEach = prefs.getInt("pointsToEach", 0);
			isTournament = prefs.getBoolean("isTournament", false);

			JSONArray players_array = new JSONArray(
					prefs.getString("players", ""));
			// The board is created before resumeGame because inizializePlayersFromJSON reads
			// mBoard.getPlayerNumber and getPlayerPiecesByIndex; the player count comes from the
			// saved array length.
			mBoard = new Board(this, mPieceFactory, boardData);
			mGraphicBoard = new GraphicBoard(mScene, mPieceFactory);
			mBoard.setGamePoints(pointsToEach);
			mBoard.setPlayerNumber(players_array.length());
			mGraphicBoard.setEnableTouch(prefs.getBoolean("enableTouch", false));
			mBoard.pass = prefs.getInt("pass", 0);
			boolean left_arrow = prefs.getBoolean("leftArrow", false);
			boolean right_arrow = prefs.getBoolean("rightArrow", false);
			resumeGame(players_array, left_arrow, right_arrow);

		} catch (Exception e) {
			// Any parse or restore error is only logged, so a failed resume leaves the scene as it
			// was.
			Log.i("JSON", "error retrieve data: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
	}

	/**
	 * The camera has a fixed size, and FillResolutionPolicy stretches it to the screen in
	 * landscape. Touch events run on the update thread, so onAreaTouched and the timers never run
	 * at the same time as scene updates.
	 */
	@Override
	public org.anddev.andengine.engine.Engine onLoadEngine() {
		mCamera = new Camera(0, 0, andEngineHelper.CAMERA_WIDTH, andEngineHelper.CAMERA_HEIGHT);
		final EngineOptions eo = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera).setNeedsSound(true);

		eo.getTouchOptions().setRunOnUpdateThread(true);
		eo.getRenderOptions().disableExtensionDrawTexture();
		eo.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(eo);
	}

	/**
	 * Builds every atlas and region, then uploads them all in the single loadTextures call at the
	 * end. Most atlases are first filled with a transparent source of full size so the area around
	 * each image is clear.
	 */
	@Override
	public void onLoadGameResources() {
		FontFactory.setAssetBasePath("font/");
		// The white font renders overlay messages; the dark grey one, rgb(51,51,51), is passed to
		// each PlayerArea.
		this.mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontTexture,
				new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);
		this.mFontWhite = FontFactory.createFromAsset(this.mFontTexture, this,
				"Droid.ttf", 25, true, Color.WHITE);

		this.mFontTextureBlack = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mFontTextureBlack, new TransparentBitmapTextureAtlasSource(512,
						512), 0, 0);
		this.mFontBlack = FontFactory.createFromAsset(this.mFontTextureBlack,
				this, "Droid.ttf", 25, true, Color.rgb(51, 51, 51));

		mEngine.getFontManager().loadFonts(this.mFontWhite, this.mFontBlack);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");

		mSplashScreenTextureAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR);
		String splash_path;

		// The debug flag stored in onCreate chooses the test splash image.
		if (Configuration.isDebug(this)) {
			splash_path = "splashscreen_test.png";
		} else {
			splash_path = "splashscreen.png";
		}

		mSplashScreenTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mSplashScreenTextureAtlas, this,
						splash_path, 0, 0);

		ButtonPlay_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				ButtonPlay_BitmapTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		// Button images are split into 1 column by 2 rows; prepareSceneForGame resets the buttons
		// to tile 0.
		ButtonPlayTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(ButtonPlay_BitmapTextureAtlas, this,
						"buttons/quick_game.png", 0, 0, 1, 2);

		ButtonTournament_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				ButtonTournament_BitmapTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		ButtonTournament = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(ButtonTournament_BitmapTextureAtlas,
						this, "buttons/n_tournament.png", 0, 0, 1, 2);

		ButtonRestart_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				ButtonRestart_BitmapTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		ButtonRestartTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(ButtonRestart_BitmapTextureAtlas, this,
						"buttons/n_restart.png", 0, 0, 1, 2);

		ButtonMoreGames_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				ButtonMoreGames_BitmapTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		mMoreGamesTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(ButtonMoreGames_BitmapTextureAtlas, this,
						"buttons/more_games.png", 0, 0, 1, 2);

		ButtonMultiplayer_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				ButtonMultiplayer_BitmapTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);

		mMultiplayerTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(ButtonMultiplayer_BitmapTextureAtlas,
						this, "buttons/multiplayer.png", 0, 0, 1, 2);

		mBackgroundTextureAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR);

		String s = "";
		// The debug flag also chooses the test background.
		if (Configuration.isDebug(this)) {
			s = "wood_test.png";
		} else {
			s = "wood.png";
		}
		mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBackgroundTextureAtlas, this, s, 0, 0);

		mMorePiecesTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mMorePiecesTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);

		mMorePiecesTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mMorePiecesTextureAtlas, this,
						"more_pieces.png", 0, 0, 1, 2);

		mPassTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mPassTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);

		mPassTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mPassTextureAtlas, this, "pass.png", 0, 0,
						1, 2);

		mTrophyTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		mTrophyTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTrophyTextureAtlas, this, "trofeo.png", 0, 0);

		mShareAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR);
		// Both share images go into one 256×128 atlas: the first at x 0 and the second at x 80.
		mFacebookTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShareAtlas, this, "fb.png", 0, 0, 1, 1);
		mHeyZappTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShareAtlas, this, "heyzap.png", 80, 0,
						1, 1);

		mArrowsTextureAtlas = new BitmapTextureAtlas(256, 128,
				TextureOptions.BILINEAR);

		// Arrows are split into 2 columns by 1 row; the left arrow keeps tile 0 and the right
		// arrow gets a clone set to tile 1.
		mArrowsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mArrowsTextureAtlas, this,
						"arrows.png", 0, 0, 2, 1);

		mPiecesBarTextureAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR);
		mPiecesBarTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mPiecesBarTextureAtlas, this,
						"pieces_bar.png", 0, 0, 1, 1);

		mPlayerTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mPlayerTextureAtlas,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);

		mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mPlayerTextureAtlas, this,
						"rettangolo.png", 0, 0, 1, 2);

		/** menu scene textures */
		mMenuAtlas = andEngineHelper.getMenuTextureAtlas();
		mMenuSoundTextureRegion = andEngineHelper
				.getMenuSoundTextureRegion(this);
		mMenuQuitTextureRegion = andEngineHelper.getMenuQuitTextureRegion(this);
		mMenuResumeTextureRegion = andEngineHelper
				.getMenuResumeTextureRegion(this);
		mMenuHelpTextureRegion = andEngineHelper.getMenuHelpTextureRegion(this);

		// fillDictonary also creates the seven piece atlases, so it must run before loadTextures,
		// which lists them.
		mPieceFactory = new PieceFactory(fillDictonary());

		SoundsManager.GetSounds(mEngine.getSoundManager(), this);

		PiecesRetro_BitmapTextureAtlas = new BitmapTextureAtlas(64, 128,
				TextureOptions.BILINEAR);
		PiecesRetroTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(PiecesRetro_BitmapTextureAtlas, this,
						"pieces/retro.png", 0, 0, 1, 1);

		// Every atlas created above is uploaded here; an atlas added later must also be added to
		// this list.
		getTextureManager().loadTextures(this.mBackgroundTextureAtlas,
				this.mPiecesBarTextureAtlas, this.mSplashScreenTextureAtlas,
				this.mMorePiecesTextureAtlas, this.ButtonPlay_BitmapTextureAtlas,
				this.ButtonTournament_BitmapTextureAtlas, this.mShareAtlas,
				this.Pieces0_BitmapTextureAtlas, this.Pieces1_BitmapTextureAtlas,
				this.Pieces2_BitmapTextureAtlas, this.Pieces3_BitmapTextureAtlas,
				this.Pieces4_BitmapTextureAtlas, this.Pieces5_BitmapTextureAtlas,
				this.Pieces6_BitmapTextureAtlas, this.mPlayerTextureAtlas,
				this.mFontTexture, this.mFontTextureBlack,
				this.mArrowsTextureAtlas, this.PiecesRetro_BitmapTextureAtlas,
				this.mPassTextureAtlas, this.ButtonRestart_BitmapTextureAtlas,
				this.mMenuAtlas, this.ButtonMoreGames_BitmapTextureAtlas,
				this.ButtonMultiplayer_BitmapTextureAtlas, this.mTrophyTextureAtlas);

	}

	/**
	 * Builds the home scene; resetScene calls it again to start over from a fresh scene.
	 */
	@Override
	public Scene onLoadGameScene() {
		mScene = new Scene();

		// Layers are addressed by child index, so the five entities must be attached before
		// anything calls getChild.
		for (int i = 0; i < LAYER_COUNT; i++) {
			mScene.attachChild(new Entity());
		}
		mScene.setBackgroundEnabled(false);

		SplashScreenSprite = new Sprite(0, 0, this.mSplashScreenTextureRegion);
		// Splash sprite and menu buttons live on layer 3, which prepareSceneForGame empties when a
		// round starts.
		mScene.getChild(SPLASHSCREEN).attachChild(SplashScreenSprite);
		this.spaceButtons = 15;
		// Centers four button widths plus four gaps. For example, with an 800-wide background and
		// 150-wide buttons, (800 − 600 − 60) / 2 = 70, so the buttons start at x 70, 235, 400 and
		// 565.
		this.buttonsX = (mBackgroundTextureRegion.getWidth() - 4
				* ButtonPlayTexture.getWidth() - 4 * spaceButtons) / 2;
		// Puts the row at a fixed fraction of the height; with a 480-high background, 480 / 1.6 =
		// 300.
		this.buttonsY = mBackgroundTextureRegion.getHeight() / 1.6f;
		btnPlay = new ButtonPlay(buttonsX, buttonsY, ButtonPlayTexture, this);
		// Each create call advances buttonsX itself, so the call order fixes the order from left
		// to right: play, tournament, multiplayer, more games.
		buttonsX = (int) (buttonsX + (btnPlay.getWidth() + spaceButtons));
		createTournamentButton();
		createMultiplayerButton();
		createMoreGamesButton();

		mScene.registerTouchArea(btnPlay);
		mScene.getChild(SPLASHSCREEN).attachChild(btnPlay);

		// Right edge minus the button width minus 5 px; y is the bottom edge minus half the
		// height, so only the top half of the button shows.
		MorePiecesSprite = new MorePieceButton(
				mBackgroundTextureRegion.getWidth()
						- mMorePiecesTextureRegion.getWidth() - 5,
				mBackgroundTextureRegion.getHeight()
						- mMorePiecesTextureRegion.getHeight() / 2,
				mMorePiecesTextureRegion, this);

		mScene.getChild(LAYER_MORE_PIECE).attachChild(MorePiecesSprite);

		// Uses the draw button's region size for its position, so the pass button lands on the
		// same spot and the two can be swapped by visibility.
		PassSprite = new MorePieceButton(
				mBackgroundTextureRegion.getWidth()
						- mMorePiecesTextureRegion.getWidth() - 5,
				mBackgroundTextureRegion.getHeight()
						- mMorePiecesTextureRegion.getHeight() / 2,
				mPassTextureRegion, this);

		mScene.getChild(LAYER_MORE_PIECE).attachChild(PassSprite);

		BackgroundSprite = new Sprite(0.0f, 0.0f, this.mBackgroundTextureRegion);
		mScene.getChild(LAYER_BACKGROUND).attachChild(BackgroundSprite);

		// Both arrows sit just above the pieces bar and start hidden; setArrowVisibility shows
		// them during play.
		arrow_left = new Arrow(
				LEFT,
				0,
				mBackgroundTextureRegion.getHeight()
						- mPiecesBarTextureRegion.getHeight()
						- mArrowsTextureRegion.getHeight(),
				mArrowsTextureRegion, this);
		mScene.getChild(LAYER_PIECES).attachChild(arrow_left);
		arrow_left.setVisible(false);

		// The arrow region holds two frames side by side, so half its width is one frame, which
		// puts this arrow flush with the right edge.
		arrow_right = new Arrow(
				RIGHT,
				mBackgroundTextureRegion.getWidth()
						- mArrowsTextureRegion.getWidth() / 2,
				mBackgroundTextureRegion.getHeight()
						- mPiecesBarTextureRegion.getHeight()
						- mArrowsTextureRegion.getHeight(),
				mArrowsTextureRegion.clone(), this);
		arrow_right.setCurrentTileIndex(1);
		mScene.getChild(LAYER_PIECES).attachChild(arrow_right);
		arrow_right.setVisible(false);

		rectUtente = new PlayerArea(0, mBackgroundTextureRegion.getHeight()
				- mPiecesBarTextureRegion.getHeight(),
				mPiecesBarTextureRegion, mScene.getChild(LAYER_PIECES), null,
				mFontBlack);
		mScene.getChild(LAYER_PIECES).attachChild(rectUtente);

		retroPiece = new GraphicPiece(0, 0, 0, PiecesRetroTexture);
		// Places the tile just above the top edge, out of view until catchPieceAnimation moves it.
		retroPiece.setPosition(0, -retroPiece.getHeight());
		mScene.getChild(LAYER_PIECES).attachChild(retroPiece);
		
		Game.initialView = mScene.getChild(LAYER_BACKGROUND).getChildCount();
		return mScene;
	}

	/**
	 * Records the home screen view once loading has finished.
	 */
	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		tracker.trackPageView("/" + getClass().getName() + ".HomeScene");
	}

	/**
	 * Called last in onLoadGameScene, so it takes the fourth slot and does not advance buttonsX.
	 */
	private void createMoreGamesButton() {
		moreGamesBtn = new ButtonMoreGames(buttonsX, buttonsY,
				mMoreGamesTextureRegion, this);

		mScene.registerTouchArea(moreGamesBtn);
		mScene.getChild(SPLASHSCREEN).attachChild(moreGamesBtn);
	}

	/**
	 * Advances by the play button's width, so all menu buttons are spaced as if they had that
	 * width.
	 */
	private void createTournamentButton() {
		btnTournament = new ButtonTournament(buttonsX, buttonsY,
				ButtonTournament, this);
		buttonsX = (int) (buttonsX + (btnPlay.getWidth() + spaceButtons));

		mScene.registerTouchArea(btnTournament);
		mScene.getChild(SPLASHSCREEN).attachChild(btnTournament);
	}

	private void createMultiplayerButton() {
		multiplayerBtn = new ButtonMultiplayer(buttonsX, buttonsY,
				mMultiplayerTextureRegion, this);
		buttonsX = (int) (buttonsX + (btnPlay.getWidth() + spaceButtons));
		mScene.registerTouchArea(multiplayerBtn);
		mScene.getChild(SPLASHSCREEN).attachChild(multiplayerBtn);
	}

	/**
	 * Packs the 28 tile images into seven atlases, one for each lower pip value, laid out as a
	 * grid of PieceWidth by PieceHeight cells. piece_width moves one cell right for each image and
	 * returns to 0 at the start of each row; for example, 0-0 … 0-3 sit at x 0, W, 2W, 3W on row
	 * 0, and 0-4 … 0-6 at x 0, W, 2W on row PieceHeight.
	 */
	private LinkedList<TiledTextureRegion> fillDictonary() {
		TiledTextureRegion[] PiecesTexture = new TiledTextureRegion[GameFeatures.numberOfPieces];
		int piece_width = 0;

		Pieces0_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		PiecesTexture[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-0.png", 0, 0, 1, 1);
		PiecesTexture[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-1.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		PiecesTexture[2] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-2.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		PiecesTexture[3] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-3.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		piece_width = 0;
		PiecesTexture[4] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-4.png", 0, GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[5] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-5.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[6] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces0_BitmapTextureAtlas, this,
						"pieces/0-6.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);
		piece_width = 0;
		Pieces1_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		PiecesTexture[7] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-1.png", 0, 0, 1, 1);
		PiecesTexture[8] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-2.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		PiecesTexture[9] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-3.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		piece_width = 0;
		PiecesTexture[10] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-4.png", 0, GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[11] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-5.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[12] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces1_BitmapTextureAtlas, this,
						"pieces/1-6.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);

		piece_width = 0;
		Pieces2_BitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR);
		PiecesTexture[13] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,
						"pieces/2-2.png", piece_width, 0, 1, 1);
		PiecesTexture[14] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,
						"pieces/2-3.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		piece_width = 0;
		PiecesTexture[15] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,
						"pieces/2-4.png", 0, GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[16] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,
						"pieces/2-5.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[17] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces2_BitmapTextureAtlas, this,
						"pieces/2-6.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);

		piece_width = 0;
		Pieces3_BitmapTextureAtlas = new BitmapTextureAtlas(128, 256,
				TextureOptions.BILINEAR);
		PiecesTexture[18] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,
						"pieces/3-3.png", 0, 0, 1, 1);
		PiecesTexture[19] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,
						"pieces/3-4.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		piece_width = 0;
		PiecesTexture[20] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,
						"pieces/3-5.png", 0, GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[21] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces3_BitmapTextureAtlas, this,
						"pieces/3-6.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);

		// Its first image takes x 0 directly, and the reset below starts the second row at x 0.
		Pieces4_BitmapTextureAtlas = new BitmapTextureAtlas(128, 256,
				TextureOptions.BILINEAR);
		PiecesTexture[22] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,
						"pieces/4-4.png", 0, 0, 1, 1);
		piece_width = 0;
		PiecesTexture[23] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,
						"pieces/4-5.png", 0, GameFeatures.PieceHeight, 1, 1);
		PiecesTexture[24] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces4_BitmapTextureAtlas, this,
						"pieces/4-6.png", piece_width += GameFeatures.PieceWidth,
						GameFeatures.PieceHeight, 1, 1);
		piece_width = 0;

		Pieces5_BitmapTextureAtlas = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR);
		PiecesTexture[25] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces5_BitmapTextureAtlas, this,
						"pieces/5-5.png", 0, 0, 1, 1);
		PiecesTexture[26] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces5_BitmapTextureAtlas, this,
						"pieces/5-6.png", piece_width += GameFeatures.PieceWidth, 0, 1, 1);
		piece_width = 0;

		Pieces6_BitmapTextureAtlas = new BitmapTextureAtlas(64, 128,
				TextureOptions.BILINEAR);
		PiecesTexture[27] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Pieces6_BitmapTextureAtlas, this,
						"pieces/6-6.png", piece_width, 0, 1, 1);

		PieceDictonary = new LinkedList<TiledTextureRegion>();
		// Index i in the list is the same as index i in the array, keeping the tile order
		// described above.
		for (int i = 0; i < GameFeatures.numberOfPieces; i++) {
			PieceDictonary.add(i, PiecesTexture[i]);
		}
		return PieceDictonary;
	}

	/**
	 * Dialogs must be shown from the UI thread, while the touch and mediator callbacks arrive on
	 * the update thread.
	 */
	private void showAlertDialogOnUIThread(final AlertDialog.Builder dialog) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}

	/**
	 * First quick-game dialog: item `which` gives which + 2 players, so the first item means two.
	 * It creates a new board, then chains to the points dialog.
	 */
	private AlertDialog.Builder getDialogForPlayerNumber() {
		return Tools.getAlertDialogBuilder(this, GameFeatures.PlayerNumberString,
				R.array.playerNumbers, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGraphicBoard = new GraphicBoard(mScene, mPieceFactory);

						mBoard = new Board(Game.this, mPieceFactory);
						mBoard.setPlayerNumber(which + 2);
						showAlertDialogOnUIThread(getDialogForPointsToEach());
					}
				});
	}

	private AlertDialog.Builder getDialogForPointsToEach() {
		return Tools.getAlertDialogBuilder(this, GameFeatures.PointsGameWinString,
				R.array.gamePoints, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tracker.trackEvent("Clicks", "ButtonQuickGame",
								"Clicked", 1);
						// Target score is 100 + 50 × which: item 0 gives 100 and item 2 gives 200.
						mBoard.setGamePoints((which * 50) + 100);
						Game.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// If an ad is loaded it is shown, and initializeGame then runs
								// from the onAdClosed listener set in onLoadGameSceneComplete;
								// otherwise the round starts at once.
								if (iAd.isLoaded()) {
									iAd.show();
								} else {
									initializeGame();
								}
							}
						});

					}
				});
	}

	/**
	 ******************************************************************************
	 ******************************************************************************
	 ******************************************************************************
	 ******************************************************************************
	 ******************************************************************************
	 *         GAME STATE ************************************* GAME STATE
	 *         ************************************* GAME STATE
	 *         *************************************
	 */

	// questo metodo steppa sempre dopo un lancio e una pesca

	private void gameState() {
		// Runs after each tile is played or a turn is passed. The stock check comes first, so the
		// pass button replaces the draw button before the outcome is decided.
		checkMorePieces();
		SinglePlayer winner = null;
		int point = 0;
		// The pass counter reaches the player count only when every player has passed in a row
		// (for example, 3 passes with 3 players), which means the game is blocked and
		// calculateWinner picks the round winner.
		if (mBoard.pass == mBoard.getPlayerNumber()) {
			winner = mBoard.calculateWinner(players);
			point = mBoard.calculatePoint(players, winner);
			winner.addPoints(point);
		} else if (!players.getCurrentPlayer().hasPieces()) {
			winner = players.getCurrentPlayer();
			point = mBoard.calculatePoint(players, winner);
			winner.addPoints(point);
		} else {
			// Otherwise play moves on and the next player's area is highlighted.
			players.nextPlayer();
			players.getCurrentPlayer().getAssignedArea().select();
		}

		if (winner != null) {
			// With a target of 100, a winner who reaches 105 ends the game. In a tournament with
			// more than two players, the worst player is removed instead and play goes on.
			if (winner.getTotalPoint() >= mBoard.getGamePoints()) {

				if (isTournament) {
					if (mBoard.getPlayerNumber() <= 2) {
						endGame("The winner is " + winner.PlayerName);
					} else {
						SinglePlayer player = mBoard.removeWrostPlayer(players);
						endMancheTournament(player);
					}
				} else {
					endGame("The winner is " + winner.PlayerName);
				}
			} else {
				// Below the target the round ends, showing the winner and the points gained, for
				// example "You + 12".
				endManche(winner.PlayerName + " + " + point);
			}
		}
	}

	private void checkMorePieces() {
		// Only switches from draw to pass; prepareSceneForGame restores the draw button at the
		// start of every round.
		if (mBoard.hasPiecesInStock() == false) {
			MorePiecesSprite.setVisible(false);
			PassSprite.setVisible(true);
		}
	}

	/**
	 * After moving toward RIGHT only the left arrow is shown, and after LEFT only the right arrow;
	 * any other value changes nothing.
	 */
	private void setArrowVisibility(int direction) {
		switch (direction) {
		case RIGHT:
			arrow_right.setVisible(false);
			arrow_left.setVisible(true);
			break;
		case LEFT:
			arrow_right.setVisible(true);
			arrow_left.setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the home or last-round scene into a game table. It is called for every round and for
	 * resume.
	 */
	private void prepareSceneForGame() {

		// Clears every update handler and touch area, so the menu buttons stop reacting and the
		// callers must register gameStateTimer and their start timers afterwards.
		mScene.clearUpdateHandlers();
		mScene.clearTouchAreas();

		// Resets each menu button to tile 0 before detaching it, so it shows that tile if
		// resetScene builds the menu again.
		ButtonPlayTexture.setCurrentTileIndex(0);
		mScene.getChild(SPLASHSCREEN).detachChild(btnPlay);
		mScene.getChild(SPLASHSCREEN).detachChild(SplashScreenSprite);
		mScene.unregisterTouchArea(btnPlay);

		moreGamesBtn.setCurrentTileIndex(0);
		mScene.getChild(SPLASHSCREEN).detachChild(moreGamesBtn);
		mScene.unregisterTouchArea(moreGamesBtn);

		btnTournament.setCurrentTileIndex(0);
		mScene.getChild(SPLASHSCREEN).detachChild(btnTournament);
		mScene.unregisterTouchArea(btnTournament);

		multiplayerBtn.setCurrentTileIndex(0);
		mScene.getChild(SPLASHSCREEN).detachChild(multiplayerBtn);
		mScene.unregisterTouchArea(multiplayerBtn);

		// Registers only the draw/pass buttons and arrows here; tile touch areas are registered
		// later by attachAndRegTouchPieces.
		mScene.registerTouchArea(MorePiecesSprite);
		mScene.registerTouchArea(PassSprite);

		MorePiecesSprite.setVisible(true);
		PassSprite.setVisible(false);
		// arrows TOUCH AREA
		mScene.registerTouchArea(arrow_left);
		mScene.registerTouchArea(arrow_right);

		arrow_left.setVisible(false);
		arrow_right.setVisible(false);
		BackgroundSprite = new Sprite(0.0f, 0.0f, this.mBackgroundTextureRegion);
		mScene.getChild(LAYER_BACKGROUND).attachChild(BackgroundSprite);

		Log.d("DOMINOES_IS_TOURNAMENT", Boolean.toString(isTournament));
		if (isTournament) {
			// Centers the trophy horizontally at y 25 with half alpha behind the pieces;
			// prepareEndGameScene later moves this same sprite.
			trophySprite = new Sprite(
					mCamera.getCenterX() - (mTrophyTextureRegion.getWidth() / 2),
					(25), mTrophyTextureRegion);
			mScene.getChild(LAYER_BACKGROUND).attachChild(trophySprite);
			trophySprite.setAlpha(0.5f);
		}

		// Touch stays off until a start timer calls tempDisableTouch.
		mGraphicBoard.setEnableTouch(false);

		tracker.trackPageView("/" + getClass().getName() + ".GameScene");
	}

	/**
	 * Starts a round, from the points dialog, the tournament button, an ad closing, or the
	 * one-second delay after a round ends.
	 */
	private void initializeGame() {
		mBoard.initializePieces();
		mPieceFactory.initializeConnector();
		mGraphicBoard.resetPiecesOnBoard();
		mBoard.pass = 0;
		// nascondo la scena iniziale e mostro quella per il gioco
		prepareSceneForGame();
		
		/**
		 * let the phone idle and initialize means animation for all objects
		 * after that enable human touch
		 */
		createGameStateTimer();
		// Tiles are attached before initializePlayers deals them, so each dealt tile already sits
		// in the scene and can be touched.
		attachBoardPieces();
		initializePlayers();
		checkMorePieces();

		// Waits one gameStateTimer interval, then plays the start sound and lays the human's hand
		// 3 px below the top of the pieces bar. Touches reach onAreaTouched only after this
		// callback installs the listener.
		mScene.registerUpdateHandler(new TimerHandler(
				GameFeatures.gameStateTimer, false, new ITimerCallback() {
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						mScene.unregisterUpdateHandler(pTimerHandler);
						SoundsManager.PlaySound(SoundsManager.START_SOUND);
						
						playerPiecesY = mBackgroundTextureRegion.getHeight() - mPiecesBarTextureRegion.getHeight() + 3;
						mGraphicBoard.setPlayerInitPiecePos(human.getPieces(), playerPiecesY);
				
						mScene.setOnAreaTouchListener(Game.this);

						mGraphicBoard.tempDisableTouch(2.0f);
					}
				}));
	}

	/**
	 * Restores a saved round after retrieveDataFromPreferences has built mBoard and mGraphicBoard.
	 */
	private void resumeGame(JSONArray arr, boolean left_arrow,
			boolean right_arrow) {
		inizializePlayersFromJSON(arr);
		prepareSceneForGame();
		// Saved arrow visibility is applied after prepareSceneForGame, which hides both arrows.
		arrow_left.setVisible(left_arrow);
		arrow_right.setVisible(right_arrow);

		createGameStateTimer();
		attachBoardPieces();
		// The graphic board takes the saved table order before the tiles are positioned from it.
		mGraphicBoard.setPieces_on_board(mBoard.getPiecesOnBoard());
		mGraphicBoard.setBoardPiecesPosition(mBoard.getPiecesOnBoard());
		mScene.registerUpdateHandler(new TimerHandler(
				GameFeatures.gameStateTimer, false, new ITimerCallback() {
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						mScene.unregisterUpdateHandler(pTimerHandler);
						playerPiecesY = mBackgroundTextureRegion.getHeight() - mPiecesBarTextureRegion.getHeight() + 3;
						// After the delay, the human's hand is spread using the camera width and
						// then sorted, instead of the deal layout that initializeGame uses.
						mGraphicBoard.setPiecesPosition(human.getPieces(), mCamera.getWidth(), playerPiecesY);
						mGraphicBoard.orderBottomTablePieces(human.getPieces());
						
						mScene.setOnAreaTouchListener(Game.this);
						mGraphicBoard.tempDisableTouch(2.0f);
					}
				}));
	}

	/**
	 * Attaches each player's hand to the pieces layer and registers the tiles for touch.
	 */
	private void attachPlayersPieces() {
		for (int i = 0; i < players.getPlayers().length; i++) {
			SinglePlayer pl = players.getPlayers()[i];
			mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES, pl.getPieces());
		}
	}

	/**
	 * Tiles in stock, on the table and in every hand all go on the pieces layer as touch areas;
	 * onAreaTouched and playerMove then decide what each touch means.
	 */
	private void attachBoardPieces() {
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES,
				mBoard.getPiecesInStock());
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES,
				mBoard.getPiecesOnBoard());
		mGraphicBoard.attachAndRegTouchPieces(LAYER_PIECES,
				mBoard.getPlayersPieces());
	}

	/**
	 * Builds one CPU player: its area sits at y −20, partly above the top edge, and its dealt
	 * tiles are placed above the screen at the area's x so they stay hidden.
	 */
	private SinglePlayer getNewPlayer(float posx, String name, int distanza) {
		PlayerArea rect = new PlayerArea(posx, -20,
				mPlayerTextureRegion.clone(), mScene.getChild(LAYER_PIECES),
				null, mFontBlack);
		
		SinglePlayer cpu = new SinglePlayer(this, name,
				mBoard.getPlayerPieces(), 0);
		cpu.AssignArea(rect);
		mScene.getChild(LAYER_PIECES).attachChild(rect);

		mGraphicBoard.setPiecesPosition(cpu.getPieces(),
				cpu.getAssignedArea().getX(), -GameFeatures.PieceHeight);

		return cpu;
	}

	private void initializePlayers() {
		// A null players means the first round of a game: all players are created. Later rounds of
		// the same game keep the players and only deal new hands.
		if (players == null) {

			players = new Player(mBoard.getPlayerNumber());

			int cpu_players = mBoard.getPlayerNumber() - 1;
			float posx;

			// Player computes the gap between CPU areas from the player count and both widths;
			// each next area is placed one area width plus that gap to the right.
			int distanza = players.getOffsetPlayerArea(mBoard.getPlayerNumber(), mBackgroundTextureRegion.getWidth(), mPlayerTextureRegion.getWidth());

			posx = distanza;
			// One random name per CPU player.
			String[] names = Tools.getRandomNames(cpu_players);

			for (int i = 0; i < cpu_players; i++) {
				players.addPlayer(getNewPlayer(posx, names[i], distanza));
				posx = posx + mPlayerTextureRegion.getWidth() + distanza;
			}

			// Human area sits in the bottom-right corner above the pieces bar; the human is added
			// after the CPU players.
			PlayerArea rect = new PlayerArea((mCamera.getWidth() - mPlayerTextureRegion.getWidth()),
					mBackgroundTextureRegion.getHeight() - mPiecesBarTextureRegion.getHeight(),
					mPlayerTextureRegion.clone(), mScene.getChild(LAYER_PIECES),
					null, mFontBlack);

			human = new SinglePlayer(this, "You", mBoard.getPlayerPieces(), 0);
			human.AssignArea(rect);
			players.addPlayer(human);
			mScene.getChild(LAYER_PIECES).attachChild(rect);
			
		} else {
			// Later rounds: each player takes a new hand, which is hidden above the screen at that
			// player's area x, and the area is refreshed.
			for (int i = 0; i < mBoard.getPlayerNumber(); i++) {
				SinglePlayer player = players.getPlayers()[i];
				player.setPieces(mBoard.getPlayerPieces());
				mGraphicBoard.setPiecesPosition(player.getPieces(),
						player.getAssignedArea().getX(), -GameFeatures.PieceHeight);
				player.updateArea();
			}
		}

		// the human player always starts
		human.isCurrentPlayer = true;
		human.updateArea();
		players.getCurrentPlayer().getAssignedArea().select();
	}

	private void inizializePlayersFromJSON(JSONArray arr) {
		// Recreates the players from the saved array; the human is recognized by the name "You",
		// matched without regard to case, which is the name initializePlayers gives.
		Log.i("JSON", "inizialize player " + arr.toString());
		players = new Player(arr.length());
		float posx;
		// Gap between CPU areas: (background width − area width × (n − 1)) / n in integer math.
		// For example, 800 wide, 150-wide areas and 3 players give (800 − 300) / 3 = 166, so the
		// CPU areas start at x 166 and 482.
		int distanza = (mBackgroundTextureRegion.getWidth() - mPlayerTextureRegion
				.getWidth() * (mBoard.getPlayerNumber() - 1))
				/ mBoard.getPlayerNumber();
		posx = distanza;

		for (int i = 0; i < arr.length(); i++) {
			try {
				// Each saved player stores its hand as tile indexes, which getPlayerPiecesByIndex
				// turns back into pieces.
				JSONArray pieces = arr.getJSONObject(i).getJSONArray("pieces");
				Integer[] index_pieces = new Integer[pieces.length()];
				for (int j = 0; j < index_pieces.length; j++) {
					index_pieces[j] = pieces.getInt(j);
				}

				if (arr.getJSONObject(i).getString("PlayerName")
						.equalsIgnoreCase("You")) {
					PlayerArea rectHuman = new PlayerArea(
							(mCamera.getWidth() - mPlayerTextureRegion.getWidth()),
							mBackgroundTextureRegion.getHeight()
									- mPiecesBarTextureRegion.getHeight(),
							mPlayerTextureRegion.clone(),
							mScene.getChild(LAYER_PIECES), null, mFontBlack);

					human = new SinglePlayer(this,
							arr.getJSONObject(i),
							mBoard.getPlayerPiecesByIndex(index_pieces));
					human.AssignArea(rectHuman);
					mScene.getChild(LAYER_PIECES).attachChild(rectHuman);
					players.addPlayer(human);
				} else {

					PlayerArea rect = new PlayerArea(posx, -20,
							mPlayerTextureRegion.clone(),
							mScene.getChild(LAYER_PIECES), null, mFontBlack);

					SinglePlayer cpu = new SinglePlayer(this, arr
							.getJSONObject(i),
							mBoard.getPlayerPiecesByIndex(index_pieces));
					cpu.AssignArea(rect);
					players.addPlayer(cpu);
					posx = posx + mPlayerTextureRegion.getWidth() + distanza;
					mScene.getChild(LAYER_PIECES).attachChild(rect);

				}

			} catch (Exception e) {
				// A bad entry is logged and skipped, so that player is missing from the restored
				// game.
				Log.d("JSON", "players error " + e.getMessage());
				e.printStackTrace();
			}
		}
		players.getCurrentPlayer().getAssignedArea().select();

		checkMorePieces();
		// If the saved turn belongs to a CPU player, the turn timer is registered so play
		// continues without input.
		if (human.isCurrentPlayer == false) {
			mScene.registerUpdateHandler(gameStateTimer);
		}

	}

	/**
	 * The TimerHandler is built non-repeating, so reset makes it fire again after another
	 * interval. It keeps firing until gameStateMethod unregisters it on the human's turn or
	 * endManche/endGame remove it.
	 */
	private void createGameStateTimer() {
		gameStateTimer = new TimerHandler(GameFeatures.gameStateTimer, false,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						pTimerHandler.reset(); 
						gameStateMethod(pTimerHandler);
						pTimerHandler.reset(); 
					}
				});
	}

	/** Questo metodo fa giocare i CPU PLAYER */
	private void gameStateMethod(IUpdateHandler pTimerHandler) {
		// One CPU step per timer tick. On the human's turn it only tidies the board and arrows and
		// stops the timer, which playerMove or playerCatch register again once the human has
		// played or passed.
		if (players != null) {
			SinglePlayer current_player = players.getCurrentPlayer();

			if (human.isCurrentPlayer) {
				// controllo che le pedine siano posizionate orizzontalmente
				if (!mGraphicBoard.isValidPieceY(mBoard.getPiecesOnBoard())) {
					mGraphicBoard.setBoardPiecesPosition(mBoard
							.getPiecesOnBoard());
				}
				setArrowVisibility(mGraphicBoard.getArrowDirection());
				mScene.unregisterUpdateHandler(pTimerHandler);
			} else {
				// A tile played by the CPU resets the pass count, because gameState counts only
				// consecutive passes.
				if (current_player.doMove(mBoard)) {
					// reset pass counter to zero
					mBoard.pass = 0;
					gameState();
				} else if (current_player.catchPiece(mBoard)) {
					float x = current_player.getAssignedArea().getX();
					catchPieceAnimation(x);
					mGraphicBoard.setPiecesPositionX(current_player.getPieces(), x);
				} else {
					// No move and nothing to draw: the CPU passes and gameState checks for a
					// blocked game.
					current_player.pass(mBoard);
					 
					gameState();
				}
			}
			// Refreshes the area of the player who acted, which was captured before gameState
			// could move the turn on.
			current_player.updateArea();
		}

	}

	/**
	 * The face-down tile starts at the right edge at hand height and slides to the drawing
	 * player's x and just above the top edge over pieceMoveDuration.
	 */
	private void catchPieceAnimation(float toX) {
		retroPiece.setPosition(mBackgroundTextureRegion
				.getWidth(), playerPiecesY);
		retroPiece.registerEntityModifier(new MoveModifier(
				GameFeatures.pieceMoveDuration, retroPiece.getX(), toX,
				retroPiece.getY(), -retroPiece.getHeight()));
	}

	private void endMancheTournament(SinglePlayer player) {
		// Elimination of the human ends the tournament. Otherwise everyone's points are reset and
		// the next round starts without the removed player.
		if (player.PlayerName.equalsIgnoreCase(human.PlayerName)) {
			endGame("You Lose...");
		} else {
			mBoard.resetPoint(players);
			endManche(player.PlayerName + " is out...");
		}
	}

	private void endManche(final String text) {
		// Stops input and CPU turns, then gives the turn to the human, who starts every round.
		mGraphicBoard.setEnableTouch(false);
		mScene.unregisterUpdateHandler(gameStateTimer);
		if (players.getCurrentPlayer() != null) {
			players.getCurrentPlayer().isCurrentPlayer = false;
		}
		human.isCurrentPlayer = true;
		// The text is attached on the update thread because endManche may be called while touch or
		// timer code is running.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				SoundsManager.PlaySound(SoundsManager.GONG_SOUND);
				mScene.attachChild(getEndMancheText(text));
			}

		});

	}

	private Text getEndMancheText(final String text) {
		Text end_manche_text = new Text(0, 0, this.mFontWhite, text);
		// Centers the text on the camera; the ScaleModifier grows it from 0.1 to 2 times its size
		// over 2 seconds.
		end_manche_text.setPosition((andEngineHelper.CAMERA_WIDTH - end_manche_text.getWidth()) * 0.5f,
				(andEngineHelper.CAMERA_HEIGHT - end_manche_text.getHeight()) * 0.5f);
		end_manche_text.registerEntityModifier(
				new ScaleModifier(2, .1f, 2, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, final IEntity pItem) {
						// When the animation ends, the text is detached on the update thread, and
						// one second later the next round starts or a loaded ad is shown first.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								pItem.detachSelf();
							}
						});

						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (Game.this.iAd.isLoaded()) {
									iAd.show();
								} else {
									initializeGame();
								}

							}
						}, 1000);

					}
				}));
		return end_manche_text;
	}

	private void endGame(final String text) {
		// Ends the game. Touch areas and the CPU timer are removed, board and players are nulled
		// so no later call saves or plays this game, and after endGameTimer the end screen is
		// built on the update thread.
		players.getCurrentPlayer().isCurrentPlayer = false;
		human.isCurrentPlayer = true;
		mScene.clearTouchAreas();
		mScene.unregisterUpdateHandler(gameStateTimer);
		SoundsManager.PlaySound(SoundsManager.STAR_SOUND);

		mBoard = null;
		players = null;
		mScene.registerUpdateHandler(new TimerHandler(
				GameFeatures.endGameTimer, false, new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								mScene.unregisterUpdateHandler(pTimerHandler);
								prepareEndGameScene(text);
							}
						});
					}
				}));

	}

	private void prepareEndGameScene(String text) {
		// Builds the end screen on the top layer, drawing a new background over the table.
		float spaceY = 0;
		Sprite backgroundSprite = new Sprite(0.0f, 0.0f, mBackgroundTextureRegion);
		mScene.getChild(LAYER_END_GAME).attachChild(backgroundSprite);

		// Moves the tournament trophy from the background layer to the top near y 5, and shifts
		// all content below it down by 40 px.
		if (isTournament) {
			trophySprite.detachSelf();
			trophySprite.setPosition(mCamera.getCenterX() - (trophySprite.getWidth() / 2f), 5);
			mScene.getChild(LAYER_END_GAME).attachChild(trophySprite);
			spaceY = 40f;
		}

		Text end_game_text = new Text(0, 0, this.mFontWhite, text);
		end_game_text.setPosition((andEngineHelper.CAMERA_WIDTH - end_game_text.getWidth()) * 0.5f,
				mCamera.getCenterY() - end_game_text.getHeight() - 50 + spaceY);
		end_game_text.registerEntityModifier(new ScaleModifier(3, .1f, 2));
		mScene.getChild(LAYER_END_GAME).attachChild(end_game_text);

		// Share buttons sit on either side of the center, 2 px from it, with restart centered
		// beneath them; all are registered because endGame cleared every touch area.
		ButtonFacebook btnFacebook = new ButtonFacebook(mCamera.getCenterX()
				- (mFacebookTextureRegion.getWidth() + 2), mCamera.getCenterY()
				- 45 + spaceY, mFacebookTextureRegion, this);

		ButtonHeyZapp btnHeyZapp = new ButtonHeyZapp(mCamera.getCenterX() + 2,
				mCamera.getCenterY() - 45 + spaceY, mHeyZappTextureRegion, this);

		btnRestart = new ButtonRestart(mCamera.getCenterX()
				- ButtonPlayTexture.getWidth() / 2, mCamera.getCenterY()
				+ mFacebookTextureRegion.getHeight() - 40 + spaceY,
				ButtonRestartTexture, this);

		mScene.getChild(LAYER_END_GAME).attachChild(btnFacebook);
		mScene.getChild(LAYER_END_GAME).attachChild(btnHeyZapp);
		mScene.getChild(LAYER_END_GAME).attachChild(btnRestart);

		mScene.registerTouchArea(btnRestart);
		mScene.registerTouchArea(btnFacebook);
		mScene.registerTouchArea(btnHeyZapp);
		mScene.registerTouchArea(btnRestart);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private boolean hasPieceOnTable() {
		// With no board, as between games, there is no table and the answer is false.
		return mBoard == null ? false : mBoard.hasPiecesOnBoard();
	}

	/**
	 * Last touch position in screen pixels from the MotionEvent; set on ACTION_DOWN and updated by
	 * each getOffsetFromScene call.
	 */
	private float mTouchX, mTouchY;

	private float getOffsetFromScene(final TouchEvent pSceneTouchEvent) {
		// Returns the x distance since the last event and stores the new position. Dragging from x
		// 200 to 215 gives 15, and a second call on the same event gives 0; a tile is either on
		// the table or in the hand, so each event is used by only one of the two drags.
		float newX = pSceneTouchEvent.getMotionEvent().getX();
		float newY = pSceneTouchEvent.getMotionEvent().getY();
		float mTouchOffsetX = (newX - mTouchX);
		float offsetY = (newY - mTouchY);
		mTouchX = newX;
		mTouchY = newY;
		return mTouchOffsetX;
	}

	private void moveBoard(TouchEvent pSceneTouchEvent) {
		// Scrolls the table tiles by the drag distance when both ends stay on screen.
		float mTouchOffsetX = getOffsetFromScene(pSceneTouchEvent);
		if (isValidMoveBoard(mTouchOffsetX)) {
			mGraphicBoard.addPositionX(mTouchOffsetX,
					mBoard.getPiecesOnBoard());
		}

		// A drag longer than offsetMoveTableForSelPiece drops the selected tile, so a drag is not
		// taken as the touch that places it.
		if (Math.abs(mTouchOffsetX) > GameFeatures.offsetMoveTableForSelPiece) {
			mGraphicBoard.setSelectedPiece(null);
		}

		// Updates the arrows according to the direction in which the table still has to move.
		if (mGraphicBoard.mustMoveTable(RIGHT)) {
			setArrowVisibility(LEFT);
		}
		if (mGraphicBoard.mustMoveTable(LEFT)) {
			setArrowVisibility(RIGHT);
		}

	}

	/**
	 * Only called after a board piece was touched, so the board list is not empty. Allows the move
	 * only while the first board piece stays left of the camera width minus its height and the last piece's x
	 * stays above 0.
	 */
	private boolean isValidMoveBoard(float offset) {

		boolean valid = true;
		LogicPiece l_first_piece = mBoard.getPiecesOnBoard().getFirst();
		LogicPiece l_last_piece = mBoard.getPiecesOnBoard().getLast();

		GraphicPiece g_first_piece = mPieceFactory
				.getGraphicsPieceByIndex(l_first_piece.getPieceIndex());
		GraphicPiece g_last_piece = mPieceFactory
				.getGraphicsPieceByIndex(l_last_piece.getPieceIndex());

		// Example: camera 800 wide, first tile at x 700 and 60 high; an offset of +30 gives 730 <
		// 740 and is allowed, while +50 gives 750 and is refused.
		boolean first_ok = (g_first_piece.getX() + offset < (andEngineHelper.CAMERA_WIDTH - g_first_piece
				.getHeight())) ? true : false;
		boolean last_ok = (g_last_piece.getX() + offset > 0) ? true : false;

		return (first_ok && last_ok) ? valid : false;

	}

	private boolean isValidMovePlayerPieces(float offset) {

		// Same bounds as isValidMoveBoard, applied to the human's hand; it is only reached when
		// the hand holds more than 10 tiles, so first and last exist.
		boolean valid = true;
		LogicPiece l_first_piece = human.getPieces().getFirst();
		LogicPiece l_last_piece = human.getPieces().getLast();

		GraphicPiece g_first_piece = mPieceFactory
				.getGraphicsPieceByIndex(l_first_piece.getPieceIndex());
		GraphicPiece g_last_piece = mPieceFactory
				.getGraphicsPieceByIndex(l_last_piece.getPieceIndex());

		boolean first_ok = (g_first_piece.getX() + offset < (andEngineHelper.CAMERA_WIDTH - g_first_piece
				.getHeight())) ? true : false;
		boolean last_ok = (g_last_piece.getX() + offset > 0) ? true : false;

		return (first_ok && last_ok) ? valid : false;

	}

	private void movePlayerPieces(TouchEvent pSceneTouchEvent) {
		// Scrolls the human's hand sideways when both ends stay on screen.
		float mTouchOffsetX = getOffsetFromScene(pSceneTouchEvent);

		if (isValidMovePlayerPieces(mTouchOffsetX)) {
			mGraphicBoard.addPositionX(mTouchOffsetX, human.getPieces());
		}

	}

	/**
	 * Reacts only on the human's turn while touch is on. Down stores the start point, a move drags
	 * the table or an oversized hand, and lifting on a tile plays it. It always returns true, so
	 * the scene treats every touch as consumed.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (human.isCurrentPlayer && mGraphicBoard.isEnableTouch()) {
			if (pSceneTouchEvent.isActionDown()) {
				mTouchX = pSceneTouchEvent.getMotionEvent().getX();
				mTouchY = pSceneTouchEvent.getMotionEvent().getY();

			} else if (pSceneTouchEvent.isActionMove()) {

				/**
				 * move board
				 */

				if (pTouchArea instanceof GraphicPiece) {
					GraphicPiece gPiece = (GraphicPiece) pTouchArea;
					LogicPiece lPiece = mPieceFactory
							.getLogicPieceByIndex(gPiece.getIndex());

					if (mBoard.isPieceOnBoard(lPiece)) {
						moveBoard(pSceneTouchEvent);
					}
					/**
					 * move human player pieces
					 */
					if (human.getPieces().size() > 10
							&& human.containsPiece(lPiece.getPieceIndex())) {
						movePlayerPieces(pSceneTouchEvent);
					}
				}

			} else if (pTouchArea instanceof GraphicPiece
					&& pSceneTouchEvent.isActionUp()) {
				playerMove(pTouchArea);
			}
		}
		return true;
	}

	/**
	 * Handles a tile that was touched and released, in one of three cases.
	 */
	private void playerMove(Scene.ITouchArea pTouchArea) {
		GraphicPiece gPiece = (GraphicPiece) pTouchArea;

		LogicPiece touched_piece = mPieceFactory.getLogicPieceByIndex(gPiece
				.getIndex());
		// A table tile was touched: the selected hand tile is tried against it. A negative
		// direction means it does not fit there and plays the error sound.
		if (mBoard.isPieceOnBoard(touched_piece)) {

			if (mGraphicBoard.hasSelectedPiece()) {

				LogicPiece selected_piece = mPieceFactory
						.getLogicPieceByIndex(mGraphicBoard.getSelectedPiece()
								.getIndex());

				// check if a piece can be inside two other pieces.
				int direction = mBoard.getPieceDirectionOnBoard(
						touched_piece.getPieceIndex(), selected_piece);

				if (direction >= 0) {
					human.doMove(selected_piece, touched_piece, mBoard);
					// The timer is registered before gameState, so CPU turns begin ticking once
					// the turn leaves the human; if the round ends, endManche or endGame
					// unregister it again.
					mScene.registerUpdateHandler(gameStateTimer);
					// human player lancia una pedina sulla scacchiera
					gameState();
				} else {
					SoundsManager.PlaySound(SoundsManager.ERROR_SOUND);
				}
			}

		}

		else if (!hasPieceOnTable()) {
			// The first tile of a round can be any tile, laid without a neighbor.
			human.doMove(touched_piece, null, mBoard);
			mScene.registerUpdateHandler(gameStateTimer);
			// human player lancia la prima pedina sul tavolo
			gameState();
		} else {
			// Any other tile becomes the selection for the next table touch.
			mGraphicBoard.setSelectedPiece(gPiece);
		}

	}

	/**
	 * Toasts must be shown from the UI thread; callers arrive on the update thread.
	 */
	private void showToastOnUIThread(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(Game.this, text, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/*********************************** FACEBOOK METHODS **************************************/

	private void postOnFB() {
		FacebookUtils fb = new FacebookUtils("YOUR_FACEBOOK_APP_ID", "Dominoes",
				"https://market.android.com/details?id=com.syreno.dominoes",
				"http://static.example/images/dominoes.png", this,
				this);
		// Logs in first when there is no valid session; otherwise it posts the same message
		// directly.
		if (!fb.getmFacebook().isSessionValid()) {
			fb.facebookLogin("I'm playing DOMINOES for Android!", null, 0L);
		} else {
			fb.postOnWall("I'm playing DOMINOES for Android!", null, 0L);
		}

	}

	/**
	 * Returns to a fresh home scene on the update thread. All game state is nulled, every layer,
	 * touch area and handler is removed, and the factory's pieces are unregistered before
	 * onLoadGameScene builds the scene again and the engine switches to it.
	 */
	private void resetScene() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				isTournament = false;
				players = null;
				mBoard = null;
				human = null;
				mGraphicBoard = null;
				mScene.detachChildren();
				mScene.clearTouchAreas();
				mScene.clearUpdateHandlers();
				mScene.reset();
				mPieceFactory.unregisterPieces();
				mEngine.setScene(onLoadGameScene());

			}
		});
	}

	/**
	 * Back closes an open menu, offers save-or-exit on the human's turn during play, is ignored
	 * during CPU turns, and asks to quit when no game exists. Menu opens or closes the pause menu
	 * only on the human's turn. Other keys go to the superclass, and back and menu always report
	 * as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (mScene != null) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (mScene.hasChildScene()) {
					mScene.getChildScene().back();
				} else if (human != null) {

					boolean cond = (human.isCurrentPlayer && mGraphicBoard
							.isEnableTouch());
					if (cond) {
						showAlertDialogOnUIThread(getDialogFinishAndSave());
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showDialogFinishActivity(Game.this);
						}
					});
				}

			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				boolean cond = (human != null && human.isCurrentPlayer && mGraphicBoard
						.isEnableTouch());
				if (cond) {
					if (mScene.hasChildScene()) {
						// Remove the menu and reset it.
						mScene.getChildScene().back();
					} else {
						// Attach the menu.
						mScene.setChildScene(createMenuScene(), false, false,
								true);
					}
				}

			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;

	}

	/**
	 * The boolean sound setting is passed in, so the menu can reflect it when it is built.
	 */
	protected MenuScene createMenuScene() {
		return andEngineHelper.createMenuScene(mCamera,
				Tools.isSoundEnable(this), this, getBaseContext(), true);

	}

	/**
	 * Tile row 0 stands for sound on and row 1 for sound off; onMenuItemClicked passes the value
	 * from before the toggle.
	 */
	private void setmMenuSoundTextureRegion(boolean sound) {
		if (sound) {
			mMenuSoundTextureRegion.setCurrentTileIndex(0, 0);
		} else {
			mMenuSoundTextureRegion.setCurrentTileIndex(0, 1);
		}
	}

	/**
	 * Quit offers the save dialog only while a board and human exist, and otherwise asks to
	 * finish. Sound inverts the stored setting and closes the menu; unknown item ids report as not
	 * handled.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		boolean handled = true;

		if (mScene != null) {

			switch (pMenuItem.getID()) {
			case andEngineHelper.MENU_RESUME: // resume
				mScene.getChildScene().back();
				break;
			case andEngineHelper.MENU_HELP: // help
				Intent help = new Intent(this, Help.class);
				startActivity(help);
				break;
			case andEngineHelper.MENU_QUIT: // exit
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mBoard == null || human == null) {
							Tools.showDialogFinishActivity(Game.this);
						} else {
							getDialogFinishAndSave().show();
						}
					}
				});

				break;
			case andEngineHelper.MENU_SOUND: // sound

				boolean sound = Tools.isSoundEnable(this);
				setmMenuSoundTextureRegion(sound);
				Tools.setSoundEnabled(this, !sound ? true : false);
				mScene.getChildScene().back();
				break;
			default:
				handled = false;
				break;
			}
		}

		return handled;
	}

	/**
	 * Clears both the field and the stored flag, so the saved game of that mode is no longer
	 * offered.
	 */
	private void setContinueMode(int id) {
		switch (id) {
		case QUICK_GAME:
			canContinueGame = false;
			SharedPreferences prefs = getSharedPreferences("resume_game",
					MODE_PRIVATE);
			prefs.edit().putBoolean("canContinue", false).commit();
			break;
		case TOURNAMENT:
			canContinueTournament = false;
			prefs = getSharedPreferences("resume_tournament", MODE_PRIVATE);
			prefs.edit().putBoolean("canContinue", false).commit();
			break;
		default:
			break;

		}
	}

	/**
	 * "No" discards the save and starts a new game of the same mode. "Ok" restores it on the
	 * update thread, because restoring creates and attaches scene entities.
	 */
	private AlertDialog.Builder getContinueDialog(final int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Dominoes")
				.setIcon(R.drawable.icon)
				.setMessage("Do you want to continue the saved game?")
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						setContinueMode(id);
						switch (id) {
						case QUICK_GAME:
							btnPlayTouched();
							break;
						case TOURNAMENT:
							btnTournamentTouched();
							break;
						default:
							break;
						}
					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								setContinueMode(id);
								retrieveDataFromPreferences(id);
							}
						});

					}
				});
		return dialog;

	}

	/**
	 * The dialog cannot be dismissed by back. "Save and exit" writes the game before resetScene;
	 * "Exit" resets without saving; "Cancel" leaves the game running.
	 */
	private AlertDialog.Builder getDialogFinishAndSave() {
		return new AlertDialog.Builder(this)
				.setTitle(GameFeatures.exitText)
				.setIcon(R.drawable.icon)
				.setCancelable(false)
				.setPositiveButton("Save and exit ",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveGameData();
								resetScene();
							}
						})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNeutralButton("Exit", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetScene();
					}
				});
	}

	/**
	 * Single entry point for every colleague; the sender's type decides the handler, and data
	 * carries the detail.
	 */
	@Override
	public void colleagueChanged(IChangeable collegue, Object data) {
		if (collegue instanceof Board) {
			// A board change is a tile the human played: the table is redrawn, the tile leaves the
			// human's hand, the hand is sorted again, and the pass count and selection are
			// cleared.
			mGraphicBoard.refreshBoard(((Board) collegue).getPiecesOnBoard());
			human.removePiece(((BoardChange) data).getPlayer_piece());
			mGraphicBoard.orderBottomTablePieces(human.getPieces());
			human.updateArea();
			mBoard.pass = 0;
			mGraphicBoard.setSelectedPiece(null);
		}

		else if (collegue instanceof SinglePlayer) {
			// A player change is a draw or an empty stock; the player's area is refreshed
			// afterward.
			playerCatch((PlayerChange) data);
			((SinglePlayer) collegue).updateArea();
			mGraphicBoard.setSelectedPiece(null);
		} else if (collegue instanceof MorePieceButton) {
			morePieceButtonsTouched();
			mGraphicBoard.setSelectedPiece(null);
		} else if (collegue instanceof ButtonPlay) {
			btnPlayTouched();
		} else if (collegue instanceof ButtonTournament) {
			btnTournamentTouched();
		} else if (collegue instanceof ButtonRestart) {
			btnRestartTouched();
		} else if (collegue instanceof Arrow) {
			// Arrow sends its direction code as an Integer.
			btnArrowTouched((Integer) data);
		} else if (collegue instanceof ButtonFacebook) {
			btnFacebookTouched();
		} else if (collegue instanceof ButtonHeyZapp) {
			btnHeyzapTouched();
		} else if (collegue instanceof ButtonMultiplayer) {
			tracker.trackEvent("Clicks", "ButtonMultiplayer", "Clicked", 1);
			Intent intentMulti = new Intent(Game.this,
					MultiplayerTabActivity.class);
			startActivity(intentMulti);
		} else if (collegue instanceof ButtonMoreGames) {
			Intent i = new Intent(this, MoreGames.class);
			i.putExtra("packageName", getPackageName());
			startActivity(i);
		} else if(collegue instanceof PurchaseButton){
			Tools.showSimpleDialog(this, "Dominoes Shop", getString(R.string.btn_purchase));
			String s = (Configuration.isDebug(this) ? "ProvaButtonPurchase" : "ButtonInAppPurchase");
			tracker.trackEvent("Clicks", s,"Clicked", 1);
		}
	}

	/**
	 * Required by the mediator base class; Game creates no colleagues here.
	 */
	@Override
	protected void createColleague() {

	}

	/**
	 * Acts only on the human's turn. A drawn tile appears at the right edge at hand height and the
	 * hand is sorted again. No tile means the stock is empty, which counts as a pass: the CPU
	 * timer starts and gameState checks for a blocked game.
	 */
	private void playerCatch(PlayerChange data) {
		if (human.isCurrentPlayer) {
			if (data.getlPiece() != null) {
				int index = data.getlPiece().getPieceIndex();
				GraphicPiece p = mPieceFactory.getGraphicsPieceByIndex(index);
				p.setPosition(mBackgroundTextureRegion.getWidth(),
						playerPiecesY);
				mGraphicBoard.orderBottomTablePieces(data.getPlayer()
						.getPieces());
			} else {
				mScene.registerUpdateHandler(gameStateTimer);
				mBoard.pass++;
				gameState();
			}
		}

	}

	/**
	 * Ignored outside the human's turn. Drawing is refused with a toast when the table is empty or
	 * the human already has a playable tile; otherwise a tile is drawn and a sound plays if that
	 * succeeded.
	 */
	private void morePieceButtonsTouched() {
		if (human != null && human.isCurrentPlayer) {
			if (hasPieceOnTable() == false) {
				showToastOnUIThread(GameFeatures.FirstPieceString);
			} else {
				if (mBoard.canPlayerMove(human)) {
					showToastOnUIThread(GameFeatures.AvailablePieceString);
				} else {
					if (human.catchPiece(mBoard)) {
						SoundsManager.PlaySound(SoundsManager.PIECE_SOUND);
					}
				}
			}
		}
	}

	/**
	 * Reads the stored flag each time, so a game saved earlier in this session is offered for
	 * resume.
	 */
	private void btnPlayTouched() {
		canContinueGame = getSharedPreferences("resume_game", MODE_PRIVATE)
				.getBoolean("canContinue", false);
		if (canContinueGame) {
			showAlertDialogOnUIThread(getContinueDialog(QUICK_GAME));
		} else {
			showAlertDialogOnUIThread(getDialogForPlayerNumber());
		}
	}

	/**
	 * A tournament uses fixed GameFeatures values for player count and target score and skips both
	 * setup dialogs, then shows a loaded ad first or starts the round.
	 */
	private void btnTournamentTouched() {
		tracker.trackEvent("Clicks", "ButtonTournament", "Clicked", 1);
		canContinueTournament = getSharedPreferences("resume_tournament",
				MODE_PRIVATE).getBoolean("canContinue", false);
		if (canContinueTournament) {
			showAlertDialogOnUIThread(getContinueDialog(TOURNAMENT));
		} else {
			btnTournament.setCurrentTileIndex(0);
			mGraphicBoard = new GraphicBoard(mScene, mPieceFactory);

			mBoard = new Board(this, mPieceFactory);
			mBoard.setPlayerNumber(GameFeatures.tournamentPlayers);
			mBoard.setGamePoints(GameFeatures.tournamentPoint);
			isTournament = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (iAd.isLoaded()) {
						iAd.show();
					} else {
						initializeGame();
					}
				}
			});
		}

	}

	private void btnRestartTouched() {
		tracker.trackEvent("Clicks", "ButtonRestart", "Clicked", 1);
		resetScene();

	}

	/**
	 * Ignored outside the human's turn; otherwise it scrolls the table and shows the other arrow.
	 */
	private void btnArrowTouched(int direction) {
		if (human.isCurrentPlayer && mGraphicBoard.isEnableTouch()) {
			mGraphicBoard.moveTable(direction, null);
			setArrowVisibility(direction);
		}

	}

	private void btnFacebookTouched() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				postOnFB();
			}

		});
	}

	/**
	 * Heyzap calls run on the UI thread because they come from the update thread.
	 */
	private void btnHeyzapTouched() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HeyzapLib.load(Game.this);
				HeyzapLib.checkin(Game.this);
			}

		});
	}

	/**
	 * Any closed ad requests the next ad and starts the round that showing the ad had postponed.
	 */
	@Override
	public void onLoadGameSceneComplete() {
		iAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				iAd.loadAd(new AdRequest.Builder().build());
				initializeGame();
			}
		});
	}

	/**
	 * Releases the sounds that onLoadGameResources loaded through SoundsManager.
	 */
	@Override
	public void onUnloadResources() {
		super.onUnloadResources();
		SoundsManager.clearSounds();
	}

}
