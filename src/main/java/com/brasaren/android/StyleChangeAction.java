/*
 * Stores a newly selected board theme in the shared settings and navigates with the given action.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;

final class StyleChangeAction implements Runnable {

	StyleChangeAction(SettingsScreen screen, ScreenAction action) {
		this.screen = screen;
		this.action = action;
	}
	
	@Override public final void run() {
		BaseGameSettings activity = ((
				DialogActivity) screen.getContext()).state;
		String style = (String) ((DropdownView) screen.themeList.
				control).getSelectedValue();
		// A missing selection or the current theme is ignored, so choosing the same theme again
		// neither clears the cached theme nor navigates.
		if (style != null && !activity.boardTheme.equals(style)) {
			((DialogActivity) screen.getContext()).clearBoardTheme();
			requireNonNull(style);
			activity.boardTheme = style;
			// Navigates only after the new theme is stored, so the next page sees it.
			action.navigate((DialogActivity) screen.getContext());
		}
	}
	
	private SettingsScreen screen;
	private ScreenAction action;

}
