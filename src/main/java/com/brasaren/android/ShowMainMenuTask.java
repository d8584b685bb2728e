/*
 * A Runnable that switches a DebugMenu's host, which must be a GameController, to the MAIN_MENU
 * screen.
 */
package com.brasaren.android;

final class ShowMainMenuTask implements Runnable {
    ShowMainMenuTask(DebugMenu controller) {
        this.menu = controller;
    }

    @Override
    public final void run() {
        ((GameController) this.menu.getHost()).setView(Screen.MAIN_MENU);
    }

    private DebugMenu menu;
}
