package com.brasaren.android;

final class ApplySettingsAction implements Runnable {

	ApplySettingsAction(SettingsScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		// Rereads every checkbox whenever any one of them is toggled.
		BaseGameSettings activity = ((DialogActivity) 
				screen.getContext()).state;
		activity.autoSave = ((CheckBox) screen.soundCheck.control).checked;
		activity.adsEnabled = ((CheckBox) screen.coordsCheck.control).checked;
		activity.animated = ((CheckBox) screen.tintCheck.control).checked;
		
		// Clears the board layout only when confirmMoves actually changes.
		if (((CheckBox) screen.frameCheck.control).checked != activity.confirmMoves) {
			activity.confirmMoves = ((CheckBox) screen.frameCheck.control).checked;
			((DialogActivity) screen.getContext()).clearBoardLayout();
		}
		// showHints and showNotation are written together, and orientation is applied again only
		// if either changed.
		if (((CheckBox) screen.lightCheck.control).checked != activity.
				showHints || (((CheckBox) screen.portraitCheck.control).checked != 
				activity.showNotation)) {
			activity.showHints = ((CheckBox) screen.lightCheck.control).checked;
			activity.showNotation = ((CheckBox) screen.portraitCheck.control).checked;
			((DialogActivity) screen.getContext()).applyOrientation();
		}
	}
	
	private SettingsScreen screen;

}
