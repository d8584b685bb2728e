/*
 * Each rule set is a constant built from a space-separated spec string. The constructor parses
 * that string once into final fields. Any word a spec leaves out keeps the RUSSIAN default, so
 * RUSSIAN's empty spec gives every default. Other code reads the package-private fields rather
 * than the words.
 */
package com.brasaren.android;

import java.util.Arrays;
import java.util.List;

/**
 * The rule sets, each written as the words of its rules that differ from RUSSIAN's:
 * WxH board (8x8), mirrored or all squares (dark), rowsA-B of men (rows1-3), diagonal or
 * corners9/corners12 start, orth or eight directions (diagonal) with diagStep (Armenian men),
 * menFwd captures (4 diagonals), short or thai kings (flying), max / kingCaptures / kingsTaken
 * choice (free), atEnd or ends promotion (continues), and towers, giveaway, blackFirst,
 * immediate (captured pieces leave at once), noTurn (no 180 degree turn), noKingCapture (men
 * never take kings), stavropol and intl (the 16- and 5-move draws).
 */
public enum Rules {
    RUSSIAN(""),
    TOWERS("towers"),
    GIVEAWAY("giveaway"),
    CHECKERS("blackFirst menFwd short ends"),
    LASKA("7x7 towers menFwd short ends"),
    INTERNATIONAL("10x10 rows1-4 max atEnd intl"),
    BRAZILIAN_GERMAN("max atEnd intl"),
    SPANISH("mirrored menFwd max kingsTaken atEnd"),
    ITALIAN("mirrored menFwd noKingCapture short max kingCaptures kingsTaken ends"),
    POOL("blackFirst atEnd"),
    CANADIAN("12x12 rows1-5 max atEnd intl"),
    CELLULAR80("10x8"),
    DIAGONAL("diagonal"),
    CZECH("menFwd kingCaptures ends"),
    TURKISH("all rows2-3 orth max immediate noTurn ends"),
    ARMENIAN("all rows2-3 orth diagStep max immediate noTurn ends"),
    SRILANKIAN("12x12 rows1-5 menFwd max atEnd"),
    THAI("rows1-2 menFwd thai ends"),
    CORNERS9("all corners9"),
    CORNERS12("all corners12"),
    STAVROPOL("stavropol"),
    LIKA("short"),
    CRODA("all rows2-3 eight max immediate ends"),
    TOWERS_GIVEAWAY("towers giveaway"),
    PORTUGUESE("mirrored menFwd max kingsTaken atEnd"),
    MALAYSIAN("12x12 rows1-5 atEnd"),
    FILIPINO("menFwd ends"),
    CROWDED("12x10 rows1-4 max atEnd intl"),
    SPARSE("10x10 rows1-3 max atEnd intl"),
    GREEK("all rows2-3 orth immediate noTurn ends"),
    GOTHIC("all rows1-2 eight short ends"),
    JAMAICAN("mirrored blackFirst menFwd short ends"),
    ARGENTINIAN("mirrored max kingsTaken atEnd"),
    MOZAMBICAN("mirrored max atEnd");

    /** Promotion kinds: during a capture the man goes on as a king, only at the move's end, or the capture ends. */
    static final int CONTINUES = 0, AT_END = 1, ENDS = 2;

    /**
     * The first mover is named Black (LocaleMappings.localizedColor).
     */
    public final boolean reverseColors;
    /**
     * Defaults to 8, as does height, unless the spec has a WxH word.
     */
    final int width;
    final int height;
    /** 0: a1 dark, (column+row) even; 1: mirrored; 2: every square. */
    final int squares;
    /** The rows of men, from 0 on the mover's side; ignored by diagonal and corners starts. */
    final int firstRow;
    final int lastRow;
    final boolean diagonalStart;
    /** The width of the corners' 3-row start corner, 0 when the rules are no corners game. */
    final int corner;
    /**
     * Each flag from here on is true exactly when its word appears in the spec.
     */
    final boolean orth;
    final boolean eight;
    final boolean diagStep;
    final boolean menFwd;
    final boolean shortKings;
    final boolean thaiKings;
    final boolean max;
    final boolean kingCaptures;
    final boolean kingsTaken;
    /**
     * Holds one of CONTINUES, AT_END or ENDS.
     */
    final int promotion;
    final boolean towers;
    final boolean giveaway;
    final boolean immediate;
    final boolean noTurn;
    final boolean noKingCapture;
    final boolean stavropol;
    final boolean intl;

    /**
     * Starts from RUSSIAN's values: 8x8, men on rows 0-2, dark squares and continuing promotion.
     * Only the size and rows words need parsing in the loop. Every other setting is a whole-word
     * membership test, so a word the code does not test changes nothing.
     */
    Rules(String spec) {
        // An empty spec splits into a single empty word, which matches no test, so every default
        // stays.
        List<String> t = Arrays.asList(spec.split(" "));
        int w = 8, h = 8, first = 0, last = 2;
        for (String word : t) {
            // For example, "12x10" gives w = 12 and h = 10, and CELLULAR80's "10x8" gives a board
            // 10 wide and 8 high.
            if (word.matches("\\d+x\\d+")) {
                w = Integer.parseInt(word.substring(0, word.indexOf('x')));
                h = Integer.parseInt(word.substring(word.indexOf('x') + 1));
            } else if (word.startsWith("rows")) {
                // Reads the digits at fixed places and makes them 0-based: "rows1-4" gives first =
                // 0 and last = 3, while "rows2-3" gives 1 and 2.
                first = word.charAt(4) - '1';
                last = word.charAt(6) - '1';
            }
        }
        width = w;
        height = h;
        firstRow = first;
        lastRow = last;
        // No spec has both "mirrored" and "all"; mirrored is tested first.
        squares = t.contains("mirrored") ? 1 : t.contains("all") ? 2 : 0;
        diagonalStart = t.contains("diagonal");
        // corners9 gives 3 and corners12 gives 4; both of those specs also use "all" squares.
        corner = t.contains("corners9") ? 3 : t.contains("corners12") ? 4 : 0;
        reverseColors = t.contains("blackFirst");
        orth = t.contains("orth");
        eight = t.contains("eight");
        diagStep = t.contains("diagStep");
        menFwd = t.contains("menFwd");
        shortKings = t.contains("short");
        thaiKings = t.contains("thai");
        max = t.contains("max");
        kingCaptures = t.contains("kingCaptures");
        kingsTaken = t.contains("kingsTaken");
        // contains matches whole words, so "atEnd" is never taken for "ends". With neither word
        // present, as in RUSSIAN or TOWERS, the result is CONTINUES.
        promotion = t.contains("atEnd") ? AT_END : t.contains("ends") ? ENDS : CONTINUES;
        towers = t.contains("towers");
        giveaway = t.contains("giveaway");
        immediate = t.contains("immediate");
        noTurn = t.contains("noTurn");
        noKingCapture = t.contains("noKingCapture");
        stavropol = t.contains("stavropol");
        intl = t.contains("intl");
    }
}
