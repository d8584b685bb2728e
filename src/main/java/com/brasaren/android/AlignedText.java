/*
 * Draws one line of text with a red shadow, using an 80-size paint and the given alignment. Height
 * is the text height plus 15. The centered flag changes the drawing box in draw.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

final class AlignedText extends Control
{
    private final TextPaint paint;
    private final String text;
    boolean centered;

    public AlignedText(final BoardView parent, String text, Paint.Align align)
    {
        super(parent);

        // The text is checked before it is stored, so draw never gets a null string.
        CheckersUtils.requireNonNull(text);
        this.text = text;
        paint = DrawUtils.createTextPaint(80, true);
        paint.setTextAlign(align);
        height = (int) DrawUtils.getTextHeight(paint) + 15;
    }

    @Override
    protected final void draw(final Canvas canvas)
    {
        // When centered, x starts at width / 2 and the box is width / 2 wide; otherwise the box
        // covers 0..width.
        if (centered)
            DrawUtils.drawShadowedText(text, width / 2.0F, 0, width / 2.0F, height, 30, Color.RED, 15, paint, canvas);
        else
            DrawUtils.drawShadowedText(text, 0, 0, width, height, 30, Color.RED, 15, paint, canvas);
    }
}
