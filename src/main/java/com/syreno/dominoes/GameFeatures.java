/*
 * Shared game settings kept as static fields: direction codes, piece size and deal counts,
 * animation timings, preference keys, piece index constants, a pool of computer player names and
 * interface strings. GraphicBoard and GraphicPiece read them directly, so a change here affects
 * every class that uses them. Fields declared without final can be reassigned at run time, and
 * every reader sees the new value.
 */
package com.syreno.dominoes;

public class GameFeatures {
	
	public static final String UA = "UA-XXXXXXX-X";

	/**
	 * Direction codes for the two ends of the row; GraphicBoard declares private copies with the
	 * same values, so a direction from either class means the same end.
	 */
	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	/**
	 * Negative sentinel, distinct from both direction codes.
	 */
	public static final int NO_MOVE = -1;
	
	public static final int secondToDispatch = 5;
	public static final int tournamentPlayers = 4;
	public static final int tournamentPoint = 150;
	
	/**
	 * Height is twice the width, matching a domino of two square halves.
	 */
	public static int PieceWidth = 54;
	public static int PieceHeight = 108;
	/**
	 * GraphicBoard.isValidPieceY compares each board sprite's Y with this value by exact float
	 * equality, so any offset makes the layout count as invalid.
	 */
	public static float PieceYCoordinate = 120f;
	/**
	 * Size of a double-six set, which matches the 28 PIECE_ constants below; GraphicPiece also
	 * uses it as the Z index of a sprite it animates.
	 */
	public static int numberOfPieces = 28;
	/**
	 * Hand sizes per player count: 4 x 7 uses all 28 pieces, 2 x 7 leaves 14 undealt and 3 x 5
	 * leaves 13.
	 */
	public static int Pieces3Players = 5;
	public static int Pieces4Players = 7;
	public static int Pieces2Players = 7;
	
	public static String PlayerNumberString = "Number of players";
	public static String PointsGameWinString = "Points to reach";
	
	public static int offsetMoveTableForSelPiece = 10;
	
	public static String MessageType = "Choose Message Type";
	
	public static final String Multiplayer = "Multiplayer Online is coming...";
	
	public static final String facebookAppId = "YOUR_FACEBOOK_APP_ID";
	public static final String facebookAppName = "Dominoes";
	public static final String facebookAppUrl = "https://market.android.com/details?id=com.syreno.dominoes";
	public static final String facebookAppImageUrl = "http://static.gamestudio.example/images/dominoes.png";
	public static final String facebookMessage = "I'm playing DOMINOES for Android!";
	
	/**
	 * Each piece a-b with a <= b is numbered in order of a, then b: pieces 0-0 to 0-6 take 0 to 6,
	 * and 1-1 starts at 7, so 1-3 is 7 + 2 = 9, as PIECE_13 shows.
	 */
	public static final int PIECE_00 = 0;
	public static final int PIECE_01 = 1;
	public static final int PIECE_02 = 2;
	public static final int PIECE_03 = 3;
	public static final int PIECE_04 = 4;
	public static final int PIECE_05 = 5;
	public static final int PIECE_06 = 6;
	public static final int PIECE_11 = 7;
	public static final int PIECE_12 = 8;
	public static final int PIECE_13 = 9;
	public static final int PIECE_14 = 10;
	public static final int PIECE_15 = 11;
	public static final int PIECE_16 = 12;
	public static final int PIECE_22 = 13;
	public static final int PIECE_23 = 14;
	public static final int PIECE_24 = 15;
	public static final int PIECE_25 = 16;
	public static final int PIECE_26 = 17;
	public static final int PIECE_33 = 18;
	public static final int PIECE_34 = 19;
	public static final int PIECE_35 = 20;
	public static final int PIECE_36 = 21;
	public static final int PIECE_44 = 22;
	public static final int PIECE_45 = 23;
	public static final int PIECE_46 = 24;
	public static final int PIECE_55 = 25;
	public static final int PIECE_56 = 26;
	public static final int PIECE_66 = 27;
	
	
	/**
	 * GraphicPiece uses this for both its rotation and its move modifier, so the two finish
	 * together; AndEngine modifier durations are in seconds.
	 */
	public static float pieceMoveDuration = 0.5f;
	public static float deleteTimer = 0.2f;
	public static float moveTableVelocity = 0.5f;
	public static float gameStateTimer = 1.5f;
	public static float endGameTimer = 2.0f;
	
	/**
	 * Keys for stored preferences: saved game, saved tournament and the sound setting.
	 */
	public static final String resumeGamePreferences = "resume_game";
	public static final String resumeTournamentPreferences = "resume_tournament";
	public static final String soundPreferencesString = "sound";
	
	/**
	 * Pool of 35 display names; the trailing comma is allowed in a Java array initializer.
	 */
	public static String[] CpuNames = {"Luca",
			"Pierluca",
			"Cristian",
			"Debora",
			"Daniele",
			"Fabio",
			"Fabrizio",
			"Florinda",
			"Floriana",
			"Daniela",
			"Salvatore",
			"Ivana",
			"Marco",
			"Gianluca",
			"Domenico",
			"Carla",
			"Ciro",
			"Peter",
			"John",
			"Bruce",
			"Steven",
			"Andrea",
			"David",
			"Michael",
			"Sue",
			"Peter",
			"Sandra",
			"Ray",
			"Egon",
			"Dana",
			"Winston",
			"Louis",
			"Janine",
			"Walter",
			"Luke", };
	
	public static String PingURL = "http://services.gamestudio.example/ping/com.syreno.dominoes";
	public static String AvailablePieceString = "You can put a piece...pay attention!";
	public static String FirstPieceString = "Please put your first piece";
	public static String exitText = "Are you sure you want to quit?";
}
