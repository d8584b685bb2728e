package com.brasaren.android;

public final class SixteenRestriction
        extends Restriction {
    /**
     * localizedResult formats text 553 with this type's minutes field.
     */
    public final int minutes = 16;

    SixteenRestriction(int minutes) {
    }
}
