package com.brasaren.android;

/**
 * Demo page of long text in a paragraph, a check box and an action button.
 */
final class LongTextDemo extends BasePage
{
	public LongTextDemo(DialogActivity activity)
	{
		super(activity, new ScreenOpenAction(Screen.BOARD));
        addHeader("Long text in Components (bla)");
        addParagraph(Spacing.TOP, "Label with text\nNew long line lsajdf lsaj hflsaj hfdlkashd");
        addCheckBox(Spacing.RELATED, null, "Long text on check box component");
        addActionButton(Spacing.UNRELATED, null, "Long text on check box component");
    }
}
