/*
 * Runnable that switches the debug menu's host controller to the game-over screen.
 */
package com.brasaren.android;

final class GameOverAction implements Runnable
{
    GameOverAction(DebugMenu debugMenu)
    {
        this.owner = debugMenu;
    }

    public final void run()
    {
        ((GameController) owner.getHost()).setView(Screen.GAME_OVER);
    }

    private DebugMenu owner;
}
