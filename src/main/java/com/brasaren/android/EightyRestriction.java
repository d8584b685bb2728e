package com.brasaren.android;

public final class EightyRestriction
        extends Restriction {
    /**
     * localizedResult formats text 559 with this type's moves field.
     */
    public final int moves = 80;

    EightyRestriction(int moves) {
    }
}
