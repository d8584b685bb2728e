/*
 * Stacks a page over a fixed-height banner in a vertical LinearLayout, and passes the activity's
 * start, stop and reset calls on to the page when it is a Listener.
 */
package com.brasaren.android;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a page as its content with a banner below it. The banner is a plain stand-in: no ads
 * service is reached.
 */
public final class AdBannerLayout extends LinearLayout implements Listener {
	public final View content;

	public AdBannerLayout(DialogActivity activity, View content) {
		super(activity);
		CheckersUtils.requireNonNull(content);
		this.content = content;
		setOrientation(VERTICAL);
		// Height 0 with weight 1 makes the page take all the height the banner leaves.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The banner's height is 50 times the display density, rounded, e.g. 50 × 1.5 gives 75
		// pixels.
		final TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		// A standard banner is 50 dp high.
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT,
				Math.round(50 * activity.getResources().getDisplayMetrics().density)));
	}

	// The activity talks to its current view only, so the page hears its calls through here.
	@Override public final void onStart() {
		if (content instanceof Listener) ((Listener)content).onStart();
	}

	@Override public final void onStop() {
		if (content instanceof Listener) ((Listener)content).onStop();
	}

	@Override public final void onReset() {
		if (content instanceof Listener) ((Listener)content).onReset();
	}
}
