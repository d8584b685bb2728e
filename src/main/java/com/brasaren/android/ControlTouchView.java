package com.brasaren.android;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** Hosts a {@link Control} as a view and forwards drawing, sizing and touch events to it. */
public final class ControlTouchView extends ScaledCanvasView
{
	public final Control control;

	public ControlTouchView( Control c )
	{
		super( c.owner );
		CheckersUtils.requireNonNull( c );
		control = c;
	}

	@Override protected final void drawContent( android.graphics.Canvas g ) {
		control.draw( g );
	}

	/**
	 * The top reaches the control through onPlaced; a dropdown keeps it as its position.
	 */
	@Override public final void setLayoutPosition( int left, int top )
	{
		super.setLayoutPosition( left, top );
		control.onPlaced( top );
	}

	@Override public final int getLayoutWidth() {
		return control.width;
	}

	@Override public final void setLayoutWidth( int newWidth ) {
		control.setWidth( newWidth );
	}

	@Override public final int getLayoutHeight() {
		return control.height;
	}

	@Override public final void setLayoutHeight( int newHeight ) {
		control.height = newHeight;
	}

	@Override protected final void refresh() {
		control.onActivate();
	}

	@Override public final boolean onTouchEvent( android.view.MotionEvent e )
	{
		// Events are consumed even when ignored, so they do not pass to views underneath.
		if( !( control instanceof ClickableControl ) || !isEnabled() ) return true;
		final ClickableControl ctrl = (ClickableControl)control;
		switch( e.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				model.setSelected( this );
				break;
			case MotionEvent.ACTION_MOVE:
				if( ctrl.pressed )
				{
					final float x = e.getX(), y = e.getY();
					// Leaving the bounds releases the press; coming back does not restore it, so
					// the release then runs no action.
					if( x < 0 || x > getWidth() || y < 0 || y > getHeight() )
						// cancel pressed effect if pointer leaves bounds
						model.setSelected( null );
				}
				break;
			case MotionEvent.ACTION_UP:
				if( ctrl.pressed )
				{
					// A check box toggles here only when its icon is not on the right.
					if( ctrl instanceof CheckBox )
					{
						final CheckBox chx = (CheckBox)ctrl;
						if( !chx.iconOnRight ) chx.setChecked( !chx.checked );
					}
					// The press is released before the action runs.
					model.setSelected( null );
					// Run the click action of the control
					final Runnable action = ctrl.action;
					if( action != null ) action.run();
				}
				break;
		}
		return true;
	}

	@Override public final boolean isEnabled() {
		return control.enabled;
	}

	@Override public final void setEnabled( boolean newSetting ) {
		control.setEnabledFlag( newSetting );
	}
}
