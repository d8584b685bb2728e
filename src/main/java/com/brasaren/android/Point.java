/*
 * Immutable pair of integer coordinates with value equality and a matching hash, so points can be
 * compared or used as keys.
 */
package com.brasaren.android;

public final class Point
{
    public final int x;
    public final int y;

    public Point(int x, int y) { this.x = x; this.y = y; }

    public final boolean equals(Object other)
    {
        return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
    }

    public final int hashCode()
    {
        return CheckersUtils.hash(x, y);
    }
}
