package com.brasaren.android;

final class ApplySettingsAction implements Runnable {

	ApplySettingsAction(SettingsScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		// Rereads every checkbox whenever any one of them is toggled.
		BaseGameSettings activity = ((DialogActivity) 
				screen.getContext()).state;
		activity.moveSound = ((CheckBox) screen.soundCheck.control).checked;
		activity.showCoordinates = ((CheckBox) screen.coordsCheck.control).checked;
		activity.animated = ((CheckBox) screen.animationCheck.control).checked;
		
		// Clears the board theme only when themeFrame actually changes.
		if (((CheckBox) screen.frameCheck.control).checked != activity.themeFrame) {
			activity.themeFrame = ((CheckBox) screen.frameCheck.control).checked;
			((DialogActivity) screen.getContext()).clearBoardTheme();
		}
		// keepScreenOn and portrait are written together, and orientation is applied again only
		// if either changed.
		if (((CheckBox) screen.screenOnCheck.control).checked != activity.
				keepScreenOn || (((CheckBox) screen.portraitCheck.control).checked != 
				activity.portrait)) {
			activity.keepScreenOn = ((CheckBox) screen.screenOnCheck.control).checked;
			activity.portrait = ((CheckBox) screen.portraitCheck.control).checked;
			((DialogActivity) screen.getContext()).applyOrientation();
		}
	}
	
	private SettingsScreen screen;

}
