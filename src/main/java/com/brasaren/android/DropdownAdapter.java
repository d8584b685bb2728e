/*
 * Builds each row of the dropdown popup list as a text view, reusing the recycled view when one is
 * passed in. Text size, icon size and padding are given in design units and multiplied by the
 * board's current scale to get pixels.
 */
package com.brasaren.android;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class DropdownAdapter extends ItemAdapter
{
	private DropdownView dropdown;

	DropdownAdapter( DropdownView dropdown )
	{
		this.dropdown = dropdown;
	}

	@Override protected final View getItemView( int position, View convertView )
	{
		TextView btn = (TextView)convertView;
		if( btn == null )
		{
			btn = DrawUtils.createTextView( dropdown.owner.getContext() );
			btn.setGravity( Gravity.CENTER_VERTICAL );
		}
		final DropdownItem di = (DropdownItem)getItem( position );
		final float ratio = dropdown.owner.getScale();
		final int textSize = 80;
		btn.setText( di.label );
		// The 80-unit text size becomes pixels here; at scale 0.5 the text is 40 px.
		btn.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize * ratio );
		btn.setTextColor( di.textColor );
		final BitmapImage icon = di.getIcon();
		// A recycled view may still carry the previous row's icon, so it is cleared explicitly.
		if( icon == null ) btn.setCompoundDrawables( null, null, null, null );
		else
		{
			// The icon side comes from the dropdown's height minus its insets, so rows match the
			// closed control.
			final int p = Math.round( dropdown.getIconSize() * ratio );
			final Drawable d = new FrameDrawable( icon, ScaleMode.ICON );
			d.setBounds( 0, 0, p, p );
			btn.setCompoundDrawables( d, null, null, null );
			btn.setCompoundDrawablePadding( 12 );
		}
		final int paddingDip = 2;
		btn.setPadding( Math.round( ButtonInsets.insets.left * ratio ), Math.round( paddingDip * ratio ), Math.round( ButtonInsets.insets.right * ratio ), Math.round( paddingDip * ratio ) );
		// This replaces the padding of 12 set above; at scale 0.5 the icon-to-text gap ends up as
		// 40 px.
		btn.setCompoundDrawablePadding( Math.round( ratio * textSize / 2 ) );
		return btn;
	}
}
