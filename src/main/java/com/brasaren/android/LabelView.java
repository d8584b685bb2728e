/*
 * Base view for one or more lines of text whose size follows the owning BoardView's scale. Each
 * line has its own TextPaint. Subclasses set the paint sizes in updateTextSize and draw in onDraw.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.max;
import static com.brasaren.android.CheckersUtils.require;
import static com.brasaren.android.DrawUtils.createTextPaint;
import static com.brasaren.android.DrawUtils.getTextHeight;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

public abstract class LabelView extends View {

	public LabelView(BoardView host, int lineCount) {
		// Fixed metrics in virtual units: indent 20, padding 4 and gap 0, all scaled by the
		// owner's scale when used.
		this(host, lineCount, 20, 4, 0);
	}
	
	private LabelView(BoardView host, int lineCount, int indent, int padding, int lineGap) {
		// The host's context must be a DialogActivity, or this cast throws.
		super((DialogActivity) host.getContext());
		require(lineCount > 0);
		owner = host;
		this.indent = indent;
		this.padding = padding;
		this.lineGap = lineGap;
		paints = new TextPaint[lineCount];
		for (int i = 0; i < paints.length; i++) {
			paints[i] = createTextPaint(64.0F, true);
		}
		// Without this, a View with no background may skip onDraw, and the subclass's text would
		// never appear.
		setWillNotDraw(false);
	}

	protected abstract void updateTextSize();
	
	@Override protected abstract void onDraw(Canvas screen);
	
	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		// Text sizes must be current before the paints' heights are summed below.
		updateTextSize();
		float scale = owner.getScale();
		// At scale 1.5 with two lines, this gives 4 * 1.5 * 2 = 12 plus no gap, and then each
		// line's text height is added.
		int height = (int) (padding * scale * 2 + lineGap * scale * (paints.length - 1));
		for (TextPaint paint : paints) {
			height += getTextHeight(paint);
		}
		int width = MeasureSpec.getSize(widthSpec);
		// The width always takes the full size of the spec whatever its mode, and the height never
		// falls below the view's minimum height.
		height = max(getMinimumHeight(), height);
		setMeasuredDimension(width, height);
	}
	
	protected final BoardView owner;
	protected final int indent;
	protected final int padding;
	private int lineGap;
	protected final TextPaint[] paints;
	
}
