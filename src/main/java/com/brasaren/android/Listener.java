/*
 * Declares three callbacks, for start, stop and reset, that implementers must provide.
 */
package com.brasaren.android;

public interface Listener {
	
	void onStart();
	
	void onStop();

	void onReset();

}
