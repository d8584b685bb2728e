/*
 * At process start, initialises the mobile ads library only when a banner ad unit is configured;
 * if that throws, the unit is cleared and the error logged.
 */
package com.brasaren.android;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class BrasarenApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		{
			AdUnit adUnit = AdConfig.getAdUnit();
			if (adUnit != null) {
				if (adUnit.format == AdFormat.BANNER) {
					try {
						MobileAds.initialize(this, adUnit.appId);
					} catch (Exception ex) {
						AdConfig.clearAdUnit();
						ErrorLogger.log(ex);
					}
				}
			}
		}
	}
	
}
