/*
 * A debug-menu action: each run builds a new TextRendererPage on the menu's activity and shows it
 * in ViewMode.MODE_SECOND.
 */
package com.brasaren.android;

final class ShowTextRendererPageTask implements Runnable {
    ShowTextRendererPageTask(DebugMenu controller) {
        this.menu = controller;
    }

    /**
     * The menu's context must be a DialogActivity, or the casts throw when run.
     */
    @Override
    public final void run() {
        ((DialogActivity) this.menu.getContext()).showView(new TextRendererPage((DialogActivity) this.menu.getContext()), ViewMode.MODE_SECOND);
    }

    private DebugMenu menu;
}
