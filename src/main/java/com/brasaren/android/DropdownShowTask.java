/*
 * Serves as the dropdown's click action, opening its popup through showPopupImpl.
 */
package com.brasaren.android;

final class DropdownShowTask implements Runnable
{
	private DropdownView dropdown;

	DropdownShowTask( DropdownView dropdown )
	{
		this.dropdown = dropdown;
	}

	@Override public final void run()
	{
		dropdown.showPopupImpl();
	}
}
