/*
 * Debug page that shows buttons with short, long and overlong labels, with and without an icon,
 * plus two disabled buttons; its back action opens the board screen.
 */
package com.brasaren.android;

final class ButtonDemo extends BasePage
{
	public ButtonDemo(DialogActivity activity)
	{
		super(activity, new ScreenOpenAction(Screen.BOARD));
        addHeader("Button");
        // One cached image is shared by every button that shows an icon.
        BitmapImage icon = ((DialogActivity) getContext()).getCachedImage(1473);
        addIconButton(Spacing.TOP, null, null, "Short button");
        addIconButton(Spacing.RELATED, null, null, "Long button without image");
        addIconButton(Spacing.RELATED, null, null, "____________________");
        addIconButton(Spacing.RELATED, null, icon, "Short button");
        addIconButton(Spacing.RELATED, null, icon, "Long button with image");
        addIconButton(Spacing.RELATED, null, icon, "____________________");
        addIconButton(Spacing.RELATED, null, null, "Long button without image").setEnabled(false);
        addIconButton(Spacing.RELATED, null, icon, "Long button with image").setEnabled(false);
    }
}
