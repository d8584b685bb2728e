/*
 * Drives the move history of GameOptions through play, undo, redo, seeking and cutting off later
 * moves. It also checks that a multi-jump capture is animated one step at a time in both
 * directions through nextStep and undoStep. Finally it round-trips the history through
 * GameSaver.serialize and DrawUtils.decodeMoves. The tests share no state: each builds its own
 * Russian-rules game with newGame. The tokens helper turns a history into a comparable list, and
 * GameSaveTest uses it too.
 */
package com.brasaren.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The game's history (GameOptions) as GameController, GameSaver and DrawUtils walk it.
 */
public class GameHistoryTest {

    /**
     * Every history test uses the same rule set, so the seeded random walks below repeat the same
     * moves on every run.
     */
    private static GameOptions newGame() {
        GameOptions game = new GameOptions();
        game.setRules(Rules.RUSSIAN);
        return game;
    }

    /**
     * One entry per session, holding the text of its move token. A session without a token gives
     * null instead of failing, so whole histories compare with List.equals.
     */
    static List<String> tokens(GameOptions game) {
        List<String> result = new ArrayList<String>();
        for (SessionState state : game.sessions)
            result.add(state.token == null ? null : state.token.value);
        return result;
    }

    @Test
    public void movesUndoRedoSeekAndReplacingTheFuture() {
        GameOptions game = newGame();
        List<String> texts = new ArrayList<String>();
        texts.add(game.position());
        // Plays the last legal move three times, checking that the side to move alternates and
        // starts with white.
        for (int i = 0; i < 3; ++i) {
            assertEquals(i % 2 == 0, game.isWhiteTurn());
            game.selectMove(game.getMoveName(game.moveCount() - 1, true));
            texts.add(game.position());
        }
        assertEquals(3, game.position);
        // All four positions differ, so comparing the position text pins down exactly one point in
        // the history.
        assertEquals(4, new java.util.HashSet<String>(texts).size());
        List<String> played = tokens(game);

        // undo without animation, then redo replays the move and keeps what follows
        game.clearPending();
        // Each clearPending call here takes back one move without animation, so two calls go from
        // position 3 to 1 and keep the later moves for redo.
        game.clearPending();
        assertEquals(texts.get(1), game.position());
        assertTrue(game.canUndo() && game.canRedo());
        // pendingMoveText is the move redo would play. Selecting that same move acts as redo and
        // leaves the token list unchanged.
        game.selectMove(game.pendingMoveText());
        assertEquals(texts.get(2), game.position());
        assertEquals(played, tokens(game));

        // Extreme step counts stop at the first and last session instead of wrapping around.
        game.stepHistory(Integer.MIN_VALUE);
        assertEquals(texts.get(0), game.position());
        assertFalse(game.canUndo());
        game.stepHistory(Integer.MAX_VALUE);
        assertEquals(texts.get(3), game.position());
        assertFalse(game.canRedo());

        // another move in the middle replaces the rest
        game.stepHistory(-2);
        // From position 1, move 0 differs from the recorded next move. Selecting it drops the old
        // third session and leaves nothing to redo.
        String other = game.getMoveName(0, true);
        assertNotEquals(game.pendingMoveText(), other);
        game.selectMove(other);
        assertEquals(Arrays.asList(played.get(0), played.get(1), other), tokens(game));
        assertFalse(game.canRedo());

        game.reset();
        assertEquals(texts.get(0), game.position());
        assertEquals(1, game.sessions.size());
    }

    @Test
    public void multiCaptureAnimatesOneStepPerJumpBothWays() {
        // Random play until a capture of two or more pieces is legal.
        Random random = new Random(7);
        GameOptions game = newGame();
        String capture = null;
        // The game restarts when it has no moves or passes 100 positions, so the 3000-ply search
        // keeps finding fresh positions.
        for (int ply = 0; capture == null && ply < 3000; ++ply) {
            if (game.moveCount() == 0 || game.position > 100)
                game.reset();
            for (int i = 0; i < game.moveCount(); ++i) {
                // A name with more than two squares split by ':', such as "a1:c3:e5", captures at
                // least twice.
                if (game.getMoveName(i, true).split(":").length > 2)
                    capture = game.getMoveName(i, true);
            }
            if (capture == null)
                game.jumpTo(random.nextInt(game.moveCount()));
        }
        assertTrue("no multi-capture found", capture != null);

        final String before = game.position();
        final int at = game.position;
        // path[0] is the square of the moving piece and each later point is a landing square. A
        // two-jump capture therefore has three points and two steps.
        final Point[] path = game.board().movePath(game.indexFor(capture));
        final String piece = DrawUtils.formatBoardCode(game.board().get(path[0].x, path[0].y));
        game.applyMove(capture);
        for (int i = 1; i < path.length; ++i) {
            // A step holds the piece (first), the square it leaves (second) and the square it
            // lands on (third).
            Triplet step = game.nextStep();
            assertEquals(piece, DrawUtils.formatBoardCode(step.first));
            assertEquals(path[i - 1], step.second);
            assertEquals(path[i], step.third);
            assertEquals("the move is played only when its steps run out", before, game.position());
        }
        // Once the steps run out, both calls give null, and by then the capture is recorded as
        // session at + 1.
        assertNull(game.undoStep());
        assertNull(game.nextStep());
        assertEquals(at + 1, game.position);
        assertEquals(capture, game.sessions.get(at + 1).token.value);
        assertNull(game.nextStep());
        final String after = game.position();

        // applyMove(null) starts an animated undo. undoStep walks the path backwards from path[i]
        // to path[i - 1], and the board still shows the position after the move until the steps
        // end.
        game.applyMove(null);
        for (int i = path.length - 1; i > 0; --i) {
            Triplet step = game.undoStep();
            assertEquals(path[i], step.second);
            assertEquals(path[i - 1], step.third);
            assertEquals(after, game.position());
        }
        assertNull(game.undoStep());
        assertEquals(before, game.position());
        assertEquals(capture, game.pendingMoveText());
    }

    @Test
    public void encodedMovesDecodeToTheSameHistoryAndDamagedDataIsRejected() throws Exception {
        GameOptions game = newGame();
        Random random = new Random(3);
        // Plays up to 12 random moves, stopping early if the game ends, then goes back three. The
        // save then holds moves after the current position.
        for (int i = 0; i < 12 && game.moveCount() > 0; ++i)
            game.jumpTo(random.nextInt(game.moveCount()));
        game.stepHistory(-3);
        final int at = game.position;
        final String text = game.position();

        byte[] blob = GameSaver.serialize(game);
        assertEquals("saving leaves the game where it was", text, game.position());
        GameOptions copy = newGame();
        // The decoded copy starts at position 0, so stepping forward by at reaches the saved
        // point.
        assertTrue(DrawUtils.decodeMoves(copy, blob));
        copy.stepHistory(at);
        assertEquals(tokens(game), tokens(copy));
        assertEquals(text, copy.position());
        // Encoding the copy again gives identical bytes.
        assertArrayEquals(blob, GameSaver.serialize(copy));

        GameOptions empty = newGame();
        assertTrue(DrawUtils.decodeMoves(copy, GameSaver.serialize(empty)));
        assertEquals(1, copy.sessions.size());

        // cut short, with a byte too many, and a move index past the legal moves
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BitOutputStream bits = new BitOutputStream(bos);
        final int count = empty.moveCount();
        bits.writeBits(1, 10);
        bits.writeBits(count, CheckersUtils.bitWidth(count));
        // (bitCount + 7) >> 3 rounds up to whole bytes, because + binds tighter than >>. For
        // example, 13 bits gives 20 >> 3 = 2 bytes.
        bos.write(bits.buffer, 0, bits.bitCount + 7 >> 3);
        byte[] longer = Arrays.copyOf(blob, blob.length + 1);
        longer[blob.length] = -1;
        for (byte[] damaged : new byte[][] {Arrays.copyOf(blob, blob.length - 1), longer, bos.toByteArray()}) {
            // Before each damaged input, copy is first loaded with the valid history. A rejected
            // decode must then leave a fresh one-session start position, not that history.
            assertTrue(DrawUtils.decodeMoves(copy, blob));
            assertFalse(DrawUtils.decodeMoves(copy, damaged));
            assertEquals(1, copy.sessions.size());
            assertEquals(empty.position(), copy.position());
        }
    }
}
