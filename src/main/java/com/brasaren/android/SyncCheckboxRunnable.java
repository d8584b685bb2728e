/*
 * Keeps the controller's swapColors setting in line with the game-over screen's checkbox, read
 * through its control field.
 */
package com.brasaren.android;

final class SyncCheckboxRunnable implements Runnable {
	private GameOverScreen dialog;
	
	SyncCheckboxRunnable(GameOverScreen dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)dialog.getContext()).state;
		CheckBox checkBox = (CheckBox)dialog.swapColorsCheck.control;
		// Copies the checkbox state into swapColors on each toggle.
		state.swapColors = checkBox.checked;
	}

}
