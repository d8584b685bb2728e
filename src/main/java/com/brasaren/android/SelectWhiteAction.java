package com.brasaren.android;

final class SelectWhiteAction implements Runnable {

	SelectWhiteAction(NewGameScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		// Checks only White and enables the difficulty label and difficulty list.
		screen.updateSelection(PlayerColor.PLAYER_WHITE);
	}
	
	private NewGameScreen screen;

}
