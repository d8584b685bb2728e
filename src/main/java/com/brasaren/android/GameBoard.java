/*
 * Board contract: size, the turn value, cell updates, and lists of moves, pieces and capture
 * points.
 */
package com.brasaren.android;

import java.util.List;

public interface GameBoard
{
    GameResult getRules();
    int getWidth();
    int getHeight();
    Rules getTurn();

    void setCell(int x, int y, BoardCode cell);
    List getMoves();

    List getPieces();
    Point[] getCaptures();
}
