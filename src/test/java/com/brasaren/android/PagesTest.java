/*
 * Drives the pages of the Main activity under Robolectric with native graphics. Each test sends
 * touch events to ControlTouchView controls and picks rows in DropdownView popups, then checks the
 * GameController state and the screen shown. all and find locate controls by the simple class name
 * of their click Runnable. tap and choose idle the main looper so posted work finishes before any
 * assertion. shot renders the decor view to a PNG. Each test gets a fresh activity from start,
 * which stop tears down.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.brasaren.android.ui.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The menus and pages, reached and used the way a user does: taps on their controls and picks in
 * their dropdown popups. Each page is saved to target/pages/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PagesTest {
    private ActivityController<Main> activity;
    private Main main;
    /**
     * The activity's controller, which the tests read and change directly.
     */
    private GameController state;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Main.class).setup();
        main = activity.get();
        state = (GameController) main.state;
    }

    @After
    public void stop() {
        // Pausing ends any search the computer has started.
        activity.pause().stop().destroy();
    }

    @Test
    public void mainMenuSeeksTheGameAndNewGameStartsTheChosenOne() throws Exception {
        // Two moves and one back leave position 1 with a move to redo, so both go-to-start and
        // go-to-end have somewhere to go.
        state.getGame().jumpTo(0);
        state.getGame().jumpTo(0);
        state.getGame().stepHistory(-1);
        tap(find(DebugOrMenuNavigator.class));
        assertEquals(Screen.MAIN_MENU, state.viewType);
        shot("MAIN_MENU");
        tap(find(GoToStartRunnable.class));
        assertEquals(Screen.BOARD, state.viewType);
        assertEquals(0, state.getGame().position);
        tap(find(DebugOrMenuNavigator.class));
        // At the first position the go-to-start item is disabled, and at the end go-to-end is
        // disabled.
        assertFalse(find(GoToStartRunnable.class).isEnabled());
        tap(find(GoToEndRunnable.class));
        assertEquals(2, state.getGame().position);
        tap(find(DebugOrMenuNavigator.class));
        assertFalse(find(GoToEndRunnable.class).isEnabled());

        tap(find(NewGameRunnable.class));
        NewGameScreen page = (NewGameScreen) main.currentView;
        ControlTouchView link = find(OpenRulesTask.class);
        // No browser for the rule links yet: the rules-link button stays off.
        assertFalse(link.isEnabled());
        // Once an activity handles https links, the rules button becomes enabled after the page is
        // rebuilt by the choices below.
        installViewer("https");

        tap(page.blackButton);
        assertTrue(((CheckBox) page.blackButton.control).checked);
        assertFalse(((CheckBox) page.whiteButton.control).checked);
        choose(page.difficultyList, AiLevel.HARD);
        choose(page.rulesList, Rules.RUSSIAN);
        assertTrue(link.isEnabled());
        shot("NEW_GAME");
        tap(link);
        assertEquals("https://en.wikipedia.org/wiki/Russian_draughts",
                shadowOf(main).getNextStartedActivity().getDataString());

        tap(find(StartGameAction.class));
        assertEquals(Screen.BOARD, state.viewType);
        assertEquals(Rules.RUSSIAN, state.getGame().getRules());
        assertEquals(PlayerColor.PLAYER_BLACK, state.playerSide);
        assertEquals(AiLevel.HARD, state.difficulty);
        // The user plays black, so settle lets the computer make white's first move, which gives
        // position 1.
        GameBoardViewTest.settle(state);
        assertEquals(1, state.getGame().position);
    }

    @Test
    public void settingsChangeLanguageThemeAndSwitches() throws Exception {
        tap(find(DebugOrMenuNavigator.class));
        tap(find(SettingsRunnable.class));
        SettingsScreen page = (SettingsScreen) main.currentView;
        shot("SETTINGS");

        // Changing the language rebuilds the page, so the reference is fetched again from
        // currentView.
        choose(page.languageList, "ru");
        assertEquals("ru", state.language);
        assertNotSame(page, main.currentView);
        page = (SettingsScreen) main.currentView;
        assertEquals("ru", ((DropdownView) page.languageList.control).getSelectedValue());
        shot("SETTINGS_ru");

        // Choosing "de" shows the UNCOMPLETED_LANGUAGE screen instead of settings. Its only
        // PageRunnable control goes back to settings.
        choose(page.languageList, "de");
        assertEquals(Screen.UNCOMPLETED_LANGUAGE, state.viewType);
        shot("UNCOMPLETED_LANGUAGE");
        tap(find(PageRunnable.class));
        page = (SettingsScreen) main.currentView;

        choose(page.themeList, ".marble.");
        assertEquals(".marble.", state.boardTheme);
        page = (SettingsScreen) main.currentView;
        assertEquals(".marble.", ((DropdownView) page.themeList.control).getSelectedValue());

        assertTrue(state.moveSound);
        tap(page.soundCheck);
        assertFalse(state.moveSound);
        tap(page.screenOnCheck);
        assertFalse(state.keepScreenOn);
        // Turning keepScreenOn off must also clear FLAG_KEEP_SCREEN_ON on the window.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tap(find(PageRunnable.class));
        assertEquals(Screen.MAIN_MENU, state.viewType);
    }

    @Test
    public void gameOverPlaysAgainWithSwappedColours() throws Exception {
        endGame();
        assertEquals(Screen.GAME_OVER, state.viewType);
        GameOverScreen page = (GameOverScreen) main.currentView;
        shot("GAME_OVER");
        tap(page.swapColorsCheck);
        assertTrue(state.swapColors);
        // With swapColors set, playing again moves the user from white to black.
        tap(find(SwapPlayerColorRunnable.class));
        assertEquals(Screen.BOARD, state.viewType);
        assertEquals(PlayerColor.PLAYER_BLACK, state.playerSide);
        // the computer, now white, opens the new game
        GameBoardViewTest.settle(state);
        assertEquals(1, state.getGame().position);
        assertFalse(state.getGame().canRedo());
    }

    @Test
    public void aboutPageAndTheRateOfferThatStopsOnceAnswered() throws Exception {
        tap(find(DebugOrMenuNavigator.class));
        tap(find(AboutRunnable.class));
        assertEquals(Screen.ABOUT, state.viewType);
        shot("ABOUT");
        tap(find(ScreenActionRunnable.class));
        assertEquals(Screen.MAIN_MENU, state.viewType);
        tap(find(PageRunnable.class));

        // After 100 moves, with the online offer already answered and a store to rate in.
        installViewer("market");
        state.shownDialogs = 2;
        state.movesSinceOffer = 100;
        endGame();
        assertEquals(Screen.GAME_OVER_RATE, state.viewType);
        shot("GAME_OVER_RATE");
        // Declining with BoardNavigator keeps shownDialogs at 2, so the offer returns at the next
        // game over after 100 moves. Rating raises it to 3, and after that only GAME_OVER appears.
        tap(find(BoardNavigator.class));
        assertEquals(Screen.BOARD, state.viewType);
        assertEquals(2, state.shownDialogs);
        state.movesSinceOffer = 100;
        endGame();
        assertEquals(Screen.GAME_OVER_RATE, state.viewType);
        tap(find(RateNavigator.class));
        assertEquals(3, state.shownDialogs);
        assertEquals(AdConfig.getMarketUrl(), shadowOf(main).getNextStartedActivity().getDataString());
        tap(find(PageRunnable.class));
        state.movesSinceOffer = 100;
        endGame();
        assertEquals(Screen.GAME_OVER, state.viewType);

        // setView opens the online screen directly. Leaving it through OnlineAdsBoardNavigator
        // sets shownDialogs from 0 to 2.
        state.shownDialogs = 0;
        state.setView(Screen.GAME_OVER_ONLINE_ADS);
        shot("GAME_OVER_ONLINE_ADS");
        tap(find(OnlineAdsBoardNavigator.class));
        assertEquals(Screen.BOARD, state.viewType);
        assertEquals(2, state.shownDialogs);
    }

    @Test
    public void debugMenuOpensDemoPages() throws Exception {
        state.setView(Screen.DEBUG);
        shot("DEBUG");
        // The debug page has two dropdowns. The first opens a screen by name and the second opens
        // a demo page.
        List<ControlTouchView> lists = all("DropdownShowTask");
        choose(lists.get(1), "Button");
        assertTrue(main.currentView instanceof ButtonDemo);
        shot("DEBUG_Button");
        tap(find(PageRunnable.class));
        // Leaving a demo page goes back to the board, not to the debug page.
        assertEquals(Screen.BOARD, state.viewType);
        state.setView(Screen.DEBUG);
        choose(all("DropdownShowTask").get(0), "Game Over Rate");
        assertEquals(Screen.GAME_OVER_RATE, state.viewType);
    }

    // *** helpers ***

    /** Plays move 0 to the end of the game, takes the last move back and plays it again with redo. */
    private void endGame() {
        // Plays move 0 until the result is no longer in progress. The last move is taken back
        // through the controller rather than through GameOptions.
        GameOptions game = state.getGame();
        while (game.result().inProgress())
            game.jumpTo(0);
        state.stepHistory(-1);
        // all returns controls in child order, and here index 1 of the BoardAction controls is the
        // redo tap.
        tap(all("BoardAction").get(1));
    }

    /** An app that views the links of this scheme. */
    private void installViewer(String scheme) {
        // Registers a component whose filter takes ACTION_VIEW in the DEFAULT category for the
        // scheme. View intents for such links then resolve in Robolectric's package manager.
        ComponentName viewer = new ComponentName("com.example", scheme);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The page's controls whose click action is of the class named. */
    private List<ControlTouchView> all(String action) {
        List<ControlTouchView> found = new ArrayList<>();
        // Only direct children of the current page are searched, so controls nested deeper are not
        // found.
        ViewGroup page = (ViewGroup) main.currentView;
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v instanceof ControlTouchView && ((ControlTouchView) v).control instanceof ClickableControl) {
                Runnable r = ((ClickableControl) ((ControlTouchView) v).control).action;
                // Actions are matched by simple name, so the package does not matter, and controls
                // without an action are skipped.
                if (r != null && r.getClass().getSimpleName().equals(action))
                    found.add((ControlTouchView) v);
            }
        }
        return found;
    }

    private ControlTouchView find(Class<?> action) {
        List<ControlTouchView> found = all(action.getSimpleName());
        // Fails unless exactly one control has that action, so a tap never lands on an unintended
        // duplicate.
        assertEquals(action.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    private void tap(ControlTouchView v) {
        // A DOWN then an UP at (1, 1), inside the view, make a tap. Idling the main looper then
        // runs whatever the click posted.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the dropdown's popup and picks the row holding value. */
    private void choose(ControlTouchView v, Object value) {
        // Idles the looper first so layout is done before the popup opens.
        layout();
        DropdownView dropdown = (DropdownView) v.control;
        tap(v);
        // The ListView is the first child of the popup's content view.
        ListView list = (ListView) ((ViewGroup) dropdown.popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (value.equals(((NamedValue) list.getAdapter().getItem(i)).item)) {
                // performItemClick with a null view selects row i as if it were tapped. Rows match
                // when value equals the NamedValue's item, and a missing value fails the test.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no " + value);
    }

    private View layout() {
        ShadowLooper.idleMainLooper();
        return main.getWindow().getDecorView();
    }

    private void shot(String name) throws Exception {
        // The bitmap is the size of the laid-out window. The file goes under the basedir system
        // property, or the working directory when that is unset.
        View decor = layout();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("basedir", "."), "target/pages/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // compress returns false when encoding fails, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }
}
