/*
 * A restriction carrying one index, which localizedResult passes to text 554.
 */
package com.brasaren.android;

public final class IndexRestriction
        extends Restriction {
    public final int index;

    IndexRestriction(int index) {
        this.index = index;
    }
}
