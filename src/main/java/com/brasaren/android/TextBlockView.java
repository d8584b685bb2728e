/*
 * Control that shows a block of wrapped text through TextLayouts. Its width and height are taken
 * from the laid-out text, not from the caller.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class TextBlockView extends Control {
	
	public TextBlockView(BoardView host, String value, Paint.Align align) {
		// Defaults the text size to 80 and uses the same fixed default color as the four-argument
		// constructor.
		this(host, value, align, 80, -268616);
	}
	
	public TextBlockView(BoardView host, String value, Paint.Align align, int textSize) {
		this(host, value, align, textSize, -268616);
	}
	
	public TextBlockView(BoardView host, String value, Paint.Align align, int textSize, int color) {
		super(host);
		requireNonNull(align);
		requireNonNull(value);
		// The first layout wraps at 1000, and the width is then cut down to the widest laid-out
		// line.
		layouts = new TextLayouts(value, textSize, color, 1000, align);
		super.setWidth(layouts.getTextWidth());
		height = layouts.getTextHeight();
	}

	/**
	 * Rewraps the text at the requested width, but stores the measured text width plus 2 rather
	 * than the width passed in.
	 */
	@Override public final void setWidth(int width) {
		layouts.rebuild(width);
		super.setWidth(layouts.getTextWidth());
		height = layouts.getTextHeight();
	}

	@Override protected final void draw(Canvas screen) {
		layouts.draw(screen, enabled);
	}
		
	private final TextLayouts layouts;
	
}
