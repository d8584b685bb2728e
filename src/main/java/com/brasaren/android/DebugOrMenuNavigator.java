/*
 * When run, opens the debug screen if AdConfig.isDebug() is true and the main menu otherwise,
 * through the owning board view's activity.
 */
package com.brasaren.android;

final class DebugOrMenuNavigator implements Runnable {
	private GameBoardView owner;
	
	DebugOrMenuNavigator(GameBoardView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		if (AdConfig.isDebug()) {
			state.setView(Screen.DEBUG);
		} else {
			state.setView(Screen.MAIN_MENU);
		}
	}

}
