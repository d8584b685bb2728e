package com.brasaren.android;

import java.util.Map;

/**
 * Runs the action mapped to the selected value. An unmapped value throws NullPointerException.
 */
final class SelectedItemAction implements Runnable
{
    SelectedItemAction(DebugMenu debugMenu, Map map, ControlTouchView debugChooser)
    {
        this.actions = map;
        this.picker = debugChooser;
    }

    public final void run()
    {
        ((Runnable) actions.get(((DropdownView) picker.control).getSelectedValue())).run();
    }

    private Map actions;
    private ControlTouchView picker;
}
