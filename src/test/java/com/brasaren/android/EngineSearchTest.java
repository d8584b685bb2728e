/*
 * Drives ParallelSearch the way the game does, with depth limits from SearchLimits. The tests
 * check that it returns legal moves, avoids a forced loss and keeps to its time limit.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The computer's search as ParallelSearch drives it, over every rule set.
 */
public class EngineSearchTest {
    /**
     * Legal moves at the start, in the order of Rules.
     */
    private static final int[] START_MOVES = {7, 7, 7, 7, 6, 9, 7, 7, 7, 7, 11, 9, 6, 7, 8, 22, 11, 7, 12, 14, 14, 7, 22, 7, 7, 11, 7,
            11, 9, 8, 22, 7, 7, 7};

    /**
     * One search object with two workers, reused by every searchMove call.
     */
    private final ParallelSearch search = new ParallelSearch(null, 2);

    private int searchMove(Rules rules, String text, AiLevel difficulty, int seconds) throws InterruptedException {
        SearchLimits size = SearchLimits.forVariant(rules, difficulty);
        search.startSearch(rules, text, size.depthLimit, size.extendedDepth, DepthTable.lookup(rules, 0), seconds);
        // Joining each worker thread waits until the search is over, so getBestMoveIndex reads a
        // final result.
        for (SearchWorker worker : search.workers) {
            if (worker != null) {
                worker.join();
            }
        }
        return search.getBestMoveIndex();
    }

    @Test
    public void everyRuleSetIsPlayedToItsEnd() throws Exception {
        for (Rules rules : Rules.values()) {
            Position game = new Position(false);
            game.setRules(rules);
            game.parse(Position.startPosition(rules));
            // START_MOVES is indexed by Rules ordinal, so adding or reordering rules needs a
            // matching change there.
            assertEquals(rules.toString(), START_MOVES[rules.ordinal()], game.countMoves());
            List<String> previous = new ArrayList<>();
            while (game.result(previous).inProgress()) {
                assertTrue(rules + " goes on too long", previous.size() < 1000);
                // Earlier positions are kept as text and passed to result, and the 1000 cap stops
                // a game that never ends.
                previous.add(game.format());
                int move = searchMove(rules, game.format(), AiLevel.NOVICE, 1);
                assertTrue(move >= 0 && move < game.countMoves());
                game.play(move);
            }
        }
    }

    @Test
    public void searchSeesALossAndStopsInTime() throws Exception {
        Position p = new Position(true);
        p.setRules(Rules.RUSSIAN);
        // c3-d4 gives the last man away; c3-b4 does not.
        p.parse(PositionTest.pos(Rules.RUSSIAN, "w@c3", "b@e5").format());
        assertEquals("c3-b4", p.moveName(0));
        int[] path = {-1, -1, -1, -1};
        // Searching move 1 in the full window scores below -99900, a loss, and leaves that move's
        // index at path[0].
        assertTrue(p.alphaBeta(1, path, 3, 3, -100000, 100000) < -99900);
        assertEquals(1, path[0]);
        assertTrue(p.alphaBeta(0, path, 3, 3, -100000, 100000) > -99900);
        assertEquals(0, searchMove(Rules.RUSSIAN, p.format(), AiLevel.VERY_EASY, 1));

        // At IMPOSSIBLE with a one-second budget, the search must still return within three
        // seconds.
        long start = System.currentTimeMillis();
        String text = Position.startPosition(Rules.INTERNATIONAL);
        int move = searchMove(Rules.INTERNATIONAL, text, AiLevel.IMPOSSIBLE, 1);
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertTrue(move >= 0 && move < 9);
    }
}
