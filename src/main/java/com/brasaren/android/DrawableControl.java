package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Represents a user interface control that only paints a drawable as is. */
public final class DrawableControl extends Control
{
	private Drawable drawable;

	/** Instantiates a control drawing the given drawable. */
	public DrawableControl( BoardView owner, Drawable c )
	{
		super( owner );
		CheckersUtils.requireNonNull( c );
		drawable = c;
	}

	/** Instantiates a control drawing the given image, sized to the image. */
	public DrawableControl( BoardView owner, BitmapImage texture )
	{
		this( owner, new FrameDrawable( texture, ScaleMode.STRETCH ) );
		CheckersUtils.requireNonNull( texture );
		// Takes the image's own size; the other constructor leaves width and height at 0 until
		// set.
		setWidth( texture.getWidth() );
		height = texture.getHeight();
	}

	/** Draws the drawable stretched to the bounds of this control. */
	@Override public final void draw( android.graphics.Canvas g )
	{
		// Bounds are set on every draw so size changes take effect.
		drawable.setBounds( 0, 0, width, height );
		drawable.draw( g );
	}
}
