package com.brasaren.android;

import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps its Ranged min and max in the ViewState fields savedLeft and savedTop.
 */
public final class MenuListView extends ListView implements Ranged {
	
	public MenuListView(BoardView host, ListAdapter adapter) {
		// The host's context must be a DialogActivity, or the cast throws.
		super((DialogActivity) host.getContext());
		this.host = host;
		state = new ViewState(this);
		setAdapter(adapter);
		setDivider(null);
		setDrawSelectorOnTop(true);
	}
	
	@Override public final int getMin() {
		return state.savedLeft;
	}
	
	@Override public final void setMin(int min) {
		state.savedLeft = min;
	}
	
	@Override public final int getMax() {
		return state.savedTop;
	}
	
	@Override public final void setMax(int max) {
		state.savedTop = max;
	}
	
	@Override public final boolean isActive() {
		return state.isVisible();
	}
			
	/**
	 * Passes the stored min and max along so the transform can map the range onto this view.
	 */
	@Override public final void setRange(int start, int stop) {
		host.transform.layoutView(this, start, stop, 
				getMin(), getMax());
	}
	
	private final BoardView host;
	private final ViewState state;
	
}
