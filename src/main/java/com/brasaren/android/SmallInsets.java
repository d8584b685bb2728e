/*
 * Holds one shared Padding constant with the same value on all four sides.
 */
package com.brasaren.android;

public interface SmallInsets {

	Padding insets = new Padding(40, 40, 40, 40);
	
}
