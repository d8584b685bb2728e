/*
 * Declares MAN, COMPUTER and MOVE_ANIMATION, the values GameController.state takes.
 */
package com.brasaren.android;

/**
 * The controller's three states. These constants carry no fields or behaviour.
 */
public enum ControllerState
{
    MAN, COMPUTER, MOVE_ANIMATION;
}
