/*
 * Holds the int mode codes passed to FrameDrawable as named constants; the private constructor
 * keeps the class from being instantiated.
 */
package com.brasaren.android;

/**
 * The modes of FrameDrawable(BitmapImage, int), values 1 to 4; mode 1 (original size at the top
 * left corner) has no caller.
 */
public final class ScaleMode {
	/** Stretched to the bounds. */
	public static final int STRETCH = 2;
	/** Fitted into the bounds, keeping the aspect ratio (icons and the logo). */
	public static final int ICON = 3;
	/** Tiled over the bounds. */
	public static final int BACKGROUND = 4;

	private ScaleMode() {
	}
}
