package com.brasaren.android;

public final class ShortRestriction
        extends Restriction {
    /**
     * localizedResult formats text 555 with this type's minutes field.
     */
    public final int minutes;

    ShortRestriction(int minutes) {
        this.minutes = minutes;
    }
}
