/*
 * Ad formats an AdUnit can carry: banner or full screen.
 */
package com.brasaren.android;

public enum AdFormat {
    BANNER,
    FULL_SCREEN,
}
