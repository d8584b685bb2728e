/*
 * Backs a list view with the public items list: count and item come straight from it, and a row's
 * position serves as its id. getView hands row building to getItemView and leaves the parent
 * unused.
 */
package com.brasaren.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items; subclasses build the row view of one item. */
public abstract class ItemAdapter extends BaseAdapter
{
	public final List items = new ArrayList();

	@Override public final int getCount() {
		return items.size();
	}

	@Override public final Object getItem( int position ) {
		return items.get( position );
	}

	@Override public final long getItemId( int position ) {
		// Ids follow positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override public final View getView( int position, View convertView, ViewGroup parent ) {
		return getItemView( position, convertView );
	}

	/** Returns the row of the item at position, reusing convertView when it is not null. */
	protected abstract View getItemView( int position, View convertView );
}
