/*
 * Drives Main in Robolectric with native graphics and plays the board page through synthetic
 * touches. Each test starts a game with newGame and touches squares by board coordinates, which
 * centre converts to pixels. It calls settle so that animations and the computer's search finish
 * before checking GameOptions state, the buttons or the rendered pixels. start rebuilds the fields
 * for each test, and stop tears them down.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaren.android.ui.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The board page played through Main: moves by touch, the computer's reply, the buttons and the
 * game-over screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameBoardViewTest {
    private ActivityController<Main> activity;
    private Main main;
    private GameController state;
    private GameOptions game;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Main.class).setup();
        activity.windowFocusChanged(true);
        main = activity.get();
        state = (GameController) main.state;
        game = state.getGame();
    }

    @After
    public void stop() {
        // Destroying the activity lets the next test build a fresh one.
        activity.pause().stop().destroy();
    }

    @Test
    public void pieceThenTargetPlaysTheMove() {
        newGame(Rules.CHECKERS, PlayerColor.TWO_PLAYERS);
        touch(0, 0); // a1 has no move: nothing is picked
        touch(3, 3);
        touch(2, 2); // c3, then d4
        // Still at position 0 after picking; the move starts only when the target is touched.
        assertEquals(0, game.position);
        touch(3, 3);
        // the piece is on its way; the move is played when the animation ends
        assertEquals(ControllerState.MOVE_ANIMATION, state.state);
        assertEquals(0, game.position);
        settle(state);
        assertEquals(1, game.position);
        assertNull(game.board().get(2, 2));
        assertNotNull(game.board().get(3, 3));
    }

    @Test
    public void touchesAlongThePathPickOneOfTwoCaptures() {
        newGame(Rules.CHECKERS, PlayerColor.TWO_PLAYERS);
        // selectMove plays the opening by name, without touches, to reach position 9.
        for (String move : "a3-b4 h6-g5 e3-f4 g5:e3 d2:f4 g7-h6 c1-d2 b6-c5 c3-d4".split(" "))
            game.selectMove(move);
        // c5:a3:c1 takes b4 and b2, c5:e3:c1 takes d4 and d2
        touch(2, 4);
        // Touching c1 leaves both captures open, so nothing is played yet.
        touch(2, 0);
        assertEquals(9, game.position);
        // e3, a square only one of the two captures visits, decides it.
        touch(4, 2);
        settle(state);
        assertEquals("c5:e3:c1", game.sessions.get(10).token.value);

        // two circuits that visit the same squares in turn, told apart by the order of the touches
        newGame(Rules.RUSSIAN, PlayerColor.TWO_PLAYERS);
        for (String move : "a3-b4 h6-g5 c3-d4 g5-h4 e3-f4 g7-h6 d2-c3 f6-g5 c1-d2".split(" "))
            game.selectMove(move);
        // g5, e3 and c5 fit both circuits; touching a3 next settles which one is played.
        touch(6, 4);
        touch(4, 2);
        touch(2, 4);
        assertEquals(9, game.position);
        touch(0, 2);
        settle(state);
        assertEquals("g5:e3:c5:a3:c1:e3", game.sessions.get(10).token.value);
    }

    @Test
    public void computerRepliesOnItsTurn() {
        newGame(Rules.RUSSIAN, PlayerColor.PLAYER_WHITE);
        assertFalse(button(3).isEnabled());
        touch(2, 2);
        touch(3, 3);
        settle(state);
        // Position 2 means the touched move plus the computer's reply, with white to move again.
        assertEquals(2, game.position);
        assertTrue(game.isWhiteTurn());

        // taking black, the computer opens the game
        newGame(Rules.RUSSIAN, PlayerColor.PLAYER_BLACK);
        settle(state);
        assertEquals(1, game.position);
        assertFalse(game.isWhiteTurn());
    }

    @Test
    public void undoAndRedoButtons() {
        newGame(Rules.RUSSIAN, PlayerColor.TWO_PLAYERS);
        // with the animation switch off every move is played at once
        state.animated = false;
        assertFalse(button(1).isEnabled());
        touch(2, 2);
        touch(3, 3);
        // No settle needed: with animation off, the move lands on the second touch.
        assertEquals(1, game.position);
        assertTrue(button(1).isEnabled());
        assertFalse(button(2).isEnabled());
        tap(button(1));
        assertEquals(0, game.position);
        assertNotNull(game.board().get(2, 2));
        assertFalse(button(1).isEnabled());
        assertTrue(button(2).isEnabled());
        tap(button(2));
        assertEquals(1, game.position);
        assertNotNull(game.board().get(3, 3));
    }

    @Test
    public void finishedGameShowsTheGameOverScreen() {
        newGame(Rules.RUSSIAN, PlayerColor.TWO_PLAYERS);
        // Plays each position's first listed move until the game ends, then steps back one so the
        // last move can be replayed by touch.
        while (game.result().inProgress())
            game.selectMove(game.board().moveName(0));
        game.stepHistory(-1);
        // the last move, by touching every square it visits
        final Point[] path = game.board().movePath(0);
        // The loop stops once viewType leaves BOARD, because page() would then fail to cast the
        // game-over screen to GameBoardView.
        for (int i = 0; i < path.length && state.viewType == Screen.BOARD; i++) {
            touch(path[i].x, path[i].y);
            settle(state);
        }
        assertEquals(Screen.GAME_OVER, state.viewType);
        assertTrue(main.currentView instanceof GameOverScreen);
    }

    @Test
    public void boardInEveryTheme() throws Exception {
        newGame(Rules.CHECKERS, PlayerColor.TWO_PLAYERS);
        for (String theme : new String[] {".wood.", ".leather.", ".marble.", ".carton.", ".blackwhite."}) {
            state.boardTheme = theme;
            // Clearing the loaded theme and switching to BOARD rebuilds the page, so it draws with
            // the new boardTheme.
            main.clearBoardTheme();
            state.switchView(Screen.BOARD);
            touch(2, 2);
            final Bitmap bitmap = screenshot();
            // the picked piece on c3, its target d4 marked, a5 plain
            final int[] piece = centre(2, 2), target = centre(3, 3), plain = centre(0, 4);
            assertTrue(bitmap.getPixel(piece[0], piece[1]) != bitmap.getPixel(target[0], target[1]));
            assertTrue(bitmap.getPixel(target[0], target[1]) != bitmap.getPixel(plain[0], plain[1]));
            // Each theme's screenshot is written as a PNG under target, in basedir or else the
            // working directory.
            final File out = new File(System.getProperty("basedir", "."), "target/board-" + theme.replace(".", "") + ".png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
        }
    }

    // Helpers.

    /** As the new-game page starts a game: the board page comes up for it. */
    private void newGame(Rules rules, PlayerColor side) {
        state.switchView(Screen.NEW_GAME);
        state.startGame(rules, side, AiLevel.NOVICE);
        // Laying out afterwards gives the new page the sizes that centre needs.
        layout();
    }

    private void layout() {
        final View decor = main.getWindow().getDecorView();
        // Views have no size until they are measured and laid out, so every touch coordinate would
        // be zero; this fixes the window at 480 by 800.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private Bitmap screenshot() {
        layout();
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing the decor view into an ARGB bitmap gives real pixels because the class runs in
        // native graphics mode.
        main.getWindow().getDecorView().draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs animation steps and waits for the computer until the player may act. */
    static void settle(GameController state) {
        // Each round advances the main looper's clock by 100 ms for animations and sleeps 20 ms of
        // real time so the search threads can run; the 600 rounds cap the wait at about 60 seconds
        // of looper time.
        for (int i = 0; i < 600 && state != null && state.state != ControllerState.MAN; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs the tasks already posted; then the state must be MAN, or the test
        // fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ControllerState.MAN, state.state);
    }

    private GameBoardView page() {
        return (GameBoardView) main.currentView;
    }

    /** The board's drawing view: the child that is neither the background nor a button. */
    private View boardCanvas() {
        final ViewGroup page = page();
        for (int i = 0; i < page.getChildCount(); i++) {
            final View child = page.getChildAt(i);
            // Skips ImageView backgrounds and ControlTouchView buttons; the first other child is
            // taken as the board.
            if (!(child instanceof ImageView) && !(child instanceof ControlTouchView))
                return child;
        }
        throw new AssertionError("no board");
    }

    /** 0 menu, 1 undo, 2 redo, 3 computer's move. */
    private ControlTouchView button(int index) {
        final ViewGroup page = page();
        for (int i = 0; i < page.getChildCount(); i++)
            if (page.getChildAt(i) instanceof ControlTouchView && index-- == 0)
                return (ControlTouchView) page.getChildAt(i);
        throw new AssertionError("no button");
    }

    /** Where square (x, y) is drawn, in the page's pixels (white's side at the bottom). */
    private int[] centre(int x, int y) {
        layout();
        final View board = boardCanvas();
        final BoardTheme layout = main.getBoardTheme();
        // Square side in image pixels, taken from the dark-square image; the board adds
        // layout.offset of border on each side.
        final int square = layout.getImage(BorderPart.DARK_SQUARE).getWidth();
        final Position position = game.board();
        final int boardWidth = position.width() * square + 2 * layout.offset;
        final int boardHeight = position.height() * square + 2 * layout.offset;
        // A status strip takes 160/1200 of the width above the board, which is 64 pixels on a
        // 480-wide view.
        final float statusPx = 160 * board.getWidth() / 1200f;
        // The scale fits the board into the width and into the height left under the strip. For
        // instance, 8 squares of 60 with an offset of 20 give 520, so a 480-wide view gives a unit
        // of about 0.92 if the height allows.
        final float unit = Math.min(board.getWidth() / (float) boardWidth, (board.getHeight() - statusPx) / boardHeight);
        final float left = board.getLeft() + (board.getWidth() - boardWidth * unit) / 2;
        final float top = board.getTop() + statusPx + (board.getHeight() - statusPx - boardHeight * unit) / 2;
        // Rows are flipped with height - 1 - y, so row 0 is drawn at the bottom; each point
        // returned is a square's centre.
        return new int[] {Math.round(left + (layout.offset + x * square + square / 2f) * unit),
                Math.round(top + (layout.offset + (position.height() - 1 - y) * square + square / 2f) * unit)};
    }

    private void touch(int x, int y) {
        final int[] c = centre(x, y);
        press(c[0], c[1]);
    }

    private void tap(View view) {
        press(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
    }

    private void press(float x, float y) {
        final long now = SystemClock.uptimeMillis();
        final GameBoardView page = page();
        // A down and an up at one point, 50 ms apart, make a tap, dispatched through the page like
        // a real touch.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
