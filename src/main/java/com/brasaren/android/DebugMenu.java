/*
 * Debug page with two dropdowns of named actions, one that opens windows and one that opens debug
 * pages, plus a button back to the standard menu. Each label-to-Runnable map keeps insertion
 * order, so its entries appear in the dropdown as listed. Choosing an entry makes
 * SelectedItemAction look up the selected label in the same map and run its Runnable.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DebugMenu extends BasePage
{
    public DebugMenu(DialogActivity activity)
    {
        super(activity, new ScreenOpenAction(Screen.BOARD));
        windowActions = CheckersUtils.mapOf(String.class, Runnable.class, "Game Over", new GameOverAction(this),
                "Game Over Rate", new ShowGameOverRateTask(this));
        debugActions = CheckersUtils.mapOf(String.class, Runnable.class, "Long text in Components", new ShowLongTextDemoTask(this),
                "ComboBox", new ShowComboBoxDemoTask(this),
                "Button", new ShowButtonDemoTask(this),
                "TextRenderer", new ShowTextRendererPageTask(this),
                "SinglelineLabel", new ShowLabelTestPageTask(this),
                "SingleLineListItem", new ShowListPageTask(this));
        addHeader("Debug menu");
        addIconButton(Spacing.TOP, new ShowMainMenuTask(this), null, "Standard Menu");
        addSubmenu("Show window", windowActions);
        addSubmenu("Show debug window", debugActions);
    }

    private void addSubmenu(String title, Map actions)
    {
        addTextRow(Spacing.UNRELATED, title);
        List actionItems = new ArrayList();
        // Each label is both the item's value and its text, so the selected value works as the map
        // key.
        for (Object label : actions.keySet())
            actionItems.add(new DropdownItem(label, label.toString()));
        ControlTouchView chooser = addList(Spacing.RELATED, actionItems);
        ((DropdownView) chooser.control).setChangeListener(new SelectedItemAction(this, actions, chooser));
    }

    //*** Callbacks ***************************************************************************************

    private final Map windowActions; // String -> Runnable
    /**
     * String -> Runnable, like windowActions.
     */
    private final Map debugActions;
}
