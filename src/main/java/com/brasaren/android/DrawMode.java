package com.brasaren.android;

// Describes how to transform a single 9-slice texture for a given rectangle.
public enum DrawMode {
	
	/**
	 * FrameDrawable.draw fails on any value other than these two.
	 */
	ALL, // Use all of the 9 slices.
	FRAME; // Use only the 8 outer slices.
	
}
