/*
 * Stores shared button insets and a minimum button height: the height of 80-size text plus the
 * insets' total height, rounded.
 */
package com.brasaren.android;

import static com.brasaren.android.DrawUtils.createTextPaint;
import static com.brasaren.android.DrawUtils.getTextHeight;

public interface ButtonInsets {

	Padding insets = new Padding(26, 44, 30, 44);
	int minHeight = Math.round(getTextHeight(createTextPaint(80.0F,
			true)) + insets.getHeight());
	
}
