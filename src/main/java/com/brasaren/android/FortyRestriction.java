package com.brasaren.android;

public final class FortyRestriction
        extends Restriction {
    /**
     * localizedResult formats text 558 with this type's minutes field.
     */
    public final int minutes = 40;

    FortyRestriction(int minutes) {
    }
}
