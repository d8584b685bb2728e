package com.brasaren.android;

import android.graphics.Canvas;
import android.view.View;

/**
 * Custom view drawn in unscaled coordinates; onDraw applies the model scale before drawing the
 * content.
 */
public abstract class ScaledCanvasView extends View implements Ranged {
	protected final BoardView model;
	public final ViewState sizing;

	public ScaledCanvasView(BoardView model) {
		super((DialogActivity)model.getContext());
		CheckersUtils.requireNonNull(model);
		this.model = model;
		this.sizing = new ViewState(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float scale = this.model.transform.scale;
		canvas.scale(scale, scale);
		drawContent(canvas);
	}
	
	protected abstract void refresh();
	
	protected abstract void drawContent(Canvas canvas);
	
	@Override
	public void setRange(int minPos, int maxPos) {
		// The transform places this view from the given range together with the saved min and max.
		model.transform.layoutView(this, minPos, maxPos, getMin(), getMax());
	}

	@Override
	public int getMin() {
		// Min and max are stored as savedLeft and savedTop in the sizing state.
		return this.sizing.savedLeft;
	}

	@Override
	public void setMin(int left) {
		this.sizing.savedLeft = left;
	}
	
	@Override
	public int getMax() {
		return this.sizing.savedTop;
	}

	@Override
	public void setMax(int top) {
		this.sizing.savedTop = top;
	}
	
	@Override
	public final boolean isActive() {
		return this.sizing.isVisible();
	}

}
