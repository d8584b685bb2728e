package com.brasaren.android;

/** Common interface for controls with a range attached. */
public interface Ranged
{
	public int getMin();

	public void setMin( int n );

	public void setRange( int min, int max );

	public boolean isActive();

	public int getMax();

	public void setMax( int n );
}
