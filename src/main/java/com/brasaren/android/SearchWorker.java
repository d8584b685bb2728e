/*
 * Runs one thread of the parallel search. It repeatedly claims a root move, searches it with its
 * own Position, and stores the result in the owner's shared history table. Claiming, storing and
 * deepening happen under owner.lock, while the alphaBeta calls run outside it so that workers
 * search in parallel. When no move can be claimed the table is deepened. The loop ends on a stop,
 * on a found win, or once depthLimit is passed. Every exit decrements activeWorkers, and the last
 * worker to exit picks the move.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;

public final class SearchWorker extends Thread {
    SearchWorker(ParallelSearch owner, int id, Position engine) {
        super();
        this.owner = owner;
        this.engine = engine;
    }

    @Override
    public final void run() {
        searchLoop:
        while (!this.isInterrupted()) {
            int moveIndex;
            int depth;
            int bound;
            int[] path;
            synchronized (owner.lock) {
                // Checked before each claim, so a stop from the timer ends the worker before it
                // takes new work.
                if (owner.stopped) {
                    break;
                }
                while (true) {
                    // Prefer the best-scoring unclaimed move searched at a recent depth.
                    SearchTable table = owner.history;
                    moveIndex = -1;
                    int bestScore = -100000;
                    for (int j = 0; j < table.entries.length; j++) {
                        SearchEntry entry = table.entries[j];
                        // A move qualifies only if all of these hold: no worker holds it, it has a
                        // non-deciding result, and that result is at most one ply behind the table
                        // depth. At depth 5, results from depth 4 or 5 qualify but not from depth
                        // 3.
                        if (!table.active[j] && entry != null && !entry.isWinning() && entry.score > bestScore
                                && table.depth - entry.depth < 2) {
                            bestScore = entry.score;
                            moveIndex = j;
                        }
                    }
                    // Fallback: take the first unclaimed move that has no result yet or a
                    // non-deciding one.
                    if (moveIndex < 0) {
                        for (int j = 0; j < table.entries.length; j++) {
                            SearchEntry entry = table.entries[j];
                            if (!table.active[j] && (entry == null || !entry.isWinning())) {
                                moveIndex = j;
                                break;
                            }
                        }
                    }
                    if (moveIndex >= 0) {
                        break;
                    }
                    // Reached when every move is either claimed or decided. A decided move with a
                    // positive score means a win is known, so the worker stops instead of
                    // deepening.
                    SearchEntry[] allEntries = owner.history.entries;
                    int entryCount = allEntries.length;
                    int k = 0;
                    boolean winFound;
                    while (true) {
                        if (k >= entryCount) {
                            winFound = false;
                            break;
                        }
                        SearchEntry entry = allEntries[k];
                        if (entry != null && entry.isWinning() && entry.score > 0) {
                            winFound = true;
                            break;
                        }
                        k++;
                    }
                    if (winFound) {
                        break searchLoop;
                    }
                    // Deepen the search by two plies, or by one if that would exceed the limit.
                    SearchTable deepened = owner.history;
                    int maxDepth = owner.depthLimit;
                    // With depthLimit 6, depth 4 becomes 6. Depth 5 becomes 7, then drops back to
                    // 6. Depth 6 becomes 8, then 7, which is still above the limit, so the worker
                    // ends. A fresh active array frees every move for the deeper pass.
                    deepened.depth += 2;
                    boolean canContinue;
                    if (deepened.depth > maxDepth) {
                        deepened.depth--;
                        if (deepened.depth > maxDepth) {
                            canContinue = false;
                        } else {
                            deepened.active = new boolean[deepened.entries.length];
                            canContinue = true;
                        }
                    } else {
                        deepened.active = new boolean[deepened.entries.length];
                        canContinue = true;
                    }
                    if (!canContinue) {
                        break searchLoop;
                    }
                }
                // The claim is made under lock, so no other worker picks this move in the same
                // pass.
                owner.history.active[moveIndex] = true;
                depth = owner.history.depth;
                // When bestScore returns -100000, the full-window search below is used instead of
                // the probe.
                bound = owner.history.bestScore(depth);
                SearchEntry entry = owner.history.entries[moveIndex];
                // A move with no earlier result starts with a path of depthLimit+1 slots whose
                // first slot is -1. Otherwise the stored variation is cloned, so this worker gets
                // its own array rather than the one held in the shared entry.
                if (entry == null) {
                    path = new int[owner.depthLimit + 1];
                    path[0] = -1;
                } else {
                    path = entry.principalVariation.clone();
                }
            }
            // Multiplying before dividing keeps precision; for example, an extended depth of 14 at
            // depth 3 with limit 6 gives 7.
            int extendedDepth = owner.extendedDepth * depth / owner.depthLimit;
            int lowerBound;
            int score;
            if (bound == -100000) {
                lowerBound = -100000;
                score = this.engine.alphaBeta(moveIndex, path, depth, extendedDepth, -100000, 100000);
            } else {
                // Narrow-window probe against the current best score.
                lowerBound = this.engine.alphaBeta(moveIndex, path, depth, extendedDepth, bound - owner.history.margin, bound);
                int newBound;
                // The table is checked again after the probe. If this move already has a deeper or
                // deciding result, this one is dropped.
                synchronized (owner.lock) {
                    if (owner.stopped) {
                        break;
                    }
                    SearchEntry entry = owner.history.entries[moveIndex];
                    if (entry != null && (entry.depth > depth || entry.isWinning())) {
                        continue;
                    }
                    // A probe at or below bound means the move cannot beat the best, so the probe
                    // value is stored as exact and the worker claims its next move.
                    if (lowerBound <= bound) {
                        owner.history.store(moveIndex, new SearchEntry(true, depth, bound - owner.history.margin, bound, lowerBound, path));
                        continue;
                    }
                    // At the final depth the worker also checks the other moves. If every other
                    // move already has a final-depth result and this one beats the best by more
                    // than the margin, it is stored and the worker leaves the search loop.
                    if (depth == owner.depthLimit) {
                        int fullDepthCount = 0;
                        for (SearchEntry other : owner.history.entries) {
                            if (other != null && other.depth == owner.depthLimit) {
                                fullDepthCount++;
                            }
                        }
                        if (fullDepthCount == owner.history.entries.length - 1
                                && lowerBound - owner.history.margin > owner.history.bestScore(depth)) {
                            owner.history.store(moveIndex, new SearchEntry(true, depth, bound - owner.history.margin, bound, lowerBound, path));
                            break;
                        }
                    }
                    // Otherwise an inexact entry records that the move beat bound. path is cloned
                    // because the re-search below keeps using it.
                    owner.history.store(moveIndex, new SearchEntry(false, depth, bound - owner.history.margin, bound, lowerBound, path.clone()));
                    newBound = owner.history.bestScore(depth);
                }
                // If the best score has since risen past this probe plus the margin, that becomes
                // the re-search floor: newBound 120, margin 30 and lowerBound 80 give a floor of
                // 90. Otherwise the floor is lowerBound+1, and a result below that floor keeps the
                // probe value as the score.
                if (newBound - owner.history.margin > lowerBound) {
                    lowerBound = newBound - owner.history.margin;
                    score = this.engine.alphaBeta(moveIndex, path, depth, extendedDepth, lowerBound, 100000);
                } else {
                    int raised = lowerBound + 1;
                    score = this.engine.alphaBeta(moveIndex, path, depth, extendedDepth, raised, 100000);
                    if (score < raised) {
                        score = lowerBound;
                    } else {
                        lowerBound = raised;
                    }
                }
            }
            synchronized (owner.lock) {
                // Once the search is stopped, this result is discarded, so a score from a
                // cancelled engine never enters the table.
                if (!owner.stopped) {
                    owner.history.store(moveIndex, new SearchEntry(true, depth, lowerBound, 100000, score, path));
                    continue;
                }
            }
            break;
        }
        synchronized (owner.lock) {
            // Every worker exit passes here, whether the loop ended normally or by a stop, so
            // activeWorkers reaches zero once per search.
            owner.activeWorkers--;
            if (owner.activeWorkers == 0) {
                // The last worker picks a random move among those close to the best score.
                owner.timer.cancel();
                owner.timer = null;
                SearchTable table = owner.history;
                int bestScore = -100000;
                // Only current entries in table.finished count toward the best score.
                for (SearchEntry entry : table.finished) {
                    if (entry != null && entry.isCurrent() && entry.score > bestScore) {
                        bestScore = entry.score;
                    }
                }
                // A deciding best score gets no tolerance, so only moves with an equal score are
                // kept. Otherwise every move within the margin of the best qualifies: best 50 with
                // margin 20 keeps scores from 30 up.
                int tolerance = CheckersUtils.abs(bestScore) > 99900 ? 0 : table.margin;
                List<Integer> list = new ArrayList<>();
                for (int j = 0; j < table.finished.length; j++) {
                    SearchEntry entry = table.finished[j];
                    if (entry != null && entry.isCurrent() && entry.score >= bestScore - tolerance) {
                        list.add(Integer.valueOf(j));
                    }
                }
                owner.candidates = list.size() == 0 ? null : list;
                // With no candidates, any root move index is drawn at random.
                owner.bestMoveIndex = owner.candidates == null ? CheckersUtils.randomBelow(owner.history.entries.length)
                        : ((Integer) owner.candidates.get(CheckersUtils.randomBelow(owner.candidates.size()))).intValue();
                // notifyFinished runs only while finished is false.
                if (!owner.finished) {
                    owner.notifyFinished();
                }
            }
        }
    }

    private ParallelSearch owner;
    final Position engine;

}
