package com.brasaren.android;

/**
 * Back-button action. It runs the page's menu handler through goBack and ignores the returned
 * boolean.
 */
final class PageRunnable implements Runnable
{
    private BasePage page;

    PageRunnable(final BasePage page)
    {
        this.page = page;
    }

    @Override
    public final void run()
    {
        page.goBack();
    }
}
