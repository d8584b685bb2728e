package com.brasaren.android;

public interface ContentWidths {

	/**
	 * Twenty less than ButtonInsets.minHeight and fixed once that value is set.
	 */
	int contentWidth = ButtonInsets.minHeight - 20;
	
}
