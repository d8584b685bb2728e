/*
 * Callback that a document picker reports to, with either the chosen Uri or a failure.
 */
package com.brasaren.android;

import android.net.Uri;

/**
 * Receives a picked document's address and the errors that CheckersUtils.reportError passes on.
 */
public interface UriHandler {
    void handle(Uri uri);

    void handleError(Throwable e);
}
