/*
 * Plays the search result. It takes computerPool's best move index, turns it into a move through
 * selector, applies it with makeMove and notifies the view.
 */
package com.brasaren.android;

final class ComputerMoveTask implements Runnable {

    private ComputerCallback callback;

    ComputerMoveTask(ComputerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The state check drops a result that arrives after cancelPending has already returned the
        // controller to MAN.
        if (callback.manipulator.state == ControllerState.COMPUTER) {
            final EnumFlagSet changes = new EnumFlagSet();
            callback.manipulator.makeMove(callback.manipulator.game.moveByIndex(callback.manipulator.computerPool.getBestMoveIndex(), callback.manipulator.selector), false, changes);
            callback.manipulator.notifyView(changes);
        }
    }
}
