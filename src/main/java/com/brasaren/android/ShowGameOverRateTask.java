/*
 * A Runnable that switches a DebugMenu's host, which must be a GameController, to the
 * GAME_OVER_RATE screen.
 */
package com.brasaren.android;

final class ShowGameOverRateTask implements Runnable {
    ShowGameOverRateTask(DebugMenu controller) {
        this.menu = controller;
    }

    @Override
    public final void run() {
        ((GameController) this.menu.getHost()).setView(Screen.GAME_OVER_RATE);
    }

    private DebugMenu menu;
}
