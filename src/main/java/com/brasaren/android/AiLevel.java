/*
 * Eight ordered level constants, NOVICE at ordinal 0 up to IMPOSSIBLE at 7.
 */
package com.brasaren.android;

/**
 * Constants run from easiest to hardest, and ordinal() follows that order.
 */
public enum AiLevel
{
    NOVICE,
    VERY_EASY,
    EASY,
    NORMAL,
    HARD,
    VERY_HARD,
    PROFESSIONAL,
    IMPOSSIBLE;
}
