package com.brasaren.android;

public final class SixteenRestriction
        extends Restriction {
    /**
     * localizedResult formats text 553 with this type's moves field.
     */
    public final int moves = 16;

    SixteenRestriction(int moves) {
    }
}
