/*
 * Records the online-ads dialog option on the game controller, then returns to the board screen.
 */
package com.brasaren.android;

final class OnlineAdsBoardNavigator implements Runnable {
	private AboutScreen owner;
	
	OnlineAdsBoardNavigator(AboutScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		state.addDialogFlag(DialogOption.BRASAREN_ONLINE_ADS);
		state.setView(Screen.BOARD);
	}

}
