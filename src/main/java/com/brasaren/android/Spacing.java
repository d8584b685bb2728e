/*
 * Keys of BasePage's spacing map, each selecting a top padding for a row.
 */
package com.brasaren.android;

public enum Spacing
{
    TOP,
    RELATED,
    UNRELATED,
    DOUBLE_SPACE,
    BUTTONS
}
