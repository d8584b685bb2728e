package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;

/**
 * All three fields must be non-null and never change after construction.
 */
public class AdUnit {

    final String slotName;
    public final String imageUrl;
    final AdFormat format;

    AdUnit(String slotName, String imageUrl, AdFormat format) {
        requireNonNull(slotName);
        requireNonNull(imageUrl);
        requireNonNull(format);
        this.slotName = slotName;
        this.imageUrl = imageUrl;
        this.format = format;
    }
}
