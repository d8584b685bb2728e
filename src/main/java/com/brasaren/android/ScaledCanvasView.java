/*
 * Base for child views of a board view that draw in unscaled coordinates: onDraw scales the canvas
 * by the board transform's scale before subclasses draw. Layout width and height live in a
 * ViewState rather than the view's own measurements, and positioning goes through the board
 * transform with those saved sizes.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.view.View;

public abstract class ScaledCanvasView extends View implements Placeable {
	protected final BoardView model;
	public final ViewState sizing;

	public ScaledCanvasView(BoardView model) {
		super((DialogActivity)model.getContext());
		// The context is read from model before this check, because the super call must come
		// first.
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
	public void setLayoutPosition(int left, int top) {
		// The transform places this view at the given position with the saved width and height.
		model.transform.layoutView(this, left, top, getLayoutWidth(), getLayoutHeight());
	}

	@Override
	public int getLayoutWidth() {
		return this.sizing.savedWidth;
	}

	@Override
	public void setLayoutWidth(int width) {
		this.sizing.savedWidth = width;
	}
	
	@Override
	public int getLayoutHeight() {
		return this.sizing.savedHeight;
	}

	@Override
	public void setLayoutHeight(int height) {
		this.sizing.savedHeight = height;
	}
	
	@Override
	public final boolean isActive() {
		return this.sizing.isVisible();
	}

}
