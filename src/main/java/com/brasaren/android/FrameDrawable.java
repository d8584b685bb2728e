/*
 * Paints a BitmapImage into the drawable's bounds in one of several ways chosen by mode. Mode 0
 * draws a nine-slice, either whole or outer frame only. Modes 1 to 4 draw at original size,
 * stretched, fitted with the aspect ratio kept, or tiled. The constructors check that mode 0 has a
 * draw mode and a border that leaves a middle slice, and that the other modes have neither. draw
 * divides the bounds by the public scale field and scales the canvas by the same factor, so all
 * placement works in virtual units. Alpha from setAlpha goes into every paint or drawable it uses,
 * and color filters are ignored.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.fail;
import static com.brasaren.android.CheckersUtils.require;
import static com.brasaren.android.CheckersUtils.requireEquals;
import static com.brasaren.android.CheckersUtils.requireNonNull;
import static com.brasaren.android.CheckersUtils.requireNull;
import static com.brasaren.android.DrawUtils.createBitmapDrawable;
import static com.brasaren.android.DrawUtils.createPaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class FrameDrawable extends Drawable {

	// Mode 0 draws the source as a 9-slice frame, any other mode uses no draw mode and no border.
	private FrameDrawable(BitmapImage source, int mode, DrawMode drawMode, int border) {
		requireNonNull(source);
		if (mode == 0) {
			requireNonNull(drawMode);
			require(border > 0);
			// Each dimension must exceed two borders so the middle slice keeps a positive size; a
			// border of 10 needs at least 21 pixels.
			require(source.getWidth() > border * 2);
			require(source.getHeight() > border * 2);
		} else {
			// Non-frame modes must not carry a draw mode or border, because edgeCoordinate and the
			// nine-slice path are used only in mode 0.
			requireNull(drawMode);
			requireEquals(border, 0);
		}
		this.source = source;
		this.mode = mode;
		this.drawMode = drawMode;
		this.border = border;
	}
	
	public FrameDrawable(BitmapImage source, int mode) {
		this(source, mode, null, 0);
	}
	
	public FrameDrawable(BitmapImage source, DrawMode drawMode) {
		// Each slice is a third of the width, so a 30-pixel square source gives 10-pixel slices.
		// The divisibility and squareness checks come after this() because Java requires the
		// delegating call to be the first statement.
		this(source, 0, drawMode, source.getWidth() / 3);
		requireEquals(source.getWidth() % 3, 0);
		requireEquals(source.getWidth(), source.getHeight());
	}
	
	// Defines the border width in virtual coordinates (assuming scale = 1), must be less than width and height / 2.
	public FrameDrawable(BitmapImage source, DrawMode drawMode, int border) {
		this(source, 0, drawMode, border);
	}
	
	@Override public final void draw(Canvas canvas) {
		// The save and the matching restore at the end undo the scale below, so the caller's
		// canvas matrix is unchanged afterwards.
		canvas.save();
		// copyBounds returns a copy, so the divisions below leave the drawable's own bounds
		// untouched.
		Rect bounds = copyBounds();
		// The int-by-float compound division truncates the result. At scale 2, bounds of
		// 0,0,101,61 become 0,0,50,30, and the canvas scale maps them back to 100 by 60.
		bounds.left   /= scale;
		bounds.top    /= scale;
		bounds.bottom /= scale;
		bounds.right  /= scale;
		// With the canvas scaled, sizes in source pixels such as the border and the tile size grow
		// with scale, and the divided bounds still cover the original area.
		canvas.scale(scale, scale);
		if (mode == 0) {
			switch (drawMode) {
			case ALL:
				drawNineSlice(canvas, source, bounds, alpha, true);
				break;
			case FRAME:
				drawNineSlice(canvas, source, bounds, alpha, false);
				break;
			default:
				fail();
			}
		} else switch (mode) {
		case 1: { // Original size at the top left corner.
			Paint paint = createPaint();
			paint.setAlpha(alpha);
			source.drawWithPaint(canvas, bounds.left, bounds.top, paint);
			break;
		}
		case 4: { // Tiled.
			// Snaps the start down to a multiple of the tile size so the tiles stay on a fixed
			// grid whatever the bounds origin is. With 32-wide tiles and left 70, tiling starts at
			// 64.
			int left = bounds.left - bounds.left % source.getWidth();
			int top = bounds.top - bounds.top % source.getHeight();
			Paint paint = createPaint();
			// Antialiased edges at fractional scaled positions would leave seams between tiles.
			paint.setAntiAlias(false);
			paint.setAlpha(alpha);
			// The last tile in each row and column can reach past the right or bottom bound,
			// because a tile is drawn whenever its start lies inside.
			for (int x = left; x < bounds.right; x += source.getWidth()) {
				for (int y = top; y < bounds.bottom; y += source.getHeight()) {
					source.drawWithPaint(canvas, x, y, paint);
				}
			}
			break;
		}
		case 2: { // Stretched to the bounds.
			BitmapDrawable drawable = createBitmapDrawable(source.getBitmap());
			drawable.setAlpha(alpha);
			drawable.setBounds(bounds);
			drawable.draw(canvas);
			break;
		}
		case 3: { // Fitted into the bounds, keeping the aspect ratio.
			int resizeWidth = bounds.width();
			int resizeHeight = bounds.height();
			// Whichever axis has the smaller scale ratio limits the size, and the other axis is
			// derived from it. For 200 by 100 bounds and a 50 by 50 source, the ratios are 4 and
			// 2, so the width becomes 100.
			if (((double) resizeWidth) / source.getWidth() < ((double) resizeHeight) / source.getHeight()) {
				resizeHeight = resizeWidth * source.getHeight() / source.getWidth();
			} else {
				resizeWidth = resizeHeight * source.getWidth() / source.getHeight();
			}
			// Centers the fitted image; in the example above it is shifted right by (200 - 100) /
			// 2 = 50.
			int x = bounds.left + (bounds.width() - resizeWidth) / 2;
			int y = bounds.top + (bounds.height() - resizeHeight) / 2;
			BitmapDrawable drawable = createBitmapDrawable(source.getBitmap());
			drawable.setAlpha(alpha);
			drawable.setBounds(x, y, x + resizeWidth, y + resizeHeight);
			drawable.draw(canvas);
			break;
		}
		default:
			fail();
		}
		canvas.restore();
	}

	@Override public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * Color filters are ignored; only alpha affects how the source is drawn.
	 */
	@Override public final void setColorFilter(ColorFilter cf) {
		// Do nothing.
	}

	@Override public final int getOpacity() {
		return opacity;
	}
	
	/**
	 * Copies each of the nine source cells to the matching cell of the bounds. Corners keep their
	 * border size, edge cells stretch along one axis, and the center cell stretches along both.
	 * When includeCenter is false, only cell (1,1) is skipped.
	 */
	private void drawNineSlice(Canvas canvas, BitmapImage source, 
			Rect bounds, int alpha, boolean includeCenter) {
		Bitmap image = source.getBitmap();
		Rect originRect = new Rect();
		Rect destinRect = new Rect();
		Paint paint = createPaint();
		paint.setAlpha(alpha);
		for (int i = 0; i < 3; i++) {
			originRect.left = edgeCoordinate(i, 0, source.getWidth());
			originRect.right = edgeCoordinate(i + 1, 0, source.getWidth());
			destinRect.left = edgeCoordinate(i, bounds.left, bounds.right);
			destinRect.right = edgeCoordinate(i + 1, bounds.left, bounds.right);
			for (int j = 0; j < 3; j++) {
				if (includeCenter || i != 1 || j != 1) {
					originRect.top = edgeCoordinate(j, 0, source.getHeight());
					originRect.bottom = edgeCoordinate(j + 1, 0, source.getHeight());
					destinRect.top = edgeCoordinate(j, bounds.top, bounds.bottom);
					destinRect.bottom = edgeCoordinate(j + 1, bounds.top, bounds.bottom);
					canvas.drawBitmap(image, originRect, destinRect, paint);
				}
			}
		}
	}
	
	/**
	 * Maps cut index 0 to 3 onto the four cut lines between start and end. With a border of 10
	 * over 0 to 100, the cuts are 0, 10, 90 and 100.
	 */
	private int edgeCoordinate(int index, int start, int end) {
		int result;
		switch (index) {
		case 0:
			result = start;
			break;
		case 1:
			result = start + border;
			break;
		case 2:
			result = end - border;
			break;
		case 3:
			result = end;
			break;
		default:
			fail();
			result = 0;
		}
		return result;
	}
	
	/**
	 * Set by the owner; draw divides the bounds by it, and border and source sizes are in units
	 * where scale is 1.
	 */
	public float scale = 1;
	
	private final BitmapImage source;
	private final int mode;
	private final DrawMode drawMode;
	private final int border;
	private int alpha = 255;
	/**
	 * Package-visible so code in this package can change the value that getOpacity reports.
	 */
	int opacity = PixelFormat.TRANSLUCENT;
	
}
