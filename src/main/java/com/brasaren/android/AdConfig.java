/*
 * Maps the one compiled-in build flavor to its settings: a display name, an ad unit, store links,
 * and whether ads are shown. Every method switches on or looks up the same private constant, so
 * changing that constant changes all of their answers together. Ad units sit in a static map keyed
 * by flavor. getAdUnit reads from that map, and clearAdUnit drops the current flavor's entry;
 * nothing in this class adds an entry back.
 */
package com.brasaren.android;

import java.util.Map;

public final class AdConfig {
    /**
     * True only for the DEBUG flavor, so with the flavor fixed at ALL_IN_ONE_GOOGLE it returns
     * false.
     */
    public static boolean isDebug() {
        return variant == BuildFlavor.DEBUG;
    }

    public static String getVariantName() {
        String str;
        // Each listed flavor has its own label. The default branch is reached only by a flavor not
        // listed here: it calls CheckersUtils.fail and then returns null.
        switch(variant) {
        case DEBUG:
            str = "debug";
            break;
        case ALL_IN_ONE_GOOGLE:
            str = "All-In-One Google";
            break;
        case ALL_IN_ONE_GENERAL:
            str = "All-In-One";
            break;
        case ONLINE_GOOGLE:
            str = "Online Google";
            break;
        case ONLINE_GENERAL:
            str = "Online";
            break;
        case BRAZILIAN_GOOGLE:
            str = "Brazilian Google";
            break;
        case BRAZILIAN_GENERAL:
            str = "Brazilian";
            break;
        case JAMAICAN_GOOGLE:
            str = "Jamaican Google";
            break;
        case JAMAICAN_GENERAL:
            str = "Jamaican";
            break;
        case RUSSIAN_GOOGLE:
            str = "Russian Google";
            break;
        case RUSSIAN_GENERAL:
            str = "Russian";
            break;
        case SPANISH_GOOGLE:
            str = "Spanish Google";
            break;
        case SPANISH_GENERAL:
            str = "Spanish";
            break;
        default:
            CheckersUtils.fail();
            str = null;
            break;
        }
        return str;
    }

    public static AdUnit getAdUnit() {
        // The cast is needed because the map is raw. Several flavors share one instance: DEBUG,
        // ALL_IN_ONE_GENERAL and ALL_IN_ONE_GOOGLE all map to allInOneAdUnit.
        return (AdUnit) adUnitsByVariant.get(variant);
    }

    public static void clearAdUnit() {
        // Removes only the entry for the current flavor, leaving the other flavors' entries in
        // place. Later getAdUnit calls then return null, since no code here puts the entry back.
        adUnitsByVariant.remove(variant);
    }

    public static String getMarketUrl() {
        String str;
        // Only DEBUG and the flavors listed here get a store link, and DEBUG shares the all-in-one
        // link. Every *_GENERAL flavor falls to the default and gets null, so callers must handle
        // null.
        switch(variant) {
        case DEBUG:
        case ALL_IN_ONE_GOOGLE:
            str = "market://details?id=com.brasaren";
            break;
        case ONLINE_GOOGLE:
            str = "market://details?id=com.brasaren.androidonline";
            break;
        case BRAZILIAN_GOOGLE:
            str = "market://details?id=com.brasaren.android.brazilian";
            break;
        case JAMAICAN_GOOGLE:
            str = "market://details?id=com.brasaren.android.jamaican";
            break;
        case RUSSIAN_GOOGLE:
            str = "market://details?id=com.brasaren.android.russian";
            break;
        case SPANISH_GOOGLE:
            str = "market://details?id=com.brasaren.android.spanish";
            break;
        default:
            str = null;
            break;
        }
        return str;
    }

    public static String getOnlineMarketUrl() {
        // Only the all-in-one store flavor and DEBUG get the link to the online app; every other
        // flavor gets null.
        return ((variant == BuildFlavor.DEBUG) || (variant == BuildFlavor.ALL_IN_ONE_GOOGLE)) ? "market://details?id=com.brasaren.androidonline" : null;
    }

    public static boolean isMonetized() {
        boolean flag1;
        // The all-in-one flavors and DEBUG return false. Every other flavor returns true,
        // including the online and language flavors.
        switch(variant) {
        case DEBUG:
        case ALL_IN_ONE_GOOGLE:
        case ALL_IN_ONE_GENERAL:
            flag1 = false;
            break;
        default:
            flag1 = true;
            break;
        }
        return flag1;
    }

    /**
     * The single flavor this build answers for; every method above reads it.
     */
    private static final BuildFlavor variant = BuildFlavor.ALL_IN_ONE_GOOGLE;
    private static final AdUnit allInOneAdUnit = new AdUnit("YOUR_ALL_IN_ONE_APP_ID", "YOUR_ALL_IN_ONE_AD_UNIT_ID", AdFormat.BANNER);
    private static final AdUnit onlineAdUnit = new AdUnit("YOUR_ONLINE_APP_ID", "YOUR_ONLINE_AD_UNIT_ID", AdFormat.FULL_SCREEN);
    private static final AdUnit brazilianAdUnit = new AdUnit("YOUR_BRAZILIAN_APP_ID", "YOUR_BRAZILIAN_AD_UNIT_ID", AdFormat.BANNER);
    private static final AdUnit jamaicanAdUnit = new AdUnit("YOUR_JAMAICAN_APP_ID", "YOUR_JAMAICAN_AD_UNIT_ID", AdFormat.BANNER);
    private static final AdUnit russianAdUnit = new AdUnit("YOUR_RUSSIAN_APP_ID", "YOUR_RUSSIAN_AD_UNIT_ID", AdFormat.BANNER);
    private static final AdUnit spanishAdUnit = new AdUnit("YOUR_SPANISH_APP_ID", "YOUR_SPANISH_AD_UNIT_ID", AdFormat.BANNER);
    /**
     * Raw map from BuildFlavor to AdUnit, filled once in the static block. The cast in getAdUnit
     * relies on every value being an AdUnit.
     */
    private static final Map adUnitsByVariant;

    static {
        // Arguments alternate key and value. The thirteen pairs cover each flavor named in
        // getVariantName. The ONLINE flavors get the FULL_SCREEN unit; all the others get BANNER
        // units.
        adUnitsByVariant = CheckersUtils.mapOf(BuildFlavor.class, AdUnit.class, new Object[]{
            BuildFlavor.DEBUG, allInOneAdUnit,
            BuildFlavor.ALL_IN_ONE_GENERAL, allInOneAdUnit,
            BuildFlavor.ALL_IN_ONE_GOOGLE, allInOneAdUnit,
            BuildFlavor.ONLINE_GENERAL, onlineAdUnit,
            BuildFlavor.ONLINE_GOOGLE, onlineAdUnit,
            BuildFlavor.BRAZILIAN_GENERAL, brazilianAdUnit,
            BuildFlavor.BRAZILIAN_GOOGLE, brazilianAdUnit,
            BuildFlavor.JAMAICAN_GENERAL, jamaicanAdUnit,
            BuildFlavor.JAMAICAN_GOOGLE, jamaicanAdUnit,
            BuildFlavor.RUSSIAN_GENERAL, russianAdUnit,
            BuildFlavor.RUSSIAN_GOOGLE, russianAdUnit,
            BuildFlavor.SPANISH_GENERAL, spanishAdUnit,
            BuildFlavor.SPANISH_GOOGLE, spanishAdUnit
        });
    }
}
