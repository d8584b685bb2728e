package com.brasaren.android;

import android.graphics.Canvas;

/** Represents a component that is drawn onto a {@link BoardView}. */
public abstract class Control
{
	/**
	 * Size in design units; DropdownView multiplies height by the owner scale for the popup.
	 */
	public int width, height;
	protected final BoardView owner;
	boolean enabled = true;

	public Control( BoardView owner )
	{
		// Every control belongs to exactly one BoardView for its whole life.
		CheckersUtils.requireNonNull( owner );
		this.owner = owner;
	}

	/**
	 * ControlTouchView.setLayoutWidth routes through here, so width changes go through this method.
	 */
	public void setWidth( int newWidth ) {
		this.width = newWidth;
	}

	/** Sets the enabled flag and lets the owner redraw this control when it changes. */
	public final void setEnabledFlag( boolean newSetting )
	{
		if( enabled == newSetting ) return;
		enabled = newSetting;
		owner.invalidateControl( this );
	}

	/** Called when the owner view is reset. */
	protected void onActivate() {}

	/**
	 * Called with the top passed to {@link ControlTouchView#setLayoutPosition}.
	 *
	 * @param top the top passed to setLayoutPosition */
	protected void onPlaced( int top ) {}

	/** Renders this control, given the top left corner being situated at {@code (0,0)}. */
	protected abstract void draw( Canvas g );
}
