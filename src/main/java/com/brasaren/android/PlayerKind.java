package com.brasaren.android;

/**
 * Three player kinds. These constants carry no fields or behaviour.
 */
public enum PlayerKind
{
    MAN, COMPUTER, MOVE_ANIMATION;
}
