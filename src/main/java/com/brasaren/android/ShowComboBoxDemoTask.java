/*
 * A debug-menu action: each run builds a new ComboBoxDemo on the menu's activity and shows it in
 * ViewMode.MODE_THIRD.
 */
package com.brasaren.android;

final class ShowComboBoxDemoTask implements Runnable {
    ShowComboBoxDemoTask(DebugMenu controller) {
        this.menu = controller;
    }

    /**
     * The menu's context must be a DialogActivity, or the casts throw when run.
     */
    @Override
    public final void run() {
        ((DialogActivity) this.menu.getContext()).showView(new ComboBoxDemo((DialogActivity) this.menu.getContext()), ViewMode.MODE_THIRD);
    }

    private DebugMenu menu;
}
