/*
 * Debug page that shows dropdowns in several states. They include a mixed list with an icon item
 * and long labels, lists of settings entries with a preselected code, an empty list showing a
 * placeholder value, and an adapter-backed list. A status row holds a label and three image
 * buttons. Each addList result wraps a control, which is cast to DropdownView to select a value.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ComboBoxDemo extends BasePage
{
	public ComboBoxDemo(DialogActivity activity)
	{
		super(activity, new ScreenOpenAction(Screen.BOARD));
        addHeader("ComboBox");
        List firstItems = new ArrayList();
        firstItems.add(new DropdownItem(1, "First element"));
        // This entry shows an icon. The same list object also backs a later dropdown, which is
        // selected on its last value.
        firstItems.add(new ComboItem(this, 2, "Second element________", activity));
        firstItems.add(new DropdownItem(3, "A very long element________"));
        firstItems.add(new DropdownItem(4, "Last element"));
        ((DropdownView) addList(Spacing.TOP, firstItems).control).selectValue(1);
        ControlTouchView list2 = addList(Spacing.UNRELATED, DrawUtils.loadSettingsEntries((DialogActivity) getContext()));
        ((DropdownView) list2.control).selectValue("en");
        // The list is empty, so the selected item is a placeholder that no entry matches.
        ControlTouchView list3 = addList(Spacing.UNRELATED, new ArrayList());
        ((DropdownView) list3.control).selectValue(new DropdownItem(0, "Empty list"));
        addAdapterList(Spacing.UNRELATED, new TextItemAdapter(this));
        ControlTouchView list5 = addList(Spacing.UNRELATED, firstItems);
        ((DropdownView) list5.control).selectValue(4);
        ControlTouchView list6 = addList(Spacing.UNRELATED, DrawUtils.loadSettingsEntries((DialogActivity) getContext()));
        ((DropdownView) list6.control).selectValue("uk");

        // The status label goes first in the row, with three image buttons next to it.
        ControlTouchView dots = new ControlTouchView(new TextLabel(this, null, 64));
        ((TextLabel) dots.control).setText("Status");
        addRow(
            dots,
            Arrays.asList
            (
                new ControlTouchView[]
                {
                    addNavButton(null, ((DialogActivity) getContext()).getCachedImage(1474)),
                    addNavButton(null, ((DialogActivity) getContext()).getCachedImage(1450)),
                    addNavButton(null, ((DialogActivity) getContext()).getCachedImage(1471))
                }
            )
        );
    }
}
