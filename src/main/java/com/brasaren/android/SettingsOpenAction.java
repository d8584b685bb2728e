/*
 * Switches to the settings screen using the state held by the Main object given at construction,
 * not the activity passed in.
 */
package com.brasaren.android;

import com.brasaren.android.ui.Main;

public final class SettingsOpenAction implements ScreenAction {
	private Main main;

	public SettingsOpenAction(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void navigate(DialogActivity activity) {
		GameController state = (GameController)main.state;
		state.switchView(Screen.SETTINGS);
	}

}
