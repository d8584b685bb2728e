/*
 * Base for controls that keep a pressed flag and an optional action, both package-visible for the
 * views that handle touches.
 */
package com.brasaren.android;

/** A control that can be pressed; releasing it inside its bounds runs its action. */
public abstract class ClickableControl extends Control
{
	/** Set by BoardView.setSelected while the control is held down. */
	boolean pressed;
	/** Run by ControlTouchView when a press is released; may be null. */
	Runnable action;

	public ClickableControl( BoardView owner, Runnable action )
	{
		super( owner );
		this.action = action;
	}
}
