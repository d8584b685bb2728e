/*
 * Lays out a horizontal row of Placeable children inside the band that AlignedLayout gives it.
 * measure adds up the widths of the active children and every gap, then gives the child at
 * expandIndex, used only with FILL, whatever width is left. The row height is that of the tallest
 * active child, or -1 when no child is active, in which case arrange places nothing.
 * layoutChildren picks a start x from justify and walks left to right, centring each child
 * vertically. measure must run first, because usedWidth and freeSpace carry its results.
 */
package com.brasaren.android;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RowLayout extends AlignedLayout
{
    public RowLayout(Padding insets, Alignment alignment, Alignment justify, Placeable child)
    {
        // With one child, FILL makes it the expanding child at index 0, and there are no gaps.
        this(insets, alignment, justify, justify == Alignment.FILL ? 0 : -1, Collections.singletonList(child),
                new int[0]);
    }

    public RowLayout(Padding insets, Alignment alignment, Alignment justify, int expandIndex, int space, Placeable... children)
    {
        this(insets, alignment, justify, expandIndex, Arrays.asList(children), createGaps(children.length, space));
    }

    private static int[] createGaps(int length, int value)
    {
        // There is one gap between each pair of children; with no children the size is -1, and
        // creating the array throws.
        int[] result = new int[length - 1];
        Arrays.fill(result, value);
        return result;
    }

    private RowLayout(Padding insets, Alignment alignment, Alignment justify, int expandIndex,
          List children, int[] gaps)
    {
        super(insets, alignment);
        CheckersUtils.requireNonNull(justify);
        // expandIndex names a real child exactly when justify is FILL, and is -1 otherwise.
        if (justify == Alignment.FILL)
            CheckersUtils.require(expandIndex >= 0 && expandIndex < children.size());
        else
            CheckersUtils.require(expandIndex == -1);
        CheckersUtils.requireNonNull(children);
        CheckersUtils.requireNonNull(gaps);
        // There must be one gap fewer than there are children.
        CheckersUtils.requireEquals(children.size(), gaps.length + 1);
        this.justify = justify;
        this.children = children;
        this.gaps = gaps;
        this.expandIndex = expandIndex;
    }

    public final List getChildren()
  	{
        return children;
    }

    //*********************************************************************************************************

    protected final int measure(int width, int height)
  	{
        usedWidth = 0;
        freeSpace = 0;

        int childHeight = -1;
        // The expanding child is skipped here, because its width depends on what the others leave.
        for (int i = 0; i < children.size(); i++)
            if (i != expandIndex)
            {
                Placeable child = (Placeable) children.get(i);
                if (child.isActive())
                {
                    usedWidth += child.getLayoutWidth();
                    childHeight = Math.max(childHeight, child.getLayoutHeight());
                }
            }
        // Gaps count even next to inactive children, so a hidden child still leaves its gap.
        for (int gap : gaps)
            usedWidth += gap;

        if (expandIndex != -1)
        {
            Placeable child = (Placeable) children.get(expandIndex);
            if (child.isActive())
            {
                // e.g. width 600, other children 200 wide and two gaps of 10 ask the expanding
                // child to take 380.
                child.setLayoutWidth(width - usedWidth);
                // The child fills the band height only when the layout's own alignment is FILL.
                if (alignment == Alignment.FILL)
                    child.setLayoutHeight(height);

                childHeight = Math.max(childHeight, child.getLayoutHeight());
                usedWidth += child.getLayoutWidth();
                // Read back after setLayoutWidth, so this is nonzero only if setLayoutWidth did not keep the value
                // as given.
                freeSpace = width - usedWidth;
            }
        }

        return childHeight;
  	}

    protected final void layoutChildren(Rect bounds)
  	{
        int x;
        switch (justify)
        {
            case CENTER:
                // e.g. left 0, width 600 and usedWidth 400 start the row at x 100.
                x = bounds.left + (bounds.width() - usedWidth) / 2;
                break;
            // FILL starts at the left edge because the expanding child already takes up the free
            // width.
            case FILL:
            case FIRST:
                x = bounds.left;
                break;
            case LAST:
                x = bounds.right - usedWidth;
                break;
            default:
                CheckersUtils.fail();
                return;
        }

        for (int i = 0; i < children.size(); i++)
        {
            Placeable child = (Placeable) children.get(i);
            if (child.isActive())
            {
                // e.g. a band 100 high and a child 60 high put the child 20 below the top.
                child.setLayoutPosition(x, bounds.top + (bounds.height() - child.getLayoutHeight()) / 2);
                x += child.getLayoutWidth();
                // Space the expanding child did not take stays after it, so the following children
                // remain right-aligned; e.g. accepting 300 of 380 leaves 80.
                if (i == expandIndex)
                    x += freeSpace;
            }
            // The gap is added even when this child is inactive, matching measure.
            if (i < gaps.length)
                x += gaps[i];
        }
  	}

    /**
     * Results of the last measure, read by layoutChildren.
     */
    private int usedWidth;
    private int freeSpace;

    private final Alignment justify;
    private final List children;
    private final int[] gaps; // Has one element less than children, length could be 0
    private final int expandIndex;
}
