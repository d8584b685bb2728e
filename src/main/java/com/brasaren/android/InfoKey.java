/*
 * Keys for SystemInfo values; describe lists values in this declaration order.
 */
package com.brasaren.android;

public enum InfoKey {
    OS,
    VERSION,
    MAC,
    ANDROID_ID,
    ANDROID_DEVICE
}
