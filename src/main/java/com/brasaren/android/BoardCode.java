/*
 * Stores what is on a square as an immutable value: a king bitmask plus one count for each colour.
 * The index helpers derive each piece's colour and rank from these, and the owner of a tower from
 * its top piece.
 */
package com.brasaren.android;

/**
 * What stands on a square: one man or king, or (in tower rule sets) a tower, which holds at most
 * two runs of colour. bits has one bit per piece, bottom-up, set for a king; bottomCount counts
 * the black pieces and topCount the white ones; swapped means the white run is the lower one.
 * DrawUtils.formatBoardCode writes the pieces bottom-up ("bW" is a white king on a black man).
 */
public final class BoardCode {
    public final int bits;
    public final int bottomCount;
    public final int topCount;
    public final boolean swapped;

    public BoardCode(int bits, int bottomCount, int topCount, boolean swapped) {
        this.bits = bits;
        this.bottomCount = bottomCount;
        this.topCount = topCount;
        this.swapped = swapped;
    }

    /**
     * A single man or king.
     */
    public static BoardCode piece(boolean white, boolean king) {
        // A lone piece sits at index 0, so a king sets bit 0, and the colour decides which of the
        // two counts is 1.
        return new BoardCode(king ? 1 : 0, white ? 0 : 1, white ? 1 : 0, false);
    }

    public int size() {
        return bottomCount + topCount;
    }

    /**
     * Whether piece i, counted from the bottom, is white.
     */
    public boolean isWhite(int i) {
        // Unswapped, the black run is below: with bottomCount 2 and topCount 1, pieces 0 and 1 are
        // black and piece 2 is white; swapped, only piece 0 is white.
        return swapped ? i < topCount : i >= bottomCount;
    }

    public boolean isKing(int i) {
        // Bit i of bits; e.g. bits 0b100 makes piece 2 the only king.
        return (bits >>> i & 1) != 0;
    }

    /**
     * The colour of the top piece, which owns the tower.
     */
    public boolean isWhite() {
        return isWhite(size() - 1);
    }

    public boolean isKing() {
        return isKing(size() - 1);
    }
}
