/*
 * Records one search result for a root move: its score and depth, whether it is exact, the alpha
 * it was searched with, and its principal variation.
 */
package com.brasaren.android;

final class SearchEntry {
    SearchEntry(boolean _exact, int _depth, int _alpha, int _beta,
                int _score, int[] _path) {
        super();
        this.exact = _exact;
        this.depth = _depth;
        this.alpha = _alpha;
        this.score = _score;
        this.principalVariation = _path;
    }

    final boolean isWinning() {
        // Any score whose magnitude is above 99900 counts as deciding, for example 99950 or
        // -99950.
        return CheckersUtils.abs(this.score) > 99900;
    }

    final boolean isCurrent() {
        // A result is current when its score did not fall below its alpha. With alpha 40, a score
        // of 40 qualifies and 39 does not.
        return this.score >= this.alpha;
    }

    final boolean exact;
    final int depth;
    final int score;
    private int alpha;
    final int[] principalVariation;

}
