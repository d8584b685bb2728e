/*
 * Holds board and display settings as one value: grid rows and columns, whether the board is
 * flipped, a depth, width, height and margin, animation on or off with a speed, and a limit.
 */
package com.brasaren.android;

final class BoardSettings {
    /**
     * Stores each argument unchanged with no range checks, so callers must pass valid values.
     * Every field is final, so any change needs a new instance.
     */
    public BoardSettings(int rows, int columns, boolean flipped, int depth, int width, int height, int margin, 
            boolean animated, int speed, int limit) {
        this.rows = rows;
        this.columns = columns;
        this.flipped = flipped;
        this.depth = depth;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.animated = animated;
        this.speed = speed;
        this.limit = limit;
    }

    public final int rows;
    public final int columns;
    public final boolean flipped;
    public final int depth;
    public final int width;
    public final int height;
    public final int margin;
    public final boolean animated;
    public final int speed;
    public final int limit;
}
