/*
 * Holds per-root-move search results for a parallel search. Workers store entries by move index,
 * and bestScore reads the best score reached at a given depth.
 */
package com.brasaren.android;

/**
 * The root moves' search results shared by the SearchWorkers, guarded by ParallelSearch.lock.
 * entries holds each move's latest result, finished its latest complete one, active the moves
 * claimed at the current depth.
 */
final class SearchTable {
    SearchTable(int moveCount, int startDepth) {
        this.entries = new SearchEntry[moveCount];
        this.finished = new SearchEntry[moveCount];
        this.active = new boolean[moveCount];
        this.depth = startDepth;
    }

    final SearchEntry[] entries;
    final SearchEntry[] finished;
    boolean[] active;
    int depth;
    /**
     * Moves scoring within margin of the best are played at random; also the probe window.
     */
    final int margin = 4;

    /**
     * The best score found at depth so far, or -100000 when no move has one yet.
     */
    int bestScore(int depth) {
        // The sentinel also acts as a floor: an entry scoring -100000 or less is never counted.
        int best = -100000;
        for (SearchEntry entry : entries) {
            if (entry != null && entry.depth == depth && entry.score > best) {
                best = entry.score;
            }
        }
        return best;
    }

    /**
     * Always overwrites the move's latest entry; finished changes only on an exact entry, so it
     * keeps the last exact one when later results are not exact.
     */
    void store(int moveIndex, SearchEntry entry) {
        entries[moveIndex] = entry;
        if (entry.exact) {
            finished[moveIndex] = entry;
        }
    }
}
