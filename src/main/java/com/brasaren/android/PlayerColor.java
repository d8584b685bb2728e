/*
 * The two sides, with PLAYER_WHITE moving first, plus TWO_PLAYERS as a side choice.
 */
package com.brasaren.android;

public enum PlayerColor {
    PLAYER_WHITE,
    PLAYER_BLACK,
    TWO_PLAYERS
}
