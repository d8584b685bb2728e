/*
 * Handles a language choice on the settings screen. It reads the dropdown's selected value and
 * stores it as the shared settings' language. It then navigates with refreshAction when the string
 * table for that language is valid, or with restartAction otherwise.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;

final class LanguageChangeAction implements Runnable {

	LanguageChangeAction(SettingsScreen screen, ScreenAction refreshAction, 
			ScreenAction restartAction) {
		this.screen = screen;
		this.refreshAction = refreshAction;
		this.restartAction = restartAction;
	}
	
	@Override public final void run() {
		BaseGameSettings activity = (
				((DialogActivity) screen.getContext()).state);
		// The dropdown's values are read as language name strings.
		String name = (String) ((DropdownView) screen.languageList.control).
				getSelectedValue();
		// Ignores an empty selection.
		if (name != null) {
			requireNonNull(name);
			// The language is stored before navigating, so the target screen sees it.
			activity.language = name;
			// Refreshes in place when the table is complete, otherwise restarts.
			if (activity.getStrings().isValid()) {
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
