/*
 * Holds one game as two parallel lists: sessions keeps the move token that led to each point, and
 * texts keeps each point's position text. A Position is rebuilt from texts.get(position) by load
 * whenever the current point changes. A move is either committed at once with selectMove or
 * animated. For an animated move, applyMove prepares a path, then nextStep or undoStep is called
 * until it returns null, which commits the move or steps back. Every change of position ends in
 * load, which also drops any prepared animation, so a pending animation never outlives a history
 * jump.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The game the controller plays: its rules and its history. sessions holds one SessionState per
 * history point, the first (session) for the start position and each later one with the token
 * of the move that led to it; position is the index of the point shown. A move made before the
 * end of the history replaces what followed it, unless it is the move that followed (redo).
 */
public final class GameOptions {
    /**
     * Always first in sessions: clearMoves resets this same object and puts it back at index 0, so
     * it stands for the start position.
     */
    public final SessionState session = new SessionState();
    public final List<SessionState> sessions = new ArrayList<SessionState>();
    /**
     * Index into both sessions and texts, kept between 0 and sessions.size() - 1 by the clamp in
     * stepHistory.
     */
    public int position;
    /**
     * The move the player picked on the board; GameController plays it.
     */
    public String pendingMove;
    /**
     * The result once result() has found the game over; null while it runs.
     */
    public GameResult finished;
    /**
     * The depth the computer's search starts at; 0 lets DepthTable pick one for the rules.
     */
    public int searchDepth;

    /**
     * Field initialisers run before the constructor body, so the clearMoves call there already
     * sees these rules.
     */
    private Rules rules = Rules.RUSSIAN;
    // position text of each history point, in the order of sessions
    private final List<String> texts = new ArrayList<String>();
    // the position at the current history point
    private final Position board = new Position(false);

    // A move set up by applyMove and played step by step; null when none.
    private Point[] animationPath;
    /**
     * For a forward move, the piece on the path's first square before the move. For an undo, the
     * piece now on the last square, so a man crowned by the move is drawn as a king.
     */
    private BoardCode animationPiece;
    /**
     * Null selects undo mode: nextStep then returns null and only undoStep runs.
     */
    private String animationMove;
    /**
     * Index into animationPath of the square the piece has reached; 0 is the start square.
     */
    private int animationStep;

    public GameOptions() {
        clearMoves();
    }

    public final Rules getRules() {
        return rules;
    }

    public final Rules rules() {
        return rules;
    }

    /**
     * Starts a new game under the given rules.
     */
    public final void setRules(Rules rules) {
        CheckersUtils.requireNonNull(rules);
        this.rules = rules;
        // The history is dropped because texts written under other rules need not parse under the
        // new board size.
        reset();
    }

    public final void reset() {
        // searchDepth survives a reset; only the history, the picked move and the stored result
        // are cleared.
        clearMoves();
        pendingMove = null;
        finished = null;
    }

    /**
     * Leaves only the start position in the history.
     */
    public final void clearMoves() {
        session.reset();
        sessions.clear();
        sessions.add(session);
        texts.clear();
        // The start text comes from a fresh Position under the current rules, so setRules must
        // assign rules before this runs.
        texts.add(Position.startPosition(rules));
        position = 0;
        // Rebuilds board from the one text just added, and clears any animation.
        load();
    }

    /**
     * The position text of the current history point, for the engine.
     */
    public final String position() {
        return texts.get(position);
    }

    /**
     * The position at the current history point, for drawing (its squares and legal move paths);
     * callers must not change it. During a move's animation it is still the position before
     * (or, for an undo, after) that move.
     */
    public final Position board() {
        return board;
    }

    public final boolean isWhiteTurn() {
        return board.isWhiteTurn();
    }

    public final int moveCount() {
        return board.countMoves();
    }

    /**
     * The full name (every square visited) is unique in its position; the short one names only
     * the first and last squares.
     */
    public final String getMoveName(int index, boolean full) {
        final String name = board.moveName(index);
        final String[] squares = name.split("[-:]");
        // Example: "c3:e5:g3" splits into three squares and gives "c3" + ':' + "g3". The separator
        // is read just after the first square, so "a10:c8:e10" keeps its ':' too. A two-square
        // name comes back unchanged.
        return full || squares.length <= 2 ? name
                : squares[0] + name.charAt(squares[0].length()) + squares[squares.length - 1];
    }

    /**
     * The index of the legal move with this full name, or -1.
     */
    public final int indexFor(String name) {
        // Compares against each legal move's full name, so a short name matches only when the move
        // visits just two squares.
        return indexIn(board, name);
    }

    /**
     * The name of the move that a search of position() gives by index; the search numbers moves
     * as selector does.
     */
    public final String moveByIndex(int index, Position selector) {
        // The selector is given the rules and the current text on every call, so its move
        // numbering is the generation order for this point.
        selector.setRules(rules);
        parse(selector, position());
        return selector.moveName(index);
    }

    public final GameResult result() {
        // Only the texts before the current point are passed, since Position.result counts repeats
        // of the current position among earlier ones; at position 4 that is texts 0 to 3. This
        // call also updates finished.
        final GameResult result = board.result(texts.subList(0, position));
        finished = result.inProgress() ? null : result;
        return result;
    }

    public final boolean canUndo() {
        return position > 0;
    }

    public final boolean canRedo() {
        return position + 1 < sessions.size();
    }

    /**
     * The move that follows the current history point (the one redo plays), or null at the end.
     */
    public final String pendingMoveText() {
        // Each later point's token is the name of the move that reached it.
        return canRedo() ? sessions.get(position + 1).token.value : null;
    }

    /**
     * Moves the current point by delta through the history, stopping at either end.
     */
    public final void stepHistory(int delta) {
        // The sum is taken in long so large deltas cannot wrap. For example, position 3 plus
        // Integer.MIN_VALUE gives -2147483645, which clamps to 0. The list is never empty, so the
        // upper bound is at least 0.
        final long target = (long) position + delta;
        position = (int) Math.max(0, Math.min(sessions.size() - 1, target));
        load();
    }

    /**
     * The history is complete (as decoded); it is shown again from its start.
     */
    public final void markComplete() {
        stepHistory(Integer.MIN_VALUE);
    }

    /**
     * Plays the legal move with this index at once.
     */
    public final void jumpTo(int index) {
        selectMove(board.moveName(index));
    }

    /**
     * Plays the named move at once.
     */
    public final void selectMove(String move) {
        // A move equal to the next recorded one keeps the rest of the history for redo.
        if (move.equals(pendingMoveText())) {
            ++position;
        } else {
            final int index = indexFor(move);
            // The name must belong to a legal move of the current point.
            CheckersUtils.require(index >= 0);
            // Both lists are cut with the same length, so each point keeps one token and one text.
            CheckersUtils.truncate(sessions, position + 1);
            CheckersUtils.truncate(texts, position + 1);
            // board stands at the current point, so playing on it and formatting it gives the next
            // point's text.
            board.play(index);
            final SessionState state = new SessionState();
            state.token = new Token(move);
            sessions.add(state);
            texts.add(board.format());
            ++position;
        }
        // Reparses the new current text, so board is reloaded in both branches and any animation
        // is cleared.
        load();
    }

    /**
     * The undo without animation: takes back the move that led to the current point; it stays
     * in the history for redo.
     */
    public final void clearPending() {
        // At the start point the clamp keeps position at 0.
        stepHistory(-1);
    }

    /**
     * Sets up the move (null: the undo of the move that led to the current point) whose steps
     * nextStep (undoStep for an undo) gives; the history changes when they run out.
     */
    public final void applyMove(String move) {
        if (move == null) {
            // The path needs the position before the move, so the previous point is rebuilt in a
            // fresh Position; this requires position > 0.
            final Position before = new Position(false);
            before.setRules(rules);
            parse(before, texts.get(position - 1));
            animationMove = null;
            // The move name is the current point's token, as recorded by selectMove.
            animationPath = before.movePath(indexIn(before, sessions.get(position).token.value));
            final Point last = animationPath[animationPath.length - 1];
            animationPiece = board.get(last.x, last.y);
        } else {
            animationMove = move;
            animationPath = board.movePath(indexIn(board, move));
            animationPiece = board.get(animationPath[0].x, animationPath[0].y);
        }
        // Both modes start at 0; undoStep counts this from the path's end.
        animationStep = 0;
    }

    /**
     * The next jump of the move set up by applyMove; null (once the move is played) when none is
     * left.
     */
    public final Triplet nextStep() {
        if (animationPath == null || animationMove == null)
            return null;
        // Example: for a path c3, e5, g3, the first call gives c3 to e5 and the second e5 to g3.
        // The third call plays the move, and its load clears animationPath, so later calls return
        // null.
        if (animationStep + 1 < animationPath.length) {
            ++animationStep;
            return new Triplet(animationPiece, animationPath[animationStep - 1], animationPath[animationStep]);
        }
        // Commits through selectMove, which recognises a redo of the same move.
        selectMove(animationMove);
        return null;
    }

    /**
     * The next jump, backwards, of the undo set up by applyMove(null); null (once the move is
     * taken back) when none is left.
     */
    public final Triplet undoStep() {
        if (animationPath == null || animationMove != null)
            return null;
        // For the same three squares, undo gives g3 to e5, then e5 to c3, and steps the history
        // back on the third call.
        final int last = animationPath.length - 1;
        if (animationStep < last) {
            ++animationStep;
            return new Triplet(animationPiece, animationPath[last - animationStep + 1], animationPath[last - animationStep]);
        }
        // The load inside stepHistory clears the path.
        stepHistory(-1);
        return null;
    }

    // Shows the current history point; any move set up for animation is dropped.
    private void load() {
        animationPath = null;
        // Rules are set first because parse checks the row count and lengths against the board
        // size they give.
        board.setRules(rules);
        parse(board, texts.get(position));
    }

    private static void parse(Position target, String text) {
        try {
            target.parse(text);
        } catch (SetupException e) {
            // A bad text is reported, not thrown, and the Position is left as far as parse got.
            CheckersUtils.reportError(e);
        }
    }

    private static int indexIn(Position target, String name) {
        final int count = target.countMoves();
        // Scans in generation order; returns -1 when no legal move has this name.
        for (int i = 0; i < count; ++i) {
            if (target.moveName(i).equals(name))
                return i;
        }
        return -1;
    }
}
