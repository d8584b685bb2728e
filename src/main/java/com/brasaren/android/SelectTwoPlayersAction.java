/*
 * Runnable that switches the new-game screen's player selection to two players when run.
 */
package com.brasaren.android;

final class SelectTwoPlayersAction implements Runnable {

	SelectTwoPlayersAction(NewGameScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		screen.updateSelection(PlayerColor.TWO_PLAYERS);
	}
	
	private NewGameScreen screen;

}
