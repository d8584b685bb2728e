/*
 * Seven difficulty levels, declared (and so ordinal-ordered) from NOVICE to PROFESSIONAL.
 */
package com.brasaren.android;

public enum Difficulty
{
    NOVICE,
    VERY_EASY,
    EASY,
    NORMAL,
    HARD,
    VERY_HARD,
    PROFESSIONAL
}
