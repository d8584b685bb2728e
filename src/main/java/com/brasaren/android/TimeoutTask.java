package com.brasaren.android;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    TimeoutTask(ParallelSearch engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final void run() {
        synchronized (this.engine.lock) {
            // A null timer means the last worker already finished, so a late timeout does nothing.
            if (this.engine.timer != null) {
                this.engine.stopSearch();
            }
        }
    }

    private ParallelSearch engine;
}
