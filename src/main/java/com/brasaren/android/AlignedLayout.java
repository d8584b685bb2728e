/*
 * Abstract layout that claims a band of a shared rectangle for its children and shrinks that
 * rectangle so the next layout gets only what is left. arrange first asks the subclass to measure
 * the children in the bounds minus the insets. A result of -1 means there is nothing to place, and
 * the bounds stay untouched. Otherwise the band is cut from the top (FIRST) or the bottom (LAST),
 * or FILL takes all of the rest, and the subclass then places its children inside that band.
 */
package com.brasaren.android;

import android.graphics.Rect;

import java.util.List;

public abstract class AlignedLayout
{
    public AlignedLayout(Padding insets, Alignment alignment)
    {
        CheckersUtils.requireNonNull(insets);
        CheckersUtils.requireNonNull(alignment);
        // CENTER is refused here because arrange has no case for it and would reach fail().
        CheckersUtils.require(alignment != Alignment.CENTER);
        this.insets = insets;
        this.alignment = alignment;
    }

    public abstract List getChildren();

    public final void arrange(LayoutScale layoutScale, Rect bounds)
    {
        CheckersUtils.requireNonNull(layoutScale);
        CheckersUtils.requireNonNull(bounds);
        // Children get the room inside the insets; e.g. bounds 1000x800 with 20 on every side
        // gives measure(960, 760).
        int height = measure(bounds.width() - insets.getWidth(), bounds.height() - insets.getHeight());
        if (height != -1)
        {
            Rect childBounds = new Rect(bounds.left + insets.left, bounds.top + insets.top, bounds.right - insets.right, bounds.bottom - insets.bottom);
            switch (alignment)
            {
                case FIRST:
                    childBounds.bottom = childBounds.top + height;
                    // The caller's rectangle is changed in place: its top moves past the band and
                    // both vertical insets, e.g. height 100 with insets 20 and 20 moves it by 140.
                    bounds.top += height + insets.getHeight();
                    break;
                case LAST:
                    childBounds.top = childBounds.bottom - height;
                    bounds.bottom -= height + insets.getHeight();
                    break;
                case FILL:
                    // FILL keeps the whole inset rectangle for the children and leaves zero height
                    // for any layout arranged later.
                    bounds.top = bounds.bottom;
                    break;
                default:
                    CheckersUtils.fail();
            }
            layoutChildren(childBounds);
        }
    }

    protected abstract int measure(int width, int height);
    protected abstract void layoutChildren(Rect bounds);

    //*********************************************************************************************************

    public final Alignment alignment;
    private final Padding insets;
}
