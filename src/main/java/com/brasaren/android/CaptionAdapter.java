/*
 * Supplies list rows for a ListPage, each a CaptionView that shows the adapter's item at that
 * position as its caption.
 */
package com.brasaren.android;

import android.view.View;

final class CaptionAdapter extends ItemAdapter
{
    private ListPage page;

    CaptionAdapter(ListPage page)
    {
        super();

        this.page = page;
    }

    /**
     * A passed convertView must be a CaptionView. Only a newly created row is built with 64; a
     * reused row just gets the new caption.
     */
    @Override
    protected final View getItemView(int position, View convertView)
    {
        CaptionView result = (CaptionView) convertView;

        if (result == null)
            result = new CaptionView(page, 64);

        // Every item must be a String; any other item makes this cast throw ClassCastException.
        result.caption = (String) getItem(position);
        return result;
    }
}
