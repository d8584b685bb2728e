package com.brasaren.android;

import android.view.View;

/** Holds a view together with its stored layout width and height. */
public final class ViewState
{
	int savedWidth;
	int savedHeight;

	public final View view;

	public ViewState( View view )
	{
		this.view = view;
	}

	public final boolean isVisible()
	{
		return view.getVisibility() == View.VISIBLE;
	}
}
