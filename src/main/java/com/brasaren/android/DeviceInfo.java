/*
 * Fills a SystemInfo with the OS release and SDK level, the given app version and device id, and
 * the device, manufacturer and model joined by joinWithBar.
 */
package com.brasaren.android;

import android.os.Build;

public final class DeviceInfo extends SystemInfo {
    public DeviceInfo(String appVersion, String deviceId) {
        setValue(InfoKey.OS, "Android " + Build.VERSION.RELEASE + " (" + PermissionUtils.getSdkVersion() + ")");
        setValue(InfoKey.VERSION, appVersion);
        setValue(InfoKey.ANDROID_ID, deviceId);
        setValue(InfoKey.ANDROID_DEVICE, StringUtils.joinWithBar(new String[]{Build.DEVICE, Build.MANUFACTURER, Build.MODEL}));
    }
}
