/*
 * Static lookup tables built once with mapOf. One maps integer ids to the eight BorderPart pieces.
 * The other maps dotted theme names to integer theme ids. themeId answers only for exact names and
 * returns -1 for any name not in the table.
 */
package com.brasaren.android;

import java.util.Map;

import static com.brasaren.android.CheckersUtils.mapOf;
import static com.brasaren.android.CheckersUtils.requireNonNull;

public final class Themes {

    public static final Map<Integer, BorderPart> borderPieces =
            mapOf(Integer.class, BorderPart.class,
                    1300, BorderPart.BORDER_TOP_LEFT,
                    1301, BorderPart.BORDER_TOP,
                    1302, BorderPart.BORDER_TOP_RIGHT,
                    1303, BorderPart.BORDER_RIGHT,
                    1304, BorderPart.BORDER_BOTTOM_RIGHT,
                    1305, BorderPart.BORDER_BOTTOM,
                    1306, BorderPart.BORDER_BOTTOM_LEFT,
                    1307, BorderPart.BORDER_LEFT);

    private static final Map<String, Integer> themeIds =
            mapOf(String.class, Integer.class,
                    ".blackwhite.", 2100,
                    ".carton.", 2600,
                    ".default.", 2000,
                    ".leather.", 2300,
                    ".marble.", 2400,
                    ".mobile.", 2200,
                    ".wood.", 2500);

    /**
     * Matching is exact, dots included: ".wood." gives 2500 while "wood" gives -1.
     */
    public static int themeId(String site) {
        requireNonNull(site);
        final Integer result = themeIds.get(site);
        return result == null ? -1 : result;
    }
}
