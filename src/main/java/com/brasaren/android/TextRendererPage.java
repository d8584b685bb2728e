/*
 * Test page that stacks AlignedText rows with left, right, center and null alignment, over short,
 * long and underscore texts. Back opens the board screen.
 */
package com.brasaren.android;

import android.graphics.Paint;

final class TextRendererPage extends BasePage
{
    public TextRendererPage(final DialogActivity activity)
    {
        super(activity, new ScreenOpenAction(Screen.BOARD));

        addHeader("TextRenderer");
        addParagraph(Spacing.TOP, "Use DEBUG_RENDER=true");
        addAlignedText("Align left: short", Paint.Align.LEFT);
        addAlignedText("Align left: very long very long very long very long very long very long", Paint.Align.LEFT);
        addAlignedText("Align right: short", Paint.Align.RIGHT);
        addAlignedText("Align right: very long very long very long very long very long very long", Paint.Align.RIGHT);
        addAlignedText("Align center: short", Paint.Align.CENTER);
        addAlignedText("Align center: very long very long very long very long very long very long", Paint.Align.CENTER);
        addAlignedText("_________________________________________________________", Paint.Align.LEFT);
        addAlignedText("Special: short", null);
        addAlignedText("Special: very long very long very long very long very long very long", null);
        addAlignedText("Special: __________________________________________________", null);
    }

    /**
     * A null align is drawn with a LEFT paint and centered set, so AlignedText draws from width /
     * 2 in a half-width box. Every row gets 80 on the left and right, FIRST and FILL.
     */
    private void addAlignedText(String text, Paint.Align align)
    {
        final Padding padding = new Padding(0, 80, 0, 80);
        final AlignedText control = new AlignedText(this, text, (align != null) ? align : Paint.Align.LEFT);
        control.centered = align == null;
        final ControlTouchView view = new ControlTouchView(control);

        addBlock(new RowLayout(padding, Alignment.FIRST, Alignment.FILL, view));
    }
}
