/*
 * Checks, under Robolectric with native graphics, that the packed raw resources read back as the
 * program reads them. The first test gives each raw chunk file to a fresh ChunkStore and expects
 * read to return true. The second starts Main through setup and inspects the settings it loaded:
 * the string tables per language, localized names for rules, levels and themes, the rule links,
 * and, for every theme, the board layout that is built again after the current one is cleared.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brasaren.R;
import com.brasaren.android.ui.Main;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The packed raw resources (res-src/Pack.java) as the program reads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

    @Test
    public void everyChunkFileReadsBackWithItsChecksum() throws IOException {
        // The ids are listed by hand, so a new raw chunk file is only checked once it is added
        // here.
        for (int id : new int[] {R.raw.repo, R.raw.repo2, R.raw.wood, R.raw.leather, R.raw.marble,
                R.raw.black_white, R.raw.carton}) {
            // try-with-resources closes each stream even when read throws or the assertion fails.
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
                // The resource's entry name is the assertion message, so a failure names the file
                // that did not read back.
                assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                        new ChunkStore().read(in));
            }
        }
    }

    @Test
    public void textsRulesLinksAndEveryThemeLoad() {
        // setup() takes the activity through create, start and resume, so Main has loaded its
        // state before it is read below.
        try (ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup()) {
            Main main = controller.get();
            BaseGameSettings state = main.state;
            // Every lookup below assumes a successful load, so a failed load is reported here
            // before those checks run.
            assertFalse(state.loadFailed);

            // English and Russian are complete; German lacks ids, so choosing it leads to
            // UNCOMPLETED_LANGUAGE, and its missing texts come from English.
            StringTables tables = state.stringTable;
            StringTable en = tables.get("en");
            assertTrue(tables.get("ru").isValid());
            assertFalse(tables.get("de").isValid());
            assertEquals(en.getString(3011), tables.get("de").getString(3011));
            assertEquals("Русский", LocaleMappings.localizedLanguageName(tables.get("ru")));
            // getString with an argument puts text 556 into text 527, so the expected sentence
            // fixes both texts and the substitution.
            assertEquals("Draw: one king against one king", en.getString(527, en.getString(556)));
            for (Rules rules : Rules.values()) {
                assertFalse(rules.name(), LocaleMappings.localizedGameType(en, rules).startsWith("#"));
                assertTrue(rules.name(), main.rulesLinks.findRule(rules, "de").startsWith("https://"));
            }
            // an address with no scheme is given the secure one
            assertEquals("https://example.org/ru", new RulesParser("[Russian]\nru example.org/ru").findRule(Rules.RUSSIAN, "ru"));
            for (AiLevel level : AiLevel.values())
                assertFalse(LocaleMappings.localizedLevel(en, level).startsWith("#"));

            // Each theme picks its own file and base; the board, its squares, men and kings show.
            for (String theme : new String[] {".wood.", ".leather.", ".marble.", ".blackwhite.", ".carton."}) {
                assertFalse(LocaleMappings.localizedTheme(en, theme).startsWith("#"));
                // The theme is set first and the layout cleared, so getBoardTheme builds a layout
                // for the new theme instead of returning the one for the previous theme.
                state.boardTheme = theme;
                main.clearBoardTheme();
                BoardTheme layout = main.getBoardTheme();
                for (BorderPart part : new BorderPart[] {BorderPart.BACKGROUND, BorderPart.LIGHT_SQUARE,
                        BorderPart.DARK_SQUARE, BorderPart.WHITE_DRAUGHT, BorderPart.BLACK_DRAUGHT,
                        BorderPart.WHITE_KING, BorderPart.BLACK_KING})
                    assertNotNull(theme + part, layout.getImage(part));
                // Every theme must also give draughts a positive tower height.
                assertTrue(theme, layout.towerHeight > 0);
            }
        }
    }
}
