package com.brasaren.android;

import android.view.View;

/** Holds a view together with two stored coordinates for it. */
public final class ViewState
{
	int savedLeft;
	int savedTop;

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
