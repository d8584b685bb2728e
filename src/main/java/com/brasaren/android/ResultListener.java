/*
 * Callback that receives a set of result flags through onResult.
 */
package com.brasaren.android;

public interface ResultListener {
	
	void onResult(EnumFlagSet results);

}
