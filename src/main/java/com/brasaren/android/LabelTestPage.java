/*
 * Test page that stacks TextLabel rows, each text drawn through both TextLabel constructors: the
 * size-80 one and the one with a paint, red color and 15. Back opens the board screen.
 */
package com.brasaren.android;

import android.graphics.Color;
import android.text.TextPaint;

final class LabelTestPage extends BasePage
{
    public LabelTestPage(final DialogActivity activity)
    {
        super(activity, new ScreenOpenAction(Screen.BOARD));

        addHeader("SinglelineLabel");
        addParagraph(Spacing.TOP, "Use DEBUG_RENDER=true");
        addLabel("Align left: short", true);
        addLabel("Align left: very long very long very long very long very long very long", true);
        addLabel("_________________________________________________________", true);
        addLabel("Align left: short", false);
        addLabel("Align left: very long very long very long very long very long very long", false);
        addLabel("_________________________________________________________", false);
    }

    private void addLabel(String text, boolean square)
    {
        // Every label row uses 80 on the left and right and 0 at the top, with FIRST and FILL, so
        // the rows stack below the header.
        final Padding padding = new Padding(0, 80, 0, 80);
        final TextPaint paint = DrawUtils.createTextPaint(80, true);
        // The paint is created in both branches but only the second branch uses it.
        final TextLabel control = square ?
                new TextLabel(this, text, 80) :
                new TextLabel(this, text, paint, Color.RED, 15);
        final ControlTouchView view = new ControlTouchView(control);

        addBlock(new RowLayout(padding, Alignment.FIRST, Alignment.FILL, view));
    }
}
