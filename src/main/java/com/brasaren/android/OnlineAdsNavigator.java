/*
 * Records the online-ads dialog option, then opens AdConfig's online market URL; openUri does
 * nothing if no app can view it.
 */
package com.brasaren.android;

final class OnlineAdsNavigator implements Runnable {
	private AboutScreen owner;
	
	OnlineAdsNavigator(AboutScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		((GameController)((DialogActivity)owner.getContext()).state).addDialogFlag(
				DialogOption.BRASAREN_ONLINE_ADS);
		((DialogActivity)owner.getContext()).openUri(
				AdConfig.getOnlineMarketUrl());
	}

}
