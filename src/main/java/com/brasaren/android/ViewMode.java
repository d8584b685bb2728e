/*
 * Integer constants for the view modes passed to DialogActivity.showView.
 */
package com.brasaren.android;

public final class ViewMode {
	public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
	
    private static final int[] MODES = new int[] { MODE_FIRST, MODE_SECOND, MODE_THIRD };
    
    /**
     * Protected on a final class, so only code in this package can create instances.
     */
    protected ViewMode() {
    	super();
    }

}
