/*
 * When the popup closes, it clears the dropdown's popup and adapter and redraws the control, so
 * the dropdown no longer counts as open.
 */
package com.brasaren.android;

import android.widget.ListView;
import android.widget.PopupWindow;

final class DropdownDismissListener implements PopupWindow.OnDismissListener
{
	private DropdownView dropdown;
	private ListView listView;

	DropdownDismissListener( DropdownView dropdown, ListView listView )
	{
		this.dropdown = dropdown;
		this.listView = listView;
	}

	@Override public final void onDismiss()
	{
		// Detached so the list can no longer call back into the dropdown after it closes.
		listView.setOnItemClickListener( null );
		dropdown.popup = null;
		dropdown.adapter = null;
		dropdown.owner.invalidateControl( dropdown );
	}
}
