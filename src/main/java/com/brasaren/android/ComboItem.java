/*
 * Dropdown entry that also shows one cached activity image as its icon.
 */
package com.brasaren.android;

final class ComboItem extends DropdownItem
{
    ComboItem(ComboBoxDemo demo, Integer value, String displayName, DialogActivity activity)
    {
        super(value, displayName);
        this.activity = activity;
    }

    protected final BitmapImage getIcon()
    {
        return activity.getCachedImage(1474);
    }

    private DialogActivity activity;
}
