/*
 * Maps design coordinates to screen pixels by scaling and offsetting, and places Android views on
 * the mapped rectangle.
 */
package com.brasaren.android;

import android.view.View;

public final class LayoutScale
{
    //*** Layout methods **********************************************************************************

    public final float xOf(int x) { return startX + x * scale; }
    public final float yOf(int y) { return startY + y * scale; }

    public final void layoutView(View view, int x0, int y0, int width, int height)
    {
        // Position and size are rounded separately; e.g. scale 1.5, startX 10, x0 20 and width 101
        // give left 40 and width 152.
        int left = Math.round(xOf(x0));
        int top = Math.round(yOf(y0));
        int width2 = Math.round(width * scale);
        int height2 = Math.round(height * scale);
        // Measuring with EXACTLY before layout makes the measured size equal the laid-out size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height2, View.MeasureSpec.EXACTLY));
        view.layout(left, top, left + width2, top + height2);
    }

    //*** Layout data *************************************************************************************

    public float scale = 1;
    public float startX;
    public float startY;
    public int designWidth;
    public int designHeight;
}
