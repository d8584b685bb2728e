/*
 * Control that draws its text through DrawUtils.drawShadowedText and sizes itself to the measured
 * text plus padding. The width is the text width, capped by any width passed to setWidth. The
 * height is the paint's text height plus padding, set once in the constructor. setText and
 * setColor redraw only on a real change, and a new text also requests layout.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.gms.common.internal.Objects;

public final class TextLabel extends Control
{
    public TextLabel(BoardView owner, String text, int textSize)
    {
        this(owner, text, DrawUtils.createTextPaint(textSize, true), Color.BLACK, 2);
    }

    public TextLabel(BoardView owner, String text, TextPaint paint, int color, int padding)
    {
        super(owner);
        CheckersUtils.requireNonNull(owner);
        CheckersUtils.requireNonNull(paint);
        CheckersUtils.requireSame(paint.getTextAlign(), Paint.Align.LEFT);
        this.text = text;
        this.paint = paint;
        this.color = color;
        this.padding = padding;
        // The base setWidth is called directly, so the first width is the full measured width
        // without a cap.
        super.setWidth(measureWidth());
        height = (int) DrawUtils.getTextHeight(paint) + padding;
    }

    public final void setWidth(int width)
    {
        super.setWidth(Math.min(measureWidth(), width));
    }

    protected final void draw(Canvas canvas)
    {
        if (text != null)
            DrawUtils.drawShadowedText(text, 0, 0, width, height, (int) paint.getTextSize(), color, padding, paint, canvas);
    }

    public final void setText(String newText)
    {
        if (!Objects.equal(text, newText))
        {
            text = newText;
            owner.invalidateControl(this);
            // Layout is requested because the width depends on the text.
            owner.requestLayout();
        }
    }

    public final void setColor(int newColor)
    {
        if (paint.getColor() != newColor)
        {
            paint.setColor(newColor);
            owner.invalidateControl(this);
        }
    }

    private int measureWidth()
    {
        // Null text measures 0, without the padding.
        return text == null ? 0 : (int) paint.measureText(text) + padding;
    }

    private String text;
    private final TextPaint paint;
    private final int color;
    private final int padding;
}
