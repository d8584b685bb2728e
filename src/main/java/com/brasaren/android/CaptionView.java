package com.brasaren.android;

import static com.brasaren.android.DrawUtils.drawText;

import android.graphics.Canvas;

public final class CaptionView extends LabelView {

	public CaptionView(BoardView host, int thickness) {
		super(host, 1);
	}

	public String caption;
	
	private static final int baseTextSize = 64;
	
	@Override protected final void updateTextSize() {
		// Base size 64 scaled, so at scale 1.5 the text is 96 pixels.
		paints[0].setTextSize(baseTextSize * owner.getScale());
	}
	
	@Override protected final void onDraw(Canvas screen) {
		float scale = owner.getScale();
		// Indents the text by the scaled indent; at scale 1.5 that is 30 on the left and 6 at
		// the top.
		float left = indent * scale;
		float top = padding * scale;
		float width = getWidth() - left;
		float height = getHeight() - 2 * top;
		drawText(caption, left, top, width, height, left, paints[0], screen);
	}
	
}
