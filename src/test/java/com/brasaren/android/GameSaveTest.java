/*
 * Runs the Main activity under Robolectric twice to check two things. First, that a game history
 * and the settings survive the activity being torn down and built again. Second, that unreadable
 * saved data falls back to the defaults. The first run changes the controller's state and then
 * pauses, stops and destroys the activity. A new activity in the second run must read back the
 * same values.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brasaren.android.ui.Main;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings and the game are saved to SharedPreferences when the activity pauses and read
 * back when it starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSaveTest {

    @Test
    public void gameAndSettingsSurviveTheActivity() {
        List<String> played;
        String shown;
        try (ActivityController<Main> run = Robolectric.buildActivity(Main.class).setup()) {
            GameController controller = (GameController) run.get().state;
            controller.startGame(Rules.INTERNATIONAL, PlayerColor.TWO_PLAYERS, AiLevel.HARD);
            GameOptions game = controller.getGame();
            // jumpTo(i % moveCount()) plays five moves. The two clearPending calls then take back
            // two, leaving position 3 with two moves to redo.
            for (int i = 0; i < 5; ++i)
                game.jumpTo(i % game.moveCount());
            game.clearPending();
            game.clearPending();
            played = GameHistoryTest.tokens(game);
            shown = game.position();
            controller.boardTheme = ".marble.";
            controller.keepScreenOn = false;
            controller.animated = false;
            controller.language = "ru";
            // Going through pause, stop and destroy is what writes the state that the second
            // activity reads.
            run.pause().stop().destroy();
        }
        try (ActivityController<Main> run = Robolectric.buildActivity(Main.class).setup()) {
            GameController controller = (GameController) run.get().state;
            GameOptions game = controller.getGame();
            assertEquals(Rules.INTERNATIONAL, game.getRules());
            // Both the full token list, including moves after the current one, and the current
            // position come back.
            assertEquals(played, GameHistoryTest.tokens(game));
            assertEquals(3, game.position);
            assertEquals(shown, game.position());
            assertEquals(PlayerColor.TWO_PLAYERS, controller.playerSide);
            assertEquals(AiLevel.HARD, controller.difficulty);
            assertEquals(".marble.", controller.boardTheme);
            assertEquals("ru", controller.language);
            assertFalse(controller.keepScreenOn || controller.animated);
        }
    }

    @Test
    public void damagedSaveStartsWithTheDefaults() {
        // Overwrites data0 in the "brasaren" preferences with a value that does not decode. The
        // activity must then start with the wood theme, checkers rules and a one-session game.
        RuntimeEnvironment.getApplication().getSharedPreferences("brasaren", Activity.MODE_PRIVATE).edit()
                .putString("data0", "AAAA" + CheckersUtils.bytesToText(new byte[] {1, 2, 3, 4, 5, 6, 7})).commit();
        try (ActivityController<Main> run = Robolectric.buildActivity(Main.class).setup()) {
            GameController controller = (GameController) run.get().state;
            assertEquals(".wood.", controller.boardTheme);
            assertEquals(Rules.CHECKERS, controller.getGame().getRules());
            assertEquals(1, controller.getGame().sessions.size());
        }
    }
}
