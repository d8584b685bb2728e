/*
 * Holds fixed lookup tables that map locale codes, rule sets, themes, AI levels and game outcomes
 * to integer string ids, plus static methods that turn those values into text from a StringTable.
 * The static initializer builds every table once from arrays of alternating keys and values, so
 * the tables are filled before any method reads them. localizedResult is the most involved path:
 * it picks an outcome text, and when an end reason or restriction kind is present it first builds
 * a reason text and passes it into the winner text. gameTypeFromName works the other way, turning
 * a rule-set name back into its Rules value.
 */
package com.brasaren.android;

import java.util.Map;

public final class LocaleMappings {
    /**
     * Keyed by locale code, with plain codes such as "de" and region codes such as "ko_KR" and
     * "zh_CN"; the values are integer ids from 1000 to 1018.
     */
    public static final Map languageIds;
    /**
     * Uses the same locale keys as languageIds, with ids from 1100 to 1117; zh_CN and zh_TW share
     * id 1113.
     */
    public static final Map languageIconIds;
    /**
     * Pairs each locale code with a Rules value, for example "pt" with PORTUGUESE; several locales
     * share RUSSIAN.
     */
    public static final Map languageGameTypes;
    /**
     * String ids read by localizedGameType, numbered 100 to 133 in the order the rule sets are
     * listed.
     */
    private static final Map gameTypeIds;
    /**
     * Names that gameTypeFromName matches without regard to case; the names are all distinct, so
     * iteration order never changes the result.
     */
    private static final Map gameTypeNames;
    /**
     * Theme names written as ".name.", with string ids 210 to 216, read by localizedTheme.
     */
    private static final Map themeIds;
    /**
     * String ids 220 to 227, one per AI level, read by localizedLevel.
     */
    private static final Map aiLevelIds;
    /**
     * Outcome texts used when a result has neither an end reason nor a restriction kind.
     */
    private static final Map resultIds;
    /**
     * Outcome texts that take a reason as an argument, with entries for WHITE_WINS, DRAW and
     * BLACK_WINS.
     */
    private static final Map winnerResultIds;

    static {
        // Each array lists key, value, key, value, and the two class arguments name the key and
        // value types.
        languageIds = CheckersUtils.mapOf(String.class, Integer.class, new Object[]{
                "ar", 1018,
                "cs", 1002,
                "de", 1003,
                "en", 1001,
                "es", 1015,
                "fr", 1005,
                "hu", 1006,
                "it", 1007,
                "ko_KR", 1016,
                "lv", 1017,
                "ph", 1011,
                "pl", 1012,
                "pt", 1009,
                "ru", 1000,
                "th", 1008,
                "tr", 1004,
                "uk", 1010,
                "zh_CN", 1013,
                "zh_TW", 1014});
        languageIconIds = CheckersUtils.mapOf(String.class, Integer.class, new Object[]{
                "ar", 1117,
                "cs", 1102,
                "de", 1103,
                "en", 1101,
                "es", 1114,
                "fr", 1105,
                "hu", 1106,
                "it", 1107,
                "ko_KR", 1115,
                "lv", 1116,
                "ph", 1111,
                "pl", 1112,
                "pt", 1109,
                "ru", 1100,
                "th", 1108,
                "tr", 1104,
                "uk", 1110,
                "zh_CN", 1113,
                "zh_TW", 1113});
        languageGameTypes = CheckersUtils.mapOf(String.class, Rules.class, new Object[]{
                "ar", Rules.CHECKERS,
                "cs", Rules.CZECH,
                "de", Rules.BRAZILIAN_GERMAN,
                "en", Rules.CHECKERS,
                "es", Rules.SPANISH,
                "fr", Rules.RUSSIAN,
                "hu", Rules.RUSSIAN,
                "it", Rules.ITALIAN,
                "ko_KR", Rules.RUSSIAN,
                "lv", Rules.RUSSIAN,
                "ru", Rules.RUSSIAN,
                "ph", Rules.FILIPINO,
                "pl", Rules.RUSSIAN,
                "pt", Rules.PORTUGUESE,
                "th", Rules.THAI,
                "tr", Rules.TURKISH,
                "uk", Rules.RUSSIAN,
                "zh_CN", Rules.RUSSIAN,
                "zh_TW", Rules.RUSSIAN});

        gameTypeIds = CheckersUtils.mapOf(Rules.class, Integer.class, new Object[]{
                Rules.RUSSIAN, 100,
                Rules.TOWERS, 101,
                Rules.GIVEAWAY, 102,
                Rules.CHECKERS, 103,
                Rules.LASKA, 104,
                Rules.INTERNATIONAL, 105,
                Rules.BRAZILIAN_GERMAN, 106,
                Rules.SPANISH, 107,
                Rules.ITALIAN, 108,
                Rules.POOL, 109,
                Rules.CANADIAN, 110,
                Rules.CELLULAR80, 111,
                Rules.DIAGONAL, 112,
                Rules.CZECH, 113,
                Rules.TURKISH, 114,
                Rules.ARMENIAN, 115,
                Rules.SRILANKIAN, 116,
                Rules.THAI, 117,
                Rules.CORNERS9, 118,
                Rules.CORNERS12, 119,
                Rules.STAVROPOL, 120,
                Rules.LIKA, 121,
                Rules.CRODA, 122,
                Rules.TOWERS_GIVEAWAY, 123,
                Rules.PORTUGUESE, 124,
                Rules.MALAYSIAN, 125,
                Rules.FILIPINO, 126,
                Rules.CROWDED, 127,
                Rules.SPARSE, 128,
                Rules.GREEK, 129,
                Rules.GOTHIC, 130,
                Rules.JAMAICAN, 131,
                Rules.ARGENTINIAN, 132,
                Rules.MOZAMBICAN, 133});

        gameTypeNames = CheckersUtils.mapOf(Rules.class, String.class, new Object[]{
                Rules.TOWERS, "towers",
                Rules.RUSSIAN, "Russian",
                Rules.GIVEAWAY, "give-away",
                Rules.CHECKERS, "checkers/American",
                Rules.LASKA, "laska",
                Rules.INTERNATIONAL, "international/Polish",
                Rules.BRAZILIAN_GERMAN, "Brazilian/German",
                Rules.SPANISH, "Spanish",
                Rules.ITALIAN, "Italian",
                Rules.POOL, "pool",
                Rules.CANADIAN, "Canadian",
                Rules.CELLULAR80, "80-cellular",
                Rules.DIAGONAL, "diagonal",
                Rules.CZECH, "Czech",
                Rules.TURKISH, "Turkish Dama",
                Rules.ARMENIAN, "Armenian",
                Rules.SRILANKIAN, "Sri Lankian",
                Rules.THAI, "Thai",
                Rules.CORNERS9, "corners (9 draughts)",
                Rules.CORNERS12, "corners (12 draughts)",
                Rules.STAVROPOL, "stavropol",
                Rules.LIKA, "lika",
                Rules.CRODA, "croda",
                Rules.TOWERS_GIVEAWAY, "towers give-away",
                Rules.PORTUGUESE, "Portuguese",
                Rules.MALAYSIAN, "Malaysian/Singaporean",
                Rules.FILIPINO, "Filipino",
                Rules.CROWDED, "crowded",
                Rules.SPARSE, "sparse",
                Rules.GREEK, "Greek",
                Rules.GOTHIC, "gothic",
                Rules.JAMAICAN, "Jamaican",
                Rules.ARGENTINIAN, "Argentinian",
                Rules.MOZAMBICAN, "Mozambican"});

        CheckersUtils.mapOf(CoordinatePlacement.class, Integer.class, new Object[]{
                CoordinatePlacement.NONE, 200,
                CoordinatePlacement.ON_BOARD, 201,
                CoordinatePlacement.AROUND_BOARD, 202});
        themeIds = CheckersUtils.mapOf(String.class, Integer.class, new Object[]{
                ".blackwhite.", 211,
                ".carton.", 216,
                ".default.", 210,
                ".leather.", 213,
                ".marble.", 214,
                ".mobile.", 212,
                ".wood.", 215});

        aiLevelIds = CheckersUtils.mapOf(AiLevel.class, Integer.class, new Object[]{
                AiLevel.NOVICE, 220,
                AiLevel.VERY_EASY, 221,
                AiLevel.EASY, 222,
                AiLevel.NORMAL, 223,
                AiLevel.HARD, 224,
                AiLevel.VERY_HARD, 225,
                AiLevel.PROFESSIONAL, 226,
                AiLevel.IMPOSSIBLE, 227});
        CheckersUtils.mapOf(Difficulty.class, Integer.class, new Object[]{
                Difficulty.NOVICE, 220,
                Difficulty.VERY_EASY, 221,
                Difficulty.EASY, 222,
                Difficulty.NORMAL, 223,
                Difficulty.HARD, 224,
                Difficulty.VERY_HARD, 225,
                Difficulty.PROFESSIONAL, 226});

        resultIds = CheckersUtils.mapOf(GameOutcome.class, Integer.class, new Object[]{
                GameOutcome.UNCOMPLETED, 528,
                GameOutcome.WHITE_WINS, 520,
                GameOutcome.DRAW, 526,
                GameOutcome.BLACK_WINS, 522});
        winnerResultIds = CheckersUtils.mapOf(GameOutcome.class, Integer.class, new Object[]{
                GameOutcome.WHITE_WINS, 521,
                GameOutcome.DRAW, 527,
                GameOutcome.BLACK_WINS, 523});

        CheckersUtils.mapOf(GameOutcome.class, Integer.class, new Object[]{
                GameOutcome.UNCOMPLETED, 528,
                GameOutcome.WHITE_WINS, 524,
                GameOutcome.DRAW, 526,
                GameOutcome.BLACK_WINS, 524});

        CheckersUtils.mapOf(GameEndReason.class, Integer.class, new Object[]{
                GameEndReason.TIME_UP, 540,
                GameEndReason.LOST_CONNECTION, 541,
                GameEndReason.RESIGN, 544,
                GameEndReason.DRAW_ACCEPTED, 545});
        CheckersUtils.mapOf(ServerError.class, Integer.class, new Object[]{
                ServerError.INCOMPATIBLE_VERSION, 2906,
                ServerError.TECHNICAL_ERROR, 2907,
                ServerError.DOUBLED_LOGIN, 2908,
                ServerError.OPENED_GAME_NOT_FOUND, 2909,
                ServerError.PLAYING_GAME_NOT_FOUND, 2910,
                ServerError.PLAYER_EXISTS, 2912,
                ServerError.INVALID_LOGIN_PASSWORD, 2911,
                ServerError.ACCOUNT_BLOCKED, 2913});
        CheckersUtils.mapOf(PositionError.class, Integer.class, new Object[]{
                PositionError.TOO_MANY_DRAUGHTS, 2800,
                PositionError.INVALID_POSITION, 2801,
                PositionError.INVALID_PARAMETERS, 2802,
                PositionError.INVALID_PDN_HISTORY, 2810,
                PositionError.INVALID_PDN_TAG, 2811,
                PositionError.INVALID_PDN_FORMAT, 2812});
        CheckersUtils.mapOf(OpponentFilter.class, Integer.class, new Object[]{
                OpponentFilter.RATING_50, 50,
                OpponentFilter.RATING_100, 100,
                OpponentFilter.RATING_150, 150,
                OpponentFilter.RATING_200, 200});
    }

    /**
     * Returns entry 0 of the given table directly, with no map lookup.
     */
    public static String localizedLanguageName(StringTable st) {
        CheckersUtils.requireNonNull(st);
        return st.getString(0);
    }

    public static String localizedGameType(StringTable st, Rules rules) {
        CheckersUtils.requireNonNull(st);
        // A Rules value with no entry yields a null id, and the check below rejects it before
        // getString is reached.
        Integer id = (Integer)gameTypeIds.get(rules);
        CheckersUtils.requireNonNull(id);
        return st.getString(id);
    }

    public static Rules gameTypeFromName(String name) {
        // "Russian", "russian" and "RUSSIAN" all return Rules.RUSSIAN; a name with no match,
        // including null, falls through and returns null.
        for(Object o : gameTypeNames.entrySet()) {
            Map.Entry entry = (Map.Entry)o;
            if(((String)entry.getValue()).equalsIgnoreCase(name)) {
                return (Rules)entry.getKey();
            }
        }

        return null;
    }

    public static String localizedTheme(StringTable st, String theme) {
        Integer messageId = (Integer)themeIds.get(theme);
        // ".wood." gives string 215, while an unknown theme such as ".custom." comes back
        // unchanged rather than as an error.
        return messageId != null?st.getString(messageId):theme;
    }

    public static String localizedLevel(StringTable st, AiLevel level) {
        CheckersUtils.requireNonNull(st);
        // An AI level with no entry yields a null id, and the check below rejects it before
        // getString is reached.
        Integer id = (Integer)aiLevelIds.get(level);
        CheckersUtils.requireNonNull(id);
        return st.getString(id);
    }

    public static String localizedResult(StringTable st, GameResult result) {
        CheckersUtils.requireNonNull(st);
        CheckersUtils.requireNonNull(result);
        GameOutcome winner = result.outcome;
        GameEndReason gameEndReason = result.endReason;
        RestrictionKind violation = result.restrictionKind;
        String message = null;
        // On the plain path, with neither an end reason nor a restriction kind, the outcome alone
        // picks the text; for example, DRAW gives string 526.
        if(gameEndReason == null && violation == null) {
            message = st.getString(((Integer)resultIds.get(winner)));
        } else {
            String reason = null;
            // The end reason is checked only when no restriction kind is set; if both are set, the
            // restriction kind decides the reason.
            if(violation == null) {
                switch(gameEndReason) {
                    case DRAW_ACCEPTED:
                        reason = st.getString(545);
                        break;
                    case RESIGN:
                        // The resign text depends on who won: WHITE_WINS uses 543, and any other
                        // outcome uses 542.
                        reason = st.getString(winner == GameOutcome.WHITE_WINS?543:542);
                        break;
                    // REJECT returns string 529 at once, with no reason and no winner text.
                    case REJECT:
                        message = st.getString(529);
                        return message;
                    default:
                        CheckersUtils.fail();
                }
            } else {
                CheckersUtils.requireNonNull(st);
                CheckersUtils.requireNonNull(violation);
                // The kind is turned into a Restriction object whose subclass picks the text id
                // and its arguments; for example, a RangeRestriction from 2 to 5 gives
                // getString(551, "2-5", value).
                Restriction restriction = RestrictionKind.toRestriction(violation);
                if(restriction instanceof ThreeRestriction) {
                    reason = st.getString(550, Integer.valueOf(((ThreeRestriction)restriction).times));
                } else if(restriction instanceof RangeRestriction) {
                    RangeRestriction rangeRestriction = (RangeRestriction)restriction;
                    reason = st.getString(551, formatRange(rangeRestriction.from, rangeRestriction.to), Integer.valueOf(rangeRestriction.value));
                } else if(restriction instanceof SixteenRestriction) {
                    reason = st.getString(553, Integer.valueOf(((SixteenRestriction)restriction).moves));
                } else if(restriction instanceof IndexRestriction) {
                    reason = st.getString(554, Integer.valueOf(((IndexRestriction)restriction).index));
                } else if(restriction instanceof OtherRangeRestriction) {
                    OtherRangeRestriction otherRangeRestriction = (OtherRangeRestriction)restriction;
                    reason = st.getString(552, formatRange(otherRangeRestriction.from, otherRangeRestriction.to), Integer.valueOf(otherRangeRestriction.value));
                } else if(restriction instanceof ShortRestriction) {
                    reason = st.getString(555, Integer.valueOf(((ShortRestriction)restriction).moves));
                } else if(restriction instanceof NoRestriction) {
                    reason = st.getString(556);
                } else if(restriction instanceof CountRestriction) {
                    reason = st.getString(557, Integer.valueOf(((CountRestriction)restriction).count));
                } else if(restriction instanceof FortyRestriction) {
                    reason = st.getString(558, Integer.valueOf(((FortyRestriction)restriction).moves));
                } else if(restriction instanceof EightyRestriction) {
                    reason = st.getString(559, Integer.valueOf(((EightyRestriction)restriction).moves));
                } else {
                    CheckersUtils.fail();
                }
            }

            // The reason text becomes the argument of the winner text; for example, WHITE_WINS
            // after RESIGN gives getString(521, getString(543)).
            message = st.getString(((Integer)winnerResultIds.get(winner)), reason);
        }

        return message;
    }

    private static String formatRange(int from, int to) {
        // Equal ends give a single number, so (4, 4) gives "4"; otherwise the result is "from-to",
        // so (2, 5) gives "2-5".
        return from == to ?Integer.toString(to):from + "-" + to;
    }

    public static String localizedColor(StringTable st, PlayerColor playerColor, boolean reverseColors) {
        // reverseColors swaps the two colors: PLAYER_WHITE gives string 231, or 230 when reversed,
        // and PLAYER_BLACK gives 230, or 231 when reversed.
        boolean whiteToMove = playerColor == PlayerColor.PLAYER_WHITE && !reverseColors || playerColor == PlayerColor.PLAYER_BLACK && reverseColors;
        return st.getString(whiteToMove?231:230);
    }
}
