package com.brasaren.android;

final class SelectBlackAction implements Runnable {

	SelectBlackAction(NewGameScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		// Checks only Black and enables the difficulty label and difficulty list.
		screen.updateSelection(PlayerColor.PLAYER_BLACK);
	}
	
	private NewGameScreen screen;

}
