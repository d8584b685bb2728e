/*
 * A restriction carrying one count, which localizedResult passes to text 557.
 */
package com.brasaren.android;

public final class CountRestriction
        extends Restriction {
    public final int count;

    CountRestriction(int count) {
        this.count = count;
    }
}
