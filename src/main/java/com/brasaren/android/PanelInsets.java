/*
 * Holds one shared Padding constant with four fixed values for panels.
 */
package com.brasaren.android;

public interface PanelInsets {

	Padding insets = new Padding(60, 80, 80, 80); 
	
}
