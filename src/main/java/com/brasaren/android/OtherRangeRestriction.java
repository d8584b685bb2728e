/*
 * Carries a from-to range and a move count as three final ints, set once by the package-private
 * constructor.
 */
package com.brasaren.android;

/**
 * A from-to range with a move count, shown with text 552 by localizedResult. No rule set
 * ends a game with it; the 4-5 and 6-7 piece draws are RangeRestriction.
 */
public final class OtherRangeRestriction
        extends Restriction {
    public final int from;
    public final int to;
    public final int value;

    OtherRangeRestriction(int from, int to, int value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }
}
