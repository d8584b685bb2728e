package com.brasaren.android;

public interface ContentWidths {

	/**
	 * Twenty less than ButtonInsets.minWidth and fixed once that value is set.
	 */
	int contentWidth = ButtonInsets.minWidth - 20;
	
}
