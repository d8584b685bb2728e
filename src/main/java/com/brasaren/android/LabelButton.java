package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/** A clickable button drawn from a sprite, with an optional icon and an optional label. */
public final class LabelButton extends ClickableControl
{
	private final String label;
	private final FrameDrawable normalSprite, selectedSprite;
	private BitmapImage icon;

	/**
	 * Instantiates a button sized after the normal sprite, which is drawn with the selected sprite while pressed.
	 * Both sprites must have the same dimensions. */
	public LabelButton( BoardView host, Runnable action, BitmapImage normalSprite, BitmapImage selectedSprite, BitmapImage icon, String text )
	{
		this( host, action, normalSprite.getWidth(), normalSprite.getHeight(), new FrameDrawable( normalSprite, ScaleMode.STRETCH ), new FrameDrawable( selectedSprite, ScaleMode.STRETCH ), icon, text );
		CheckersUtils.requireEquals( normalSprite.getWidth(), selectedSprite.getWidth() );
		CheckersUtils.requireEquals( normalSprite.getHeight(), selectedSprite.getHeight() );
	}

	public LabelButton( BoardView host, Runnable action, int width, int height, FrameDrawable normalSprite, FrameDrawable selectedSprite, BitmapImage icon, String labelText )
	{
		super( host, action );
		CheckersUtils.requireNonNull( normalSprite );
		CheckersUtils.requireNonNull( selectedSprite );
		this.normalSprite = normalSprite;
		this.selectedSprite = selectedSprite;
		this.icon = icon;
		this.label = labelText;
		setWidth( width );
		this.height = height;
	}

	@Override public final void draw( Canvas g )
	{
		// Draw the button effect-sprite
		final FrameDrawable sprite = pressed? this.selectedSprite : this.normalSprite;
		// A disabled button is drawn at half opacity.
		sprite.setAlpha( enabled ? 255 : 127 );
		sprite.setBounds( 0, 0, width, height );
		sprite.draw( g );
		Paint iconPaint;
		final int radius = 40;
		if( pressed )
		{
			// use a shadow-filtered paint while pressed
			if( DrawUtils.pressedPaint == null ) ( DrawUtils.pressedPaint = DrawUtils.createPaint() ).setColorFilter( DrawUtils.getShadowFilter() );
			iconPaint = DrawUtils.pressedPaint;
		}
		else {
			iconPaint = DrawUtils.getPaint( enabled );
		}
		// The pressed offset grows with height: 126 gives -5.875 + 7.875 = 2, 94 gives 0, and
		// smaller buttons shift upward.
		float translate = pressed ? -5.875f + 0.0625f * height : 0;
		float from = icon == null ? 0 : ( height - icon.getHeight() ) / 2f + translate;
		if( label == null )
		{
			// Draw the icon centered
			if( icon != null ) icon.drawWithPaint( g, ( width - icon.getWidth() ) / 2f, from, iconPaint );
		}
		else {
			final TextPaint tPaint = DrawUtils.createTextPaint( radius * 2, enabled );
			if( pressed ) tPaint.setColorFilter( DrawUtils.getShadowFilter() );
			// Draw the label, left of the icon if there is one
			final float minorInset = height / 2f;
			float insetText = minorInset / 2;
			if( icon == null )
			{
				tPaint.setTextAlign( Paint.Align.CENTER );
				DrawUtils.drawText( label, insetText, translate, width - insetText * 2, height, insetText, tPaint, g );
			}
			else
			{
				// The icon sits minorInset from the right edge; the text width ends insetText
				// short of the icon.
				icon.drawWithPaint( g, width - minorInset - icon.getWidth(), from, iconPaint );
				DrawUtils.drawText( label, minorInset, translate, width - minorInset * 2 - insetText - icon.getWidth(), height, insetText, tPaint, g );
			}
		}
	}
}
