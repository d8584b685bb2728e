/*
 * A change callback for the rules dropdown: each run enables or disables the done button from
 * dropdown.canOpenRulesPage, then calls the dropdown's doneListener if one is set.
 */
package com.brasaren.android;

final class RulesSelectTask implements Runnable
{
	private RulesDropdown dropdown;
	private LabelButton button;

	RulesSelectTask( RulesDropdown dropdown, LabelButton button )
	{
		this.dropdown = dropdown;
		this.button = button;
	}

	/**
	 * Refreshes the done button on each change, then forwards to the listener given to
	 * setChangeListener.
	 */
	@Override public final void run()
	{
		button.setEnabledFlag( dropdown.canOpenRulesPage() );
		final Runnable r = dropdown.doneListener;
		if( r != null ) r.run();
	}
}
