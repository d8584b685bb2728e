/*
 * Switches the game controller to the settings screen when run, through the owning menu's
 * activity.
 */
package com.brasaren.android;

final class SettingsRunnable implements Runnable {
	private MainMenuDialog owner;
	
	SettingsRunnable(MainMenuDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		state.setView(Screen.SETTINGS);
	}

}
