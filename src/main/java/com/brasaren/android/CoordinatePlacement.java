/*
 * Three plain constants, NONE, ON_BOARD and AROUND_BOARD, with no fields or methods.
 */
package com.brasaren.android;

public enum CoordinatePlacement {
    NONE,
    ON_BOARD,
    AROUND_BOARD
}
