/*
 * Records the rate dialog option on the shared settings, then opens AdConfig's market URL if an
 * app can view it.
 */
package com.brasaren.android;

final class RateNavigator implements Runnable {
	private AboutScreen owner;
	
	RateNavigator(AboutScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		((DialogActivity)owner.getContext()).state.addDialogFlag(
				DialogOption.RATE);
		((DialogActivity)owner.getContext()).openUri(
				AdConfig.getMarketUrl());
	}

}
