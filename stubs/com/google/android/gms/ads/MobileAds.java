/*
 * Stand-in for Google Play services' ads SDK (com.google.android.gms.ads.MobileAds), which is not
 * available to this build. It shows no ads and contacts nothing: initialize only records that it
 * was called and with which app id, so BrasarenApplication compiles and runs unchanged.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /** The app id of the last initialize call, or null when it was never called. */
    public static volatile String initializedWith;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        initializedWith = appId;
    }
}
