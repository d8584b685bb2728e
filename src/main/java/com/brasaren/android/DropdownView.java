/*
 * Draws an arrow sprite, then the selected item's icon and label, or the placeholder's when
 * nothing is selected. A tap runs DropdownShowTask, which calls showPopupImpl. That method fills a
 * PopupWindow list with the items and places it below or above the control, using the top that
 * onPlaced stored in scrollOffset. popup and adapter are non-null only while a popup is open;
 * DropdownDismissListener clears both on close. setSelectedItem and selectValue redraw through the
 * owner and run the change listener.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/** Represents a dropdown component that shows a floating popup to select one of a number of options. */
public class DropdownView extends ClickableControl
{
	/**
	 * Drawn only while selectedItem is null.
	 */
	private DropdownItem placeholderItem;
	DropdownItem selectedItem;

	/** Vertical position of the control, used to place the popup. */
	int scrollOffset;

	/** Contains popup items to be associated with this dropdown view. */
	final List items = new ArrayList();

	/** The adapter bound to the currently displayed popup list. */
	ItemAdapter adapter;

	/** The popup window that is currently shown, if any. */
	PopupWindow popup;

	/** Sprites of the control in its normal and pressed state. */
	private final FrameDrawable arrowSprite, arrowSelectedSprite;
	/**
	 * Its scale is updated to the board scale each time the popup opens.
	 */
	final FrameDrawable popupBackground;

	private Runnable changeListener;

	public DropdownView( BoardView host, List v )
	{
		// The action starts as null and is set below, because DropdownShowTask needs a reference
		// to this instance.
		super( host, null );
		CheckersUtils.requireNonNull( v );
		CheckersUtils.requireNonNull( host );
		arrowSprite = createArrowSprite( host, 1406 );
		arrowSelectedSprite = createArrowSprite( host, 1407 );
		popupBackground = host.createSprite( 1408, DrawMode.ALL );
		items.addAll( v );
		action = new DropdownShowTask( this );
		// getIconSize derives from this height, so the icon size follows it.
		height = ButtonInsets.minHeight;
	}

	@Override public final void draw( Canvas g )
	{
		final FrameDrawable sprite = pressed ? arrowSelectedSprite : arrowSprite;
		final int height = this.height;
		sprite.setBounds( 0, 0, width, height );
		sprite.draw( g );
		final DropdownItem di = selectedItem == null ? placeholderItem : selectedItem;
		if( di != null )
		{
			final int inset = ButtonInsets.insets.left;
			int startX = inset;
			final BitmapImage icon = di.getIcon();
			if( icon != null )
			{
				final Drawable d = new FrameDrawable( icon, ScaleMode.ICON );
				// The icon is a square of side getIconSize, centered vertically, with the text
				// starting 12 units after it.
				final int w = getIconSize(), db_top = ( height - w ) / 2;
				d.setBounds( inset, db_top, inset + w, db_top + w );
				d.draw( g );
				startX = inset + w + 12;
			}
			final String text = di.label;
			if( text != null )
			{
				final TextPaint bPaint = DrawUtils.createTextPaint( 80, enabled );
				// The text fills the space between startX and the right inset.
				DrawUtils.drawText( text, startX, 0, width - startX - inset, height, inset, bPaint, g );
			}
		}
	}

	int getIconSize()
	{
		// For example, a control 120 units tall whose insets add up to 40 gets 80-unit square
		// icons.
		return height - ButtonInsets.insets.getHeight();
	}

	@Override protected final void onActivate()
	{
		// A reset closes any open popup before the base handling runs.
		dismissPopup();
		super.onActivate();
	}

	@Override protected final void onPlaced( int top )
	{
		// Kept in design units; showPopupImpl uses it to decide where the popup goes.
		scrollOffset = top;
	}

	public final void setSelectedItem( DropdownItem newValue )
	{
		// Compared by reference, so choosing the current item again neither redraws nor runs the
		// change listener.
		if( newValue == selectedItem ) return;
		selectedItem = newValue;
		owner.invalidateControl( this );
		if( changeListener != null ) changeListener.run();
	}

	/** Sets the choice to be shown when none has been explicitly selected. */
	public final void setPlaceholderItem( DropdownItem newValue )
	{
		if( placeholderItem == newValue ) return;
		placeholderItem = newValue;
		// The placeholder is visible only without a selection, so only then is a redraw needed.
		if( selectedItem == null ) owner.invalidateControl( this );
	}

	public final Object getSelectedValue() {
		return selectedItem == null ? null : selectedItem.item;
	}

	public final void selectValue( Object newValue )
	{
		// null clears the selection; a value equal to no item's value leaves the selection
		// unchanged.
		if( newValue == null ) setSelectedItem( null );
		else for( Object o : items )
		{
			final DropdownItem di = (DropdownItem)o;
			if( newValue.equals( di.item ) )
			{
				setSelectedItem( di );
				break;
			}
		}
	}

	public void setChangeListener( Runnable r ) {
		changeListener = r;
	}

	protected final void dismissPopup()
	{
		// Dismissing runs DropdownDismissListener, which sets popup to null.
		if( popup != null ) popup.dismiss();
	}

	protected final void refreshItems()
	{
		// The open popup's adapter holds its own copy of the items, so that copy is rebuilt here.
		if( adapter != null )
		{
			adapter.items.clear();
			adapter.items.addAll( items );
			adapter.notifyDataSetChanged();
		}
		owner.invalidateControl( this );
	}

	void showPopupImpl()
	{
		// With no items, no popup is shown.
		if( items.isEmpty() ) return;
		// Any earlier popup is closed before the popup field is replaced.
		dismissPopup();
		( (DialogActivity)owner.getContext() ).hideKeyboard();
		final View otherView = ( (DialogActivity)owner.getContext() ).currentView;
		if( otherView != null )
		{
			otherView.setFocusableInTouchMode( true );
			otherView.setFocusable( true );
			otherView.requestFocus();
		}
		final PopupWindow popup = this.popup = new PopupWindow( owner );
		// A fresh adapter gets a copy of the items; refreshItems keeps that copy in sync while
		// this popup is open.
		adapter = new DropdownAdapter( this );
		adapter.items.addAll( items );
		adapter.notifyDataSetChanged();
		final BoardView parent = owner;
		final LayoutScale t = parent.transform;
		final float ratio = parent.getScale();
		// half of this margin is left free on either side of the popup
		final int horizontalMargin = 160, popupWidth = Math.round( ( t.designWidth - horizontalMargin ) * ratio );
		final ListView list_v = new ListView( (DialogActivity)owner.getContext() );
		list_v.setAdapter( adapter );
		list_v.setDrawSelectorOnTop( true );
		int listHeight, height;
		final BitmapImage dropdown_line = parent.getTexture( 1409 );
		final FrameDrawable sprite = new FrameDrawable( dropdown_line, ScaleMode.STRETCH );
		final int lineHeight = Math.round( dropdown_line.getHeight() * ratio );
		final int marginDip = 12, insetX = Math.round( marginDip * 2 * ratio );
		final int margin = Math.round( 16 * ratio );

		list_v.setDivider( new InsetDrawable( sprite, insetX, 0, insetX, 0 ) );
		list_v.setDividerHeight( lineHeight );
		list_v.setPadding( 0, lineHeight / 2, 0, lineHeight / 2 );
		// The width excludes the margin on both sides. The very large AT_MOST height lets the list
		// report its full height.
		list_v.measure( View.MeasureSpec.makeMeasureSpec( popupWidth - margin * 2, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( 999999, View.MeasureSpec.AT_MOST ) );

		// listHeight is in pixels, while buttonY and availH below are in design units.
		listHeight = list_v.getMeasuredHeight() + margin * 2;
		final int containerTop = marginDip / 2, containerBottom = marginDip / 2;
		int buttonY = containerTop + scrollOffset + this.height;
		final int availH = t.designHeight - buttonY - containerBottom;
		boolean atBottom = true;
		// The popup opens above only when the control's center is in the lower half and the space
		// below is too small. Example: designHeight 1920, scrollOffset 1500, height 100 gives a
		// center of 1550, which is above 960. buttonY is 1606 and availH is 308, which is 154 px
		// at scale 0.5. A 400 px list therefore opens above.
		if( scrollOffset + this.height / 2 > t.designHeight / 2 && availH * ratio < listHeight )
		{
			// not enough room below the control: open the popup above it
			atBottom = false;
			buttonY = scrollOffset - containerTop;
			height = buttonY - containerBottom;
		}
		else height = availH;

		list_v.setOnItemClickListener( new DropdownItemClickListener( this ) );

		// Convert to device pixels, limited to the measured height of the list
		height = CheckersUtils.min( Math.round( height * ratio ), listHeight );
		popupBackground.scale = ratio;
		final FrameLayout layout = new FrameLayout( owner.getContext() );
		final FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		lParams.setMargins( margin, margin, margin, margin );
		layout.addView( list_v, lParams );
		popup.setContentView( layout );
		popup.setBackgroundDrawable( popupBackground );
		popup.setWidth( popupWidth );
		popup.setHeight( height );
		popup.setFocusable( true );
		popup.setOnDismissListener( new DropdownDismissListener( this, list_v ) );
		// indexOfItem compares by reference and returns -1 when selectedItem is null or not among
		// the items; in that case no row is preselected.
		final int position = indexOfItem( selectedItem );
		if( position >= 0 ) list_v.setSelection( position );
		// Below the control the popup's top sits at buttonY. Above it, the popup moves up by its
		// own height so that its bottom meets buttonY. The left edge is half the horizontal
		// margin, 80 design units.
		popup.showAtLocation( parent, android.view.Gravity.NO_GRAVITY, Math.round( t.xOf( horizontalMargin / 2 ) ), Math.round( t.yOf( buttonY ) - ( atBottom ? 0 : height ) ) );
	}

	private static FrameDrawable createArrowSprite( BoardView host, int textureId )
	{
		final BitmapImage bitmap = host.getTexture( textureId );
		return new FrameDrawable( bitmap, DrawMode.ALL, 57 );
	}

	final int indexOfItem( DropdownItem item )
	{
		for( int k = 0; k < items.size(); )
			if( items.get( k ) == item ) return k;
			else k++;
		return -1;
	}
}
