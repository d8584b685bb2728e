/*
 * Layout hooks a row calls on each control; isActive is the one query beyond size and position.
 */
package com.brasaren.android;

/** A control that a row sizes and places: its width and height, and its position. */
public interface Placeable
{
	public int getLayoutWidth();

	public void setLayoutWidth( int width );

	public void setLayoutPosition( int left, int top );

	public boolean isActive();

	public int getLayoutHeight();

	public void setLayoutHeight( int height );
}
