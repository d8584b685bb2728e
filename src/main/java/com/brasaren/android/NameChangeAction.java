package com.brasaren.android;

import static com.brasaren.android.Checks.requireNonNull;

final class NameChangeAction implements Runnable {

	NameChangeAction(SettingsScreen screen, ScreenAction refreshAction, 
			ScreenAction restartAction) {
		this.screen = screen;
		this.refreshAction = refreshAction;
		this.restartAction = restartAction;
	}
	
	@Override public final void run() {
		BaseGameSettings activity = ((BaseGameSettings)
				((DialogActivity) screen.getContext()).state);
		String name = (String) ((DropdownView) screen.nameInput.control).
				getSelectedValue();
		// Ignores an empty selection.
		if (name != null) {
			requireNonNull(name);
			// The language is stored before navigating, so the target screen sees it.
			activity.language = name;
			// Refreshes in place when strings are loaded, otherwise restarts.
			if (activity.getStrings().isLoaded()) {
				refreshAction.navigate((DialogActivity) screen.getContext());
			} else {
				restartAction.navigate((DialogActivity) screen.getContext());
			}
		}
	}
	
	private SettingsScreen screen;
	private ScreenAction refreshAction;
	private ScreenAction restartAction;

}
