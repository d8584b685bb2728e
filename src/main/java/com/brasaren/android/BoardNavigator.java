/*
 * Switches the game controller to the board screen when run, reaching it through the owning about
 * screen's activity.
 */
package com.brasaren.android;

final class BoardNavigator implements Runnable {
	private AboutScreen owner;
	
	BoardNavigator(AboutScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		state.setView(Screen.BOARD);
	}

}
