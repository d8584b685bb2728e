/*
 * Launches the app as the system would and checks the first screen it shows. The launcher intent
 * is resolved from the package manager and must target Main, and the application object must be a
 * BrasarenApplication. Main is then built with that intent, and its state, read as a
 * GameController, must show the board with checkers rules, the wood theme and 24 pieces. Finally
 * the window is laid out at 480x800, drawn into a bitmap and written as a PNG.
 */
package com.brasaren.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brasaren.android.BrasarenApplication;
import com.brasaren.android.GameBoardView;
import com.brasaren.android.GameController;
import com.brasaren.android.Position;
import com.brasaren.android.Rules;
import com.brasaren.android.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does: the manifest's application and launcher activity. Saves what
 * the screen shows to target/start.png and prints which Screen is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStartTest {

    @Test
    public void launcherShowsTheBoardOfTheDeviceLanguagesRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrasarenApplication);
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());

        try (ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup()) {
            Main main = controller.get();
            // The cast assumes the settings object Main creates is a GameController; any other
            // class makes the test fail here.
            GameController state = (GameController) main.state;
            System.out.println("Screen: " + state.viewType);
            assertEquals(Screen.BOARD, state.viewType);
            assertTrue(main.currentView instanceof GameBoardView);
            assertEquals(Rules.CHECKERS, state.getGame().getRules());
            assertEquals(".wood.", state.boardTheme);
            // 12 + 12 is a full starting set for both sides; pieces counts occupied squares, so it
            // does not tell the colours apart.
            assertEquals(12 + 12, pieces(state));

            View decor = main.getWindow().getDecorView();
            // EXACTLY specs fix the size at 480x800 whatever the views ask for; measure has to
            // come before layout and draw, or the views have no size.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // basedir is read as a system property and falls back to the current directory; mkdirs
            // creates target if it is missing.
            File out = new File(System.getProperty("basedir", "."), "target/start.png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // compress returns false when it fails, so the assertion catches an image that was
                // not written.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Saved " + out);
        }
    }

    private static int pieces(GameController state) {
        Position board = state.getGame().board();
        int count = 0;
        // Uses the board's own height and width, so the count works for any board size.
        for (int y = 0; y < board.height(); y++)
            for (int x = 0; x < board.width(); x++)
                if (board.get(x, y) != null)
                    count++;
        return count;
    }
}
