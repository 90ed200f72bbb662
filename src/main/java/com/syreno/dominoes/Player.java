/*
 * Holds the players in a fixed-size array of slots and tracks whose turn it is through each
 * SinglePlayer's isCurrentPlayer flag. The array is static, so every Player instance shares it and
 * each new constructor replaces it. addPlayer fills the first free slot, and removePlayer removes
 * a player by name and shrinks the array by one.
 */
package com.syreno.dominoes;

public class Player {

	private static SinglePlayer players[] = null;

	public Player(int players_number) {
		players = new SinglePlayer[players_number];
	}
	
		
	public void addPlayer(SinglePlayer new_player) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				// The first empty slot is filled; when every slot is taken, the new player is
				// ignored.
				players[i] = new_player;
				break;
			}
		}
	}
	
	public void removePlayer(SinglePlayer del_player) {
		for (int i = 0; i < players.length; i++) {
			// Names are compared ignoring case, and the removed player's area is detached from the
			// scene.
			if (players[i].PlayerName.equalsIgnoreCase(del_player.PlayerName)) {
				players[i].getAssignedArea().detachSelf();
				players[i] = null;
				break;
			}
		}
		// Remaining players are copied in order into an array one shorter, which closes the gap
		// left by the removal.
		SinglePlayer[] players_tmp = new SinglePlayer[players.length - 1];
		int counter = 0;
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players_tmp[counter] = players[i];
				counter++;
			}
		}
		players = players_tmp;
	}
	
	public SinglePlayer[] getPlayers() {
		return players;
	}
	
	/**
	 * Passes the turn to the next slot that holds a player, wrapping from the last to the first;
	 * with no current player nothing changes.
	 */
	public void nextPlayer() {
		for (int i = 0; i < players.length; i++) {
			if ((players[i] != null) && (players[i].isCurrentPlayer)) {
				players[i].isCurrentPlayer = false;
				int next = i;
				do
					next = (next + 1) % players.length;
				while (players[next] == null);
				players[next].isCurrentPlayer = true;
				break;
			}
		}
	}
	
	public SinglePlayer getCurrentPlayer() {
		for (int i = 0; i < players.length; i++) {
			if ((players[i] != null) && (players[i].isCurrentPlayer))
				return players[i];
		}
		return null;
	}
	
	public int getOffsetPlayerArea(int players_number,
			float main_board_width, float width_player_area) {

		// The cast truncates. For example, a board 800 wide with 3 areas of 200 gives (800 -
		// 2*200) / 3 = 133.33, which becomes 133.
		return (int) ((main_board_width - (players_number - 1)
				* width_player_area) / players_number);
	}
	
}
