/*
 * A menu action that fetches the activity's GameController and asks it to step its history by
 * Integer.MAX_VALUE.
 */
package com.brasaren.android;

final class GoToEndRunnable implements Runnable {
	private MainMenuDialog owner;
	
	GoToEndRunnable(MainMenuDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		// Steps by Integer.MAX_VALUE, the largest amount an int allows.
		state.stepHistory(Integer.MAX_VALUE);
	}

}
