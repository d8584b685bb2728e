/*
 * How a game ended: time up, lost connection, rejection, resignation or an accepted draw.
 */
package com.brasaren.android;

public enum GameEndReason
{
    TIME_UP, LOST_CONNECTION, REJECT, RESIGN, DRAW_ACCEPTED;
}
