package com.brasaren.android;

public final class ShortRestriction
        extends Restriction {
    /**
     * localizedResult formats text 555 with this type's moves field.
     */
    public final int moves;

    ShortRestriction(int moves) {
        this.moves = moves;
    }
}
