/*
 * Runnable handed to ParallelSearch. When run, it posts a ComputerMoveTask onto the controller's
 * Handler so the chosen move is applied there.
 */
package com.brasaren.android;

final class ComputerCallback implements Runnable {

    final GameController manipulator;

    ComputerCallback(GameController manipulator) {
        this.manipulator = manipulator;
    }

    @Override
    public final void run() {
        manipulator.handler.post(new ComputerMoveTask(this));
    }
}
