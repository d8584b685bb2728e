/*
 * Adapts a ScreenAction to Runnable, running it against the activity that hosts the owning about
 * screen.
 */
package com.brasaren.android;

final class ScreenActionRunnable implements Runnable {
	private AboutScreen owner;
	private ScreenAction action;
	
	ScreenActionRunnable(AboutScreen owner, ScreenAction action) {
		super();
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void run() {
		action.navigate((DialogActivity)owner.getContext());
	}

}
