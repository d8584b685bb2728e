package com.brasaren.android;

public final class ThreeRestriction
        extends Restriction {
    /**
     * localizedResult formats text 550 with this type's minutes field.
     */
    public final int minutes = 3;

    ThreeRestriction(int minutes) {
    }
}
