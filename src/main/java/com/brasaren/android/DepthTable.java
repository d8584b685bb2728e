/*
 * Picks a search's starting depth through one static method; the private constructor prevents
 * instances.
 */
package com.brasaren.android;

/**
 * The depth a search starts at (the SearchTable's first depth).
 */
public final class DepthTable {
    private DepthTable() {
    }

    /**
     * A positive depth is kept; otherwise boards of 10 or more rows, which have the most moves,
     * start at 1 and the others at 2.
     */
    public static int lookup(Rules rules, int depth) {
        // E.g. depth 0 on a 10-row board gives 1, on an 8-row board 2; depth 5 stays 5.
        return depth > 0 ? depth : rules.height >= 10 ? 1 : 2;
    }
}
