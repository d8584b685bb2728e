/*
 * Groups a BoardCode with two Points in final fields that only its package-private constructor
 * sets.
 */
package com.brasaren.android;

public final class Triplet {
    public final BoardCode first;
    public final Point second;
    public final Point third;

    Triplet(BoardCode first, Point second, Point third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
