/*
 * Records the rate dialog option, then hands the owner's activity to the given ScreenAction, so
 * the flag is set before navigation.
 */
package com.brasaren.android;

final class RateScreenActionRunnable implements Runnable {
	private AboutScreen owner;
	private ScreenAction action;
	
	RateScreenActionRunnable(AboutScreen owner, ScreenAction action) {
		super();
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void run() {
		((DialogActivity)owner.getContext()).state.addDialogFlag(
				DialogOption.RATE);
		action.navigate((DialogActivity)owner.getContext());
	}

}
