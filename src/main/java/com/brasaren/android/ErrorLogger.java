/*
 * Writes errors to Android's log under one tag. log(Throwable) also starts a CrashSender once
 * Logger.deviceInfo has been set; before that, errors are only logged.
 */
package com.brasaren.android;

import android.util.Log;

/**
 * Errors, written to Android's log. An error logged with log(Throwable) also starts a
 * CrashSender with the DeviceInfo given to Logger.init; logError(Throwable) only writes to the
 * log, for the places (CrashSender's own upload among them) where a report would repeat itself.
 */
public final class ErrorLogger {

    private static final String TAG = "Brasaren";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void log(Throwable exception) {
        Log.e(TAG, "Error", exception);
        final DeviceInfo info = Logger.deviceInfo;
        // Built here and not in a helper: CrashSender skips the frames of its constructor and
        // of this method to show the caller.
        if (info != null)
            new CrashSender(info, exception).start();
    }

    public static void logError(Throwable exception) {
        Log.e(TAG, "Error", exception);
    }
}
