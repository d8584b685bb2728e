/*
 * The four standings of a game; UNCOMPLETED means it is still running.
 */
package com.brasaren.android;

public enum GameOutcome {
    UNCOMPLETED,
    WHITE_WINS,
    DRAW,
    BLACK_WINS
}
