/*
 * A debug-menu action: each run builds a new ButtonDemo on the menu's activity and shows it in
 * ViewMode.MODE_SECOND.
 */
package com.brasaren.android;

final class ShowButtonDemoTask implements Runnable {
    ShowButtonDemoTask(DebugMenu controller) {
        this.menu = controller;
    }

    /**
     * The menu's context must be a DialogActivity, or the casts throw when run.
     */
    @Override
    public final void run() {
        ((DialogActivity) this.menu.getContext()).showView(new ButtonDemo((DialogActivity) this.menu.getContext()), ViewMode.MODE_SECOND);
    }

    private DebugMenu menu;
}
