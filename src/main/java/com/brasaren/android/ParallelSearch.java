/*
 * Runs one move search across several SearchWorker threads, each with its own Position, and picks
 * a move index once they stop. startSearch parses the position: with exactly one move it picks
 * that move at once. Otherwise it resets the shared state, starts one worker per slot and
 * schedules a TimeoutTask. Workers coordinate through lock, the history table and activeWorkers.
 * The last worker to exit cancels the timer and sets bestMoveIndex. Both getBestMoveIndex and a
 * new startSearch require that cleanup to have happened first.
 */
package com.brasaren.android;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

public final class ParallelSearch {
    public ParallelSearch() {
        // One worker per available processor, with no completion callback.
        this(null, Runtime.getRuntime().availableProcessors());
    }

    public ParallelSearch(Runnable onFinished, int workerCount) {
        super();
        this.lock = new Object();
        // A zero or negative count is refused before any array is sized.
        CheckersUtils.require(workerCount > 0);
        this.onFinished = onFinished;
        this.workers = new SearchWorker[workerCount];
        this.engines = new Position[workerCount];
        int i = 0;
        // These Positions are built once and reused by every later search; startSearch parses the
        // position into them again each time.
        while (i < this.engines.length) {
            this.engines[i] = new Position(true);
            ++i;
        }

        // The completion callback is skipped when this class runs outside its original package.
        String[] pkgParts = CheckersUtils.split(this.getClass().getName(),
                '.');
        this.testRun = (pkgParts.length < 2) || !pkgParts[0].equals("com")
                || !pkgParts[1].equals("brasaren") ? true : false;
    }

    final void notifyFinished() {
        // Called directly for a single-move position, or by the last worker to exit. It also
        // releases doneLatch, which startSearch recreates for each search.
        if ((this.onFinished != null) && (!this.testRun)) {
            this.onFinished.run();
        }

        if (this.doneLatch != null) {
            this.doneLatch.countDown();
        }
    }

    /**
     * Index into the root position's moves; written under lock.
     */
    int bestMoveIndex;
    int depthLimit;
    public Timer timer;
    /**
     * Number of workers still running. It is set to the worker count at start and drops by one as
     * each worker exits, so zero means idle.
     */
    int activeWorkers;
    SearchTable history;
    /**
     * Workers read this under lock, but stopSearch sets it without taking lock.
     */
    boolean stopped;
    public boolean finished;
    public final Object lock;
    private final Runnable onFinished;
    public final SearchWorker[] workers;
    private final Position[] engines;
    private final boolean testRun;
    /**
     * Move indices scoring within the margin of the best, or null if none qualified.
     */
    List candidates;
    int extendedDepth;
    private volatile CountDownLatch doneLatch;
    public static final int[] TIME_OPTIONS = new int[] { 2, 3, 4, 5, 10, 20, 30, 60 };

    public final void startSearch(Rules rules, String initialFen,
                                  int depth, int extendedDepth, int startDepth, int timeout) {
        // requireIdle only checks that no workers remain and no timer is set, so a new search must
        // not start while one is running.
        this.requireIdle();
        // A new latch for each search, so notifyFinished counts down the latch of the current run.
        this.doneLatch = new CountDownLatch(1);

        // Count initial moves.
        try {
            this.engines[0].setRules(rules);
            this.engines[0].parse(initialFen);
        } catch (SetupException e) {
            CheckersUtils.reportError(e);
        }
        // The move count comes from engines[0] alone, and it also sizes the history table.
        int initialMoveCount = this.engines[0].countMoves();
        // With a single move there is nothing to search. Index 0 is chosen and completion is
        // signalled right away, leaving no workers and no timer.
        if (initialMoveCount == 1) {
            synchronized (this.lock) {
                this.bestMoveIndex = 0;
            }

            this.notifyFinished();
        } else {
            synchronized (this.lock) {
                int i;
                this.stopped = false;
                this.finished = false;
                // Set before any worker starts. This block holds lock, so each started worker
                // blocks on it until history and the timer below exist.
                this.activeWorkers = this.workers.length;
                this.depthLimit = depth;
                this.extendedDepth = extendedDepth;
                for (i = 0; i < this.workers.length; ++i) {
                    // Initialize worker.
                    SearchWorker worker = new SearchWorker(this, i, engines[i]);
                    this.workers[i] = worker;
                    worker.engine.setRules(rules);
                    try {
                        worker.engine.parse(initialFen);
                    } catch (SetupException e) {
                        CheckersUtils.reportError(e);
                    }

                    worker.engine.cancelled = false;
                    // Minimum priority keeps the workers from starving the calling thread.
                    worker.setPriority(Thread.MIN_PRIORITY);
                    worker.start();
                }

                // Allocate history table.
                this.history = new SearchTable(initialMoveCount, startDepth);
                // Initialize timeout timer.
                this.timer = new Timer();
                // Timer.schedule takes milliseconds, so a timeout of 5 gives 5000.
                timer.schedule(new TimeoutTask(this), timeout * 1000);
            }
        }
    }

    public void requireIdle() {
        synchronized (this.lock) {
            CheckersUtils.requireEquals(this.activeWorkers, 0);
            CheckersUtils.requireNull(this.timer);
        }
    }

    public void stopSearch() {
        // Sets the flag, then marks every worker's engine as cancelled so a running alphaBeta can
        // end early. It does not wait for the threads. TimeoutTask calls it while holding lock,
        // but this method takes no lock itself.
        this.stopped = true;
        SearchWorker[] workerArray = this.workers;
        int count = workerArray.length;

        for (int i = 0; i < count; ++i) {
            SearchWorker worker = workerArray[i];
            worker.engine.cancelled = true;
        }
    }

    /**
     * Goes through requireIdle to check that every worker has exited before the chosen move is
     * read.
     */
    public final int getBestMoveIndex() {
        this.requireIdle();
        synchronized (this.lock) {
            return this.bestMoveIndex;
        }
    }
}
