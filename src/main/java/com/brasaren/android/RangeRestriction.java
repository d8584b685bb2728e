/*
 * Holds one draw rule's piece range and move count, as RestrictionKind builds it, e.g. from 4, to
 * 5, value 30.
 */
package com.brasaren.android;

/**
 * A draw when from-to pieces stand on the board for value moves; localizedResult formats text 551.
 */
public final class RangeRestriction
        extends Restriction {
    public final int from;
    public final int to;
    public final int value;

    /**
     * Package-private, so instances come only from code in this package such as
     * RestrictionKind.toRestriction.
     */
    RangeRestriction(int from, int to, int value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }
}
