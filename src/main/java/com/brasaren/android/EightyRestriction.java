package com.brasaren.android;

public final class EightyRestriction
        extends Restriction {
    /**
     * localizedResult formats text 559 with this type's minutes field.
     */
    public final int minutes = 80;

    EightyRestriction(int minutes) {
    }
}
