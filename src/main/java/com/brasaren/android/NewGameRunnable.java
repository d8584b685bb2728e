/*
 * Switches the game controller to the new game screen when run, through the owning menu's
 * activity.
 */
package com.brasaren.android;

final class NewGameRunnable implements Runnable {
	private MainMenuDialog owner;
	
	NewGameRunnable(MainMenuDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		state.setView(Screen.NEW_GAME);
	}

}
