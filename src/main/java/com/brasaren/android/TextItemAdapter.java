/*
 * Builds list rows as TextViews whose padding and text size follow the host transform's scale, and
 * reuses a recycled row when one is given.
 */
package com.brasaren.android;

import static com.brasaren.android.DrawUtils.createTextView;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

// Like ArrayAdapter<String> but can handle font scaling.
public final class TextItemAdapter extends ItemAdapter {
    
    public TextItemAdapter(BoardView host) {
        this.host = host;
    }
    
    private final BoardView host;
    
    @Override protected final View getItemView(int position, View convertView) {
        // Any recycled view is expected to be a TextView made by this method.
        TextView result = (TextView) convertView;
        if (result == null) {
            result = createTextView(host.getContext());
        }
        float scale = host.transform.scale;
        // At scale 1.5 this gives 6 vertical and 30 horizontal padding and a 75-pixel text size;
        // the padding is truncated to whole pixels.
        int verticalPadding = (int) (4 * scale);
        int horizontalPadding = (int) (20 * scale);
        result.setPadding(horizontalPadding, verticalPadding, 
        		horizontalPadding, verticalPadding);
        result.setText((CharSequence) getItem(position));
        // The size is set in raw pixels, so only the board scale sets it.
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 50.0F);
        return result;
    }

}
