package com.brasaren.android;

import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps its layout width and height in the ViewState fields savedWidth and savedHeight.
 */
public final class MenuListView extends ListView implements Placeable {
	
	public MenuListView(BoardView host, ListAdapter adapter) {
		// The host's context must be a DialogActivity, or the cast throws.
		super((DialogActivity) host.getContext());
		this.host = host;
		state = new ViewState(this);
		setAdapter(adapter);
		setDivider(null);
		setDrawSelectorOnTop(true);
	}
	
	@Override public final int getLayoutWidth() {
		return state.savedWidth;
	}
	
	@Override public final void setLayoutWidth(int width) {
		state.savedWidth = width;
	}
	
	@Override public final int getLayoutHeight() {
		return state.savedHeight;
	}
	
	@Override public final void setLayoutHeight(int height) {
		state.savedHeight = height;
	}
	
	@Override public final boolean isActive() {
		return state.isVisible();
	}
			
	/**
	 * Passes the stored width and height along so the transform can place this view.
	 */
	@Override public final void setLayoutPosition(int left, int top) {
		host.transform.layoutView(this, left, top, 
				getLayoutWidth(), getLayoutHeight());
	}
	
	private final BoardView host;
	private final ViewState state;
	
}
