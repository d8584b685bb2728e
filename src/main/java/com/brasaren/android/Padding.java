/*
 * Immutable top, left, bottom and right insets. add combines two paddings side by side, and
 * getWidth and getHeight give the horizontal and vertical sums.
 */
package com.brasaren.android;

public final class Padding
{
    /**
     * All four sides are 0.
     */
    public static final Padding ZERO = new Padding(0);
    public final int top;
    public final int bottom;
    public final int left;
    public final int right;

    private Padding(int value)
    {
        this(0, 0, 0, 0);
    }

    /**
     * Arguments go top, left, bottom, right. createPadding and the page code pass values in this
     * order.
     */
    public Padding(int top, int left, int bottom, int right)
    {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public final int getWidth()
    {
        return left + right;
    }

    public final int getHeight()
    {
        return top + bottom;
    }

    /**
     * Sums each side: (10,80,0,80) plus (5,0,5,0) gives (15,80,5,80).
     */
    public static Padding add(Padding left, Padding right)
    {
        return new Padding(left.top + right.top,
                left.left + right.left,
                left.bottom + right.bottom,
                left.right + right.right);
    }
}
