/*
 * Navigation step run against the hosting activity, such as switching the shown screen.
 */
package com.brasaren.android;

public interface ScreenAction {
	
	void navigate(DialogActivity activity);

}
