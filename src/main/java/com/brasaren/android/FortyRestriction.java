package com.brasaren.android;

public final class FortyRestriction
        extends Restriction {
    /**
     * localizedResult formats text 558 with this type's moves field.
     */
    public final int moves = 40;

    FortyRestriction(int moves) {
    }
}
