package com.brasaren.android;

public final class ThreeRestriction
        extends Restriction {
    /**
     * localizedResult formats text 550 with this type's times field.
     */
    public final int times = 3;

    ThreeRestriction(int times) {
    }
}
