/*
 * Holds one image, taken from a byte array or an Android resource, and decodes it into a Bitmap
 * for drawing. Each constructor runs a bounds-only decode to fix width and height up front, and
 * getBitmap later does the full decode and checks that it has that size. Caching has to be
 * switched on with setCacheBitmap(true) before getBitmap or either draw method runs, and
 * setCacheBitmap(false) recycles and drops the kept bitmap.
 */
package com.brasaren.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapImage {
    /**
     * A 16384-byte temp buffer, created on first use and handed as inTempStorage to each decode
     * this class makes, shared by all instances.
     */
    static byte[] sharedBuffer;
    final Context context;
    final int resId;
    final byte[] data;
    final boolean preferRgb565;
    Bitmap bitmap;
    boolean cacheBitmap;
    final Paint paint = DrawUtils.createPaint();
    final int width;
    final int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BitmapImage(byte[] data, boolean preferRgb565) {
        CheckersUtils.requireNonNull(data);
        this.data = data;
        this.preferRgb565 = preferRgb565;
        this.context = null;
        this.resId = 0;

        BitmapFactory.Options info = readBounds();
        this.width = info.outWidth;
        this.height = info.outHeight;
    }

    public BitmapImage(Context context, int resId, boolean preferRgb565) {
        CheckersUtils.requireNonNull(context);
        this.context = context;
        this.resId = resId;
        this.preferRgb565 = preferRgb565;
        this.data = null;

        BitmapFactory.Options info = readBounds();
        this.width = info.outWidth;
        this.height = info.outHeight;
    }

    public Bitmap getBitmap() {
        CheckersUtils.require(this.cacheBitmap);
        Bitmap bitmap;
        if (this.bitmap != null) {
            bitmap = this.bitmap;
        } else {
            BitmapFactory.Options options = newDecodeOptions();
            options.inPurgeable = true;
            options.inInputShareable = true;
            if (preferRgb565) {
                // RGB_565 uses 2 bytes per pixel instead of the 4 of the default ARGB_8888 and has
                // no alpha, so a 100x100 image needs 20,000 bytes instead of 40,000.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }

            bitmap = decode(options);
            // Width and height came from a separate bounds-only pass, so these checks catch a full
            // decode whose size differs from what getWidth and getHeight report.
            CheckersUtils.requireEquals(width, bitmap.getWidth());
            CheckersUtils.requireEquals(height, bitmap.getHeight());
            if (cacheBitmap) {
                this.bitmap = bitmap;
            }
        }

        return bitmap;
    }

    public void draw(Canvas canvas, float left, float top) {
        drawWithPaint(canvas, left, top, paint);
    }

    public void drawWithPaint(Canvas canvas, float left, float top, Paint paint) {
        Bitmap bitmap = getBitmap();
        canvas.drawBitmap(bitmap,  left, top, paint);
    }

    public void setCacheBitmap(boolean cacheBitmap) {
        this.cacheBitmap = cacheBitmap;
        if (!cacheBitmap && this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    BitmapFactory.Options readBounds() {
        BitmapFactory.Options options = newDecodeOptions();
        // With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and returns
        // no bitmap, so the result of decode is ignored.
        options.inJustDecodeBounds = true;
        decode(options);
        return options;
    }

    static BitmapFactory.Options newDecodeOptions() {
        BitmapFactory.Options result = new BitmapFactory.Options();
        if(sharedBuffer == null) {
            sharedBuffer = new byte[16384];
        }
        // inScaled false keeps resource images at their stored pixel size instead of scaling them
        // for screen density, so the full decode matches the bounds read earlier.
        result.inScaled = false;
        result.inTempStorage = sharedBuffer;
        return result;
    }

    Bitmap decode(BitmapFactory.Options options) {
        Bitmap result;
        // Each instance has one source: the byte-array constructor leaves context null, and the
        // resource constructor leaves data null.
        if (data == null) {
            result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        } else {
            result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        return result;
    }
}
