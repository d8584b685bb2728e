/*
 * Switches the game controller to the about screen when run, reaching it through the owning menu's
 * activity.
 */
package com.brasaren.android;

final class AboutRunnable implements Runnable {
	private MainMenuDialog owner;
	
	AboutRunnable(MainMenuDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		state.setView(Screen.ABOUT);
	}

}
