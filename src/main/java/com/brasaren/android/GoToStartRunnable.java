/*
 * A menu action that fetches the activity's GameController and asks it to step its history by
 * Integer.MIN_VALUE.
 */
package com.brasaren.android;

final class GoToStartRunnable implements Runnable {
	private MainMenuDialog owner;
	
	GoToStartRunnable(MainMenuDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameController state = (GameController)((DialogActivity)owner.getContext()).state;
		// Steps by Integer.MIN_VALUE, the most negative amount an int allows.
		state.stepHistory(Integer.MIN_VALUE);
	}

}
