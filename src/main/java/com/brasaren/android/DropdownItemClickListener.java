/*
 * Handles a tap on a popup row by making that row's item the dropdown's selection and then closing
 * the popup.
 */
package com.brasaren.android;

import android.view.View;
import android.widget.AdapterView;

final class DropdownItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	private DropdownView dropdown;

	DropdownItemClickListener( DropdownView dropdown )
	{
		this.dropdown = dropdown;
	}

	@Override public final void onItemClick( AdapterView<?> parent, View v, int position, long id )
	{
		// Ignore positions without an item
		final DropdownItem item = (DropdownItem)dropdown.adapter.getItem( position );
		if( item == null ) return;
		// The selection is applied before dismissPopup, because dismissing runs the dismiss
		// listener, which sets the adapter to null.
		dropdown.setSelectedItem( item );
		dropdown.dismissPopup();
	}
}
