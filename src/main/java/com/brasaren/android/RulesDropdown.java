/*
 * Offers every rule set in a dropdown with localized names and a placeholder, and ties the
 * selection to a done button. The constructor fills and sorts the items and applies the initial
 * rules. It then wires a RulesSelectTask as the base change listener and an OpenRulesTask as the
 * button's action. The button starts enabled only when canOpenRulesPage finds an openable page for
 * the selected rules in the activity's language. Any listener set later through setChangeListener
 * is only kept in doneListener.
 */
package com.brasaren.android;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class RulesDropdown extends DropdownView
{
	/**
	 * Set only through the setChangeListener override; nothing in this class calls it.
	 */
	Runnable doneListener;

	public RulesDropdown( BoardView owner, LabelButton doneButton, Rules initialSetting )
	{
		// Starts empty; the items are built below from every Rules value.
		super( owner, Collections.emptyList() );
		CheckersUtils.requireNonNull( doneButton );
		final Set mappings = EnumSet.allOf( Rules.class );
		final StringTable st = owner.getHost().getStrings();
		boolean selectionRetained = false;
		// Read before the items are rebuilt. A null selection never equals a Rules value, so it
		// leads to selectValue(null) below.
		final Rules currentSetting = (Rules)getSelectedValue();
		final List items = this.items;
		items.clear();
		for( Object r : mappings )
		{
			// Every constant of Rules gets an item, so any non-null earlier selection is kept.
			if( currentSetting == r ) selectionRetained = true;
			items.add( new DropdownItem( r, LocaleMappings.localizedGameType( st, (Rules)r ) ) );
		}
		StringUtils.sortList( items );
		if( !selectionRetained ) selectValue( null );
		// The placeholder is only set when there are choices.
		setPlaceholderItem( items.isEmpty() ? null : new DropdownItem( null, st.getString( 505 ) ) );
		refreshItems();
		// Applied after the items exist; a setting with no matching item leaves nothing selected.
		selectValue( initialSetting );
		// Calls the base method because this class's override only stores doneListener.
		super.setChangeListener( new RulesSelectTask( this, doneButton ) );
		// The listener was not set during the initial selection, so the button state is computed
		// here once.
		doneButton.setEnabledFlag( canOpenRulesPage() );
		doneButton.action = new OpenRulesTask( this, owner );
	}

	/**
	 * Never passes r to the base class, so the RulesSelectTask set in the constructor stays the
	 * base listener.
	 */
	@Override public final void setChangeListener( Runnable r ) {
		doneListener = r;
	}

	/**
	 * Reads the current selection each time, so the result tracks later selection changes.
	 */
	final boolean canOpenRulesPage()
	{
		final Rules rules = (Rules)getSelectedValue();
		final DialogActivity activity = (DialogActivity)owner.getContext();
		boolean enabled;
		// Enabled only if the selected rules have a page that can be opened
		if( rules == null ) enabled = false;
		else
		{
			// A null link, meaning none exists for these rules in this language, disables the
			// button, as does a link that canOpenUri rejects.
			final String rulesUri = activity.rulesLinks.findRule( rules, activity.state.language );
			enabled = rulesUri != null && activity.canOpenUri( rulesUri );
		}
		return enabled;
	}
}
