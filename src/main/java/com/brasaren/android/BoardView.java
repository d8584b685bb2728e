package com.brasaren.android;

import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the controls over a 1200 x 1920 design area that is scaled to fit the view and centered,
 * with an optional background image behind them.
 */
public class BoardView extends ViewGroup implements Listener
{
	private final ImageView background;
	public final LayoutScale transform = new LayoutScale();
	private ControlTouchView selected;

	public BoardView( DialogActivity parent )
	{
		super( parent );
		CheckersUtils.requireNonNull( parent );
		// The background comes from the current dialog; when it has none, no background view is
		// added.
		final BitmapImage icon = parent.getBoardTheme().getImage( BorderPart.BACKGROUND );
		if( icon == null )
			background = null;
		else
		{
			final FrameDrawable sprite = new FrameDrawable( icon, ScaleMode.BACKGROUND );
			sprite.opacity = PixelFormat.OPAQUE;
			background = new ImageView( parent );
			background.setImageDrawable( sprite );
		}
		if( background != null )
			addView( background );
	}

	public final BaseGameSettings getHost() {
		return ( (DialogActivity)getContext() ).state;
	}

	@Override public final void onStart() {}

	@Override public final void onStop() {}

	@Override public void onReset()
	{
		// Reset reaches every ScaledCanvasView child; for a ControlTouchView this runs its
		// control's onActivate.
		for( ScaledCanvasView v : (List<ScaledCanvasView>)getControls() ) v.refresh();
	}

	@Override public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override protected void onMeasure( int widthSpec, int heightSpec )
	{
		// getDefaultSize only falls back to 1200 x 1920 when a spec is UNSPECIFIED.
		setMeasuredDimension( getDefaultSize( 1200, widthSpec ), getDefaultSize( 1920, heightSpec ) );
	}

	/**
	 * Fits the 1200 x 1920 design area into the view, centers it, and lays out the background.
	 * When the layout has changed, any open dropdown popup is dismissed. */
	@Override protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		final int actualWidth = getWidth(), actualHeight = getHeight();
		final LayoutScale t = transform;
		// ratios of the view size to the design size
		final float widthRatio = actualWidth / 1200f, heightRatio = actualHeight / 1920f;
		// The smaller ratio wins. A 600 x 1200 view gives ratios 0.5 and 0.625, so scale is 0.5
		// and designHeight is 2400: the extra height extends the design area and startY is 0. A 1200 x 960
		// view gives scale 0.5, designHeight 1920 and startX (1200 - 600) / 2 = 300.
		if( heightRatio >= widthRatio )
		{
			t.scale = widthRatio;
			t.designHeight = (int)( actualHeight / t.scale );
		}
		else
		{
			t.scale = heightRatio;
			t.designHeight = 1920;
		}
		t.designWidth = 1200;
		t.startX = ( actualWidth - t.designWidth * t.scale ) / 2;
		t.startY = ( actualHeight - t.designHeight * t.scale ) / 2;
		if( background != null )
		{
			if( background.getDrawable() instanceof FrameDrawable )
				( (FrameDrawable)background.getDrawable() ).scale = transform.scale;
			background.layout( 0, 0, actualWidth, actualHeight );
		}
		// An open popup was placed with the old transform, so it is closed rather than left out of
		// place.
		if( changed )
		{
			for( ScaledCanvasView v : (List<ScaledCanvasView>)getControls() )
				if( v instanceof ControlTouchView )
				{
					final Control ctrl = ( (ControlTouchView)v ).control;
					if( ctrl instanceof DropdownView ) ( (DropdownView)ctrl ).dismissPopup();
				}
		}
	}

	public final void invalidateControl( Control ctrl )
	{
		CheckersUtils.requireNonNull( ctrl );
		for( ScaledCanvasView v : (List<ScaledCanvasView>)getControls() )
		{
			// Only the first view hosting this control is handled.
			if( !( v instanceof ControlTouchView ) || ( (ControlTouchView)v ).control != ctrl ) continue;
			// A view that became disabled while pressed is released so it does not stay drawn as
			// pressed.
			if( v == selected && !v.isEnabled() ) setSelected( null );
			v.invalidate();
			break;
		}
	}

	public final float getScale() {
		return transform.scale;
	}

	/** Returns the cached image with the given id. */
	public final BitmapImage getTexture( int imageId )
	{
		return ( (DialogActivity)getContext() ).getCachedImage( imageId );
	}

	/** Creates a new sprite of the popup background image (id 1408) in the given mode. */
	protected final FrameDrawable createSprite( int textureID, DrawMode mode )
	{
		return new FrameDrawable( getTexture( 1408 ), mode );
	}

	/**
	 * Selects the specified view instance as the one that is currently pressed.
	 * If a view is currently pressed, the pressed state of this view will be canceled.
	 * A reference to this view will then be kept. */
	public final void setSelected( ControlTouchView v )
	{
		// Only views of clickable controls can be pressed; null clears the pressed view.
		CheckersUtils.require( v == null || v.control instanceof ClickableControl );
		if( selected == v ) return;
		if( selected != null )
		{
			( (ClickableControl)selected.control ).pressed = false;
			selected.invalidate();
		}
		selected = v;
		if( selected != null )
		{
			( (ClickableControl)selected.control ).pressed = true;
			selected.invalidate();
		}
	}

	/**
	 * Builds a new list of the ScaledCanvasView children on every call.
	 */
	private List getControls()
	{
		final List v = new ArrayList();
		for( int i = 0; i < getChildCount(); i++ )
			if( getChildAt( i ) instanceof ScaledCanvasView )
				v.add( (ScaledCanvasView)getChildAt( i ) );
		return v;
	}
}
