/*
 * Starts a new game with the current rules and difficulty, first swapping the player's side when
 * the game-over screen's swap checkbox is checked.
 */
package com.brasaren.android;

final class SwapPlayerColorRunnable implements Runnable {
	private GameOverScreen dialog;
	
	SwapPlayerColorRunnable(GameOverScreen dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)dialog.getContext()).state;
		PlayerColor swappedPlayerColor = state.playerSide;
		CheckBox checkBox = (CheckBox)dialog.swapColorsCheck.control;
		if (checkBox.checked) {
			// Only black and white are swapped, e.g. checked with PLAYER_BLACK starts as
			// PLAYER_WHITE; any other side is passed on unchanged.
			switch (swappedPlayerColor) {
			case PLAYER_BLACK:
				swappedPlayerColor = PlayerColor.PLAYER_WHITE;
				break;
			case PLAYER_WHITE:
				swappedPlayerColor = PlayerColor.PLAYER_BLACK;
				break;
			default:
				break;
			}
		}
		state.startGame(state.getGame().getRules(), swappedPlayerColor, state.difficulty);
	}

}
