/*
 * Exercises FrameDrawable, RowLayout and DrawUtils.parseBoardConfig against small images and texts
 * built in the test. image renders a PNG whose colours show which part of the source lands where
 * and wraps it as a BitmapImage. draw renders a FrameDrawable into a new bitmap of a given size,
 * so single pixels can be checked. The size checks and the settings checks share helpers that pass
 * only when the call throws, and fail the test when the input is accepted.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** FrameDrawable slicing and size rules, row insets, and the board settings parser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRulesTest {

    /** A w x h PNG: red corners of side c, green edges, blue centre. */
    static BitmapImage image(int w, int h, int c) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                // edges counts the axes on which the pixel lies within c of a border: 2 is a
                // corner, 1 an edge, 0 the centre. For a 9x9 image with c=3, (1,1) gives 2 (red),
                // (4,1) gives 1 (green) and (4,4) gives 0 (blue).
                int edges = (x < c || x >= w - c ? 1 : 0) + (y < c || y >= h - c ? 1 : 0);
                b.setPixel(x, y, edges == 2 ? Color.RED : edges == 1 ? Color.GREEN : Color.BLUE);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and Android ignores the quality for it, so the colours decode exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        BitmapImage result = new BitmapImage(out.toByteArray(), false);
        result.setCacheBitmap(true);
        return result;
    }

    static Bitmap draw(FrameDrawable d, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The bounds cover the whole bitmap, so the drawable fills it from (0,0).
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }

    @Test
    public void nineSliceKeepsCornersAndStretchesTheRest() {
        // A 9x9 image with c=3 has 3-pixel slices. In 30x60, (1,1) and (28,58) lie in corners,
        // (15,1) on the top edge, (1,30) on the left edge and (15,30) in the stretched centre.
        Bitmap all = draw(new FrameDrawable(image(9, 9, 3), DrawMode.ALL), 30, 60);
        assertEquals(Color.RED, all.getPixel(1, 1));
        assertEquals(Color.RED, all.getPixel(28, 58));
        assertEquals(Color.GREEN, all.getPixel(15, 1));
        assertEquals(Color.GREEN, all.getPixel(1, 30));
        assertEquals(Color.BLUE, all.getPixel(15, 30));
        // FRAME leaves the centre out; scale 2 doubles the corners.
        FrameDrawable frame = new FrameDrawable(image(12, 12, 4), DrawMode.FRAME, 4);
        // At scale 2 each 4-pixel corner covers 8 target pixels, so (6,6) is still red and (20,4)
        // is on the stretched top edge. (20,20) must be 0, fully transparent, because FRAME draws
        // no centre.
        frame.scale = 2;
        Bitmap framed = draw(frame, 40, 40);
        assertEquals(Color.RED, framed.getPixel(6, 6));
        assertEquals(Color.GREEN, framed.getPixel(20, 4));
        assertEquals(0, framed.getPixel(20, 20));
        // Fitted: a 9x9 image in 30x60 becomes 30x30 centred vertically.
        Bitmap fitted = draw(new FrameDrawable(image(9, 9, 3), ScaleMode.ICON), 30, 60);
        // Centred in 60 rows, the 30x30 image covers rows 15 to 44, so (15,10) lies above it and
        // stays transparent. (15,30) maps to source pixel 4 of 9, which is blue.
        assertEquals(0, fitted.getPixel(15, 10));
        assertEquals(Color.BLUE, fitted.getPixel(15, 30));
        // Tiled at a fractional scale, as a page background: no seams between the tiles.
        FrameDrawable tiled = new FrameDrawable(image(9, 9, 3), ScaleMode.BACKGROUND);
        // At 0.7 a 9-pixel tile is 6.3 pixels wide, so tile edges fall between whole pixels. Every
        // pixel must still be opaque, so no gap may open between tiles.
        tiled.scale = 0.7f;
        Bitmap tiles = draw(tiled, 50, 50);
        for (int x = 0; x < 50; x++)
            for (int y = 0; y < 50; y++)
                assertEquals(0xff, Color.alpha(tiles.getPixel(x, y)));
    }

    @Test
    public void sizeRulesAreEnforced() {
        expectFailure(() -> new FrameDrawable(image(10, 10, 3), DrawMode.ALL)); // not a multiple of 3
        expectFailure(() -> new FrameDrawable(image(9, 12, 3), DrawMode.ALL)); // not square
        // 10 is exactly 2 x 5, so the width must be strictly greater than twice the given border.
        expectFailure(() -> new FrameDrawable(image(10, 20, 3), DrawMode.ALL, 5)); // not wider than 2 x 5
    }

    /**
     * Returns quietly on any RuntimeException and fails only when the call completes normally.
     */
    private static void expectFailure(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException expected) {
            return;
        }
        fail("no failure");
    }

    @Test
    public void rowInsetsAreLeftTopRightBottomAsPagesPassThem() {
        final int[] got = new int[4]; // min, max, x, y
        // The child reports got as its size and stores whatever the layout sets into it, so the
        // values the layout writes can be read back.
        Placeable child = new Placeable() {
            public int getLayoutWidth() { return got[0]; }
            public void setLayoutWidth(int n) { got[0] = n; }
            public int getLayoutHeight() { return got[1]; }
            public void setLayoutHeight(int n) { got[1] = n; }
            public boolean isActive() { return true; }
            public void setLayoutPosition(int x, int y) { got[2] = x; got[3] = y; }
        };
        // The child starts 50 high with width 0; the width is expected to come from the layout.
        got[1] = 50;
        android.graphics.Rect bounds = new android.graphics.Rect(0, 0, 1200, 1920);
        // top 20, left 80, bottom 10, right 40, as BasePage.createPadding passes them
        new RowLayout(new Padding(20, 80, 10, 40), Alignment.FIRST, Alignment.FILL, child)
                .arrange(new LayoutScale(), bounds);
        // 1200 - 80 - 40 = 1080, so the second and fourth Padding arguments are the left and right
        // insets.
        assertEquals(1080, got[0]);
        assertEquals(80, got[2]);
        assertEquals(20, got[3]);
        // 20 top + 50 child height + 10 bottom = 80, so arrange moves the top of bounds down past
        // the row it placed.
        assertEquals(80, bounds.top);
    }

    static BoardTheme parse(Map parts, String text) throws IOException {
        return DrawUtils.parseBoardConfig(parts, new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void boardSettingsParseAndRejectBadText() throws IOException {
        // Starts empty; the ONBOARD_CHARS entry added later changes which settings are required.
        Map parts = new EnumMap(BorderPart.class);
        // Accepted: a byte order mark, a # comment line, a blank line and spaces around the equals
        // sign.
        BoardTheme layout = parse(parts, "\ufeff# theme\n\ntower_bottom_offset = 4\ndraught_height=12\n"
                + "background_color=0x336699\ndraught_height_rule=1, 2\nmove_highlighter_opacity=128\n");
        // 0x336699 comes back as 0xff336699, so a colour given without alpha is made fully opaque.
        assertEquals(0xff336699, layout.backgroundColor);
        assertEquals(4, layout.bottomOffset);
        assertEquals(12, layout.towerHeight);
        // "1, 2" is read as two numbers, with 2 as the second; a single number (5) is rejected
        // below.
        assertEquals(2, layout.towerHeightRule[1]);
        assertEquals(128, layout.moveSelectionAlpha);
        // With no ONBOARD_CHARS part and no onboard_notation_params line, the field stays null.
        assertNull(layout.onboardNotationParams);
        String base = "tower_bottom_offset=0\ndraught_height=1\n";
        // Rejected in turn: missing tower_bottom_offset, draught_height given twice, a line
        // without an equals sign, an empty key, a negative offset, a one-number rule, opacity 256
        // (above 255), and notation params while no ONBOARD_CHARS part exists.
        String[] bad = {
            "draught_height=1\n", base + "draught_height=2\n", base + "no value\n", base + "=3\n",
            "tower_bottom_offset=-1\ndraught_height=1\n",
            base + "draught_height_rule=5\n", base + "move_highlighter_opacity=256\n",
            base + "onboard_notation_params=1,2,3\n",
        };
        for (String text : bad)
            expectIOException(parts, text);
        // Once ONBOARD_CHARS is present, notation params become required: missing or two numbers
        // are rejected, and three are accepted.
        parts.put(BorderPart.ONBOARD_CHARS, "image");
        expectIOException(parts, base);
        expectIOException(parts, base + "onboard_notation_params=1,2\n");
        assertNotNull(parse(parts, base + "onboard_notation_params=1,2,3\n").onboardNotationParams);
    }

    /**
     * Only an IOException counts as a rejection; a runtime exception from the parser is not caught
     * and fails the test by itself.
     */
    private static void expectIOException(Map parts, String text) {
        try {
            parse(parts, text);
        } catch (IOException expected) {
            return;
        }
        fail("accepted: " + text);
    }
}
