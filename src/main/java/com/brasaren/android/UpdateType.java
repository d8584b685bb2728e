/*
 * Names the kinds of update that an EnumFlagSet can record and test.
 */
package com.brasaren.android;

public enum UpdateType
{
    VIEW_TYPE, BOARD_CHANGED, STOP_ANIMATION;
}
