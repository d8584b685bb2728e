/*
 * Three-level quality scale: GOOD, MEDIUM and BAD.
 */
package com.brasaren.android;

public enum Quality {
    GOOD,
    MEDIUM,
    BAD,
}
