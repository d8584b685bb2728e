/*
 * A timer task that stops a ParallelSearch once its timeout elapses.
 */
package com.brasaren.android;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    TimeoutTask(ParallelSearch search) {
        super();
        this.search = search;
    }

    @Override
    public final void run() {
        // A null timer means the last worker has already cleaned up, so a late firing is ignored.
        // Holding lock stops this check and the stop from racing that cleanup.
        synchronized (this.search.lock) {
            if (this.search.timer != null) {
                this.search.stopSearch();
            }
        }
    }

    private ParallelSearch search;
}
