/*
 * Draws rectangles and BitmapImage content onto the one Canvas given at construction, taking a
 * width and height and converting them to the right and bottom edges that Android Rects use.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasDrawer {
    final Canvas canvas;

    public void drawRect(int left, int top, int width, int height, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        // For example, left 10 with width 5 gives a right edge of 15. A new Paint is built on each
        // call.
        canvas.drawRect(new Rect(left, top, left + width, top + height), paint);
    }

    public void drawImage(BitmapImage bitmapImage, int x, int y) {
        bitmapImage.draw(canvas, x, y);
    }

    public void drawImageAlpha(BitmapImage bitmapImage, int x, int y, int alpha) {
        // Full alpha reuses the image's own paint; any other value gets a fresh paint, so the
        // image's shared paint keeps its alpha.
        if (alpha == 0xFF) {
            drawImage(bitmapImage, x, y);
        } else {
            Paint paint = DrawUtils.createPaint();
            paint.setAlpha(alpha);
            bitmapImage.drawWithPaint(canvas, x, y, paint);
        }
    }

    public void drawImageRegion(BitmapImage bitmapImage, int dx, int dy, int width, int height, int sx, int sy) {
        // The source and destination rects are the same size, so the width-by-height block at (sx,
        // sy) is copied unscaled to (dx, dy).
        canvas.drawBitmap(bitmapImage.getBitmap(),
                new Rect(sx, sy, sx + width, sy + height),
                new Rect(dx, dy, dx + width, dy + height),
                DrawUtils.getDefaultPaint());
    }

    public CanvasDrawer(Canvas canvas) {
        this.canvas = canvas;
    }
}
