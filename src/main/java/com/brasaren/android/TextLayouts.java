/*
 * Keeps four StaticLayouts of the same text: normal text, a black shadow, and half-transparent
 * versions of both. rebuild recreates all four at a new wrap width and must run before any
 * measuring or drawing, which the constructor does. draw picks the normal or faded pair and paints
 * the shadow 2 pixels down and right, then the text on top. The reported width and height include
 * those 2 pixels.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.fail;
import static com.brasaren.android.CheckersUtils.max;
import static com.brasaren.android.DrawUtils.createTextPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class TextLayouts {
	
	public TextLayouts(String text, float baseTextSize, int baseColor, int initialWidth,
			Paint.Align baseAlignment) {
		this.text = text;
		textSize = baseTextSize;
		color = baseColor;
		align = baseAlignment;
		rebuild(initialWidth);
	}
	
	public final int getTextWidth() {
		int result = 0;
		for (int i = 0; i < textLayout.getLineCount(); i++) {
			result = max(result, (int) textLayout.getLineWidth(i));
		}
		// The extra 2 leaves room for the shadow offset; a widest line of 100 reports 102.
		return result + 2;
	}

	public final int getTextHeight() {
		return textLayout.getHeight() + 2;
	}
	
	public final void draw(Canvas screen, boolean enabled) {
		// Removes the shadow margin to get the line width used to find the paint's anchor point.
		int width = getTextWidth() - 2;
		int left;
		// The paint's own alignment moves glyphs around the x origin, so the origin is placed at
		// the middle or the right edge for CENTER or RIGHT; a width of 100 centered puts it at 50.
		switch (textLayout.getPaint().getTextAlign()) {
		case CENTER:
			left = width / 2;
			break;
		case LEFT:
			left = 0;
			break;
		case RIGHT:
			left = width;
			break;
		default:
			left = 0;
			fail();
		}
		// The shadow is drawn at the anchor plus 2,2, the text 2 back at the anchor, and the last
		// translate undoes the anchor, so the net canvas shift is zero.
		screen.translate(left + 2, 2);
		if (enabled) {
			shadowLayout.draw(screen);
		} else {
			fadedShadowLayout.draw(screen);
		}
		screen.translate(-2, -2);
		if (enabled) {
			textLayout.draw(screen);
		} else {
			fadedTextLayout.draw(screen);
		}
		screen.translate(-left, 0);
	}
	
	/**
	 * All four layouts are rebuilt together, so normal and faded text always share one wrap width.
	 */
	void rebuild(int width) {
		textLayout = createLayout(color, width, true);
		shadowLayout = createLayout(Color.BLACK, width, true);
		fadedTextLayout = createLayout(color, width, false);
		fadedShadowLayout = createLayout(Color.BLACK, width, false);
	}

	private StaticLayout createLayout(int color, int width, boolean enabled) {
		TextPaint paint = createTextPaint(textSize, enabled);
		paint.setColor(color);
		paint.setTextAlign(align);
		// Faded layouts use about half opacity, and createTextPaint also receives the enabled
		// flag.
		paint.setAlpha(enabled ? 0xFF : 127);
		// Uses line spacing multiplier 1 with no extra spacing and includes font padding.
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
	}

	private StaticLayout textLayout;
	private StaticLayout shadowLayout;
	private StaticLayout fadedTextLayout;
	private StaticLayout fadedShadowLayout;
	private final String text;
	private final float textSize;
	private final int color;
	private final Paint.Align align;

}
