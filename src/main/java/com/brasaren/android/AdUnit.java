/*
 * Holds an app id, an ad unit id and an AdFormat as final fields. The constructor passes each of
 * the three through requireNonNull before storing it.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;

public class AdUnit {

    final String appId;
    public final String adUnitId;
    final AdFormat format;

    AdUnit(String appId, String adUnitId, AdFormat format) {
        requireNonNull(appId);
        requireNonNull(adUnitId);
        requireNonNull(format);
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.format = format;
    }
}
