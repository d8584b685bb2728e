/*
 * Opens the rules document for the rules chosen in a RulesDropdown. It reads the selected Rules,
 * asks the activity's rulesLinks for the entry matching them and the stored language, and passes
 * that entry to openUri.
 */
package com.brasaren.android;

final class OpenRulesTask implements Runnable
{
	private RulesDropdown dropdown;
	private BoardView owner;

	OpenRulesTask( RulesDropdown dropdown, BoardView owner )
	{
		this.dropdown = dropdown;
		this.owner = owner;
	}

	/**
	 * Opens the rules page for the current selection; the done button is only enabled when that
	 * page can be opened.
	 */
	@Override public final void run()
	{
		final DialogActivity activity = (DialogActivity)owner.getContext();
		final Rules rules = (Rules)dropdown.getSelectedValue();
		activity.openUri( activity.rulesLinks.findRule( rules, activity.state.language ) );
	}
}
