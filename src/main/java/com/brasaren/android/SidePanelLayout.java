/*
 * Reserves a fixed band 280 high at the top of the bounds for an optional dropdown and an optional
 * button. With only a dropdown, the dropdown is centred with 108 on each side. With a button, the
 * dropdown starts 108 from the left, the button sits 44 in from the top right, and 40 separates
 * them. The button's height must not exceed 280 so that it fits in the band.
 */
package com.brasaren.android;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class SidePanelLayout extends AlignedLayout
{
    public SidePanelLayout(ControlTouchView dropdown, Placeable button)
    {
        super(Padding.ZERO, Alignment.FIRST);
        CheckersUtils.require(button == null || button.getLayoutHeight() <= 280);
        this.dropdown = dropdown;
        this.button = button;
    }

    public final List getChildren()
  	{
        List children = new ArrayList();
        if (dropdown != null)
            children.add(dropdown);
        if (button != null)
            children.add(button);
        return children;
    }

    //*********************************************************************************************************

    protected final int measure(int width, int height)
  	{
        if (dropdown != null)
        {
            if (button == null)
                dropdown.setLayoutWidth(width - 216);
            else
                dropdown.setLayoutWidth(width - 108 - 40 - button.getLayoutWidth() - 44);
        }

        // measure never returns -1, so the band is reserved even when both children are null.
        return 280;
  	}

    protected final void layoutChildren(Rect bounds)
  	{
        if (dropdown != null)
        {
            // The dropdown's bottom sits 16 above the bottom of the band.
            int top = bounds.bottom - 16 - dropdown.getLayoutHeight();
            if (button == null)
                dropdown.setLayoutPosition(bounds.left + (bounds.width() - dropdown.getLayoutWidth()) / 2, top);
            else
                dropdown.setLayoutPosition(bounds.left + 108, top);
        }

        if (button != null)
            button.setLayoutPosition(bounds.right - 44 - button.getLayoutWidth(), bounds.top + 44);
    }

    private final ControlTouchView dropdown;
    private final Placeable button;
}
