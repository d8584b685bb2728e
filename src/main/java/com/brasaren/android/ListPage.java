/*
 * Test page whose adapter list shows 24 growing strings, eight for each separator, under a header.
 */
package com.brasaren.android;

final class ListPage extends BasePage
{
    private final CaptionAdapter adapter;

    public ListPage(final DialogActivity activity)
    {
        super(activity, new ScreenOpenAction(Screen.BOARD));

        adapter = new CaptionAdapter(this);

        addRows('w');
        addRows('_');
        addRows('0');
        addHeader("SingleLineListItem");
        addAdapterList(Spacing.UNRELATED, adapter);
    }

    /**
     * Each call adds eight strings, each one char longer. With 'w' the first is the base text with
     * ten trailing w, and the last has seventeen.
     */
    private void addRows(char sep)
    {
        StringBuilder sb = new StringBuilder("A very long text wwwwwwwww");

        for (int i = 0; i < 8; i++)
        {
            sb.append(sep);
            adapter.items.add(sb.toString());
        }
    }
}
