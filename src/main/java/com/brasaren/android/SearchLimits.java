/*
 * Maps a rules set and an AI difficulty to two search depths. forVariant picks one of several
 * static 8-row tables by rules, with groups of related rules sharing a table. It then reads the
 * row at the difficulty's ordinal and wraps its two ints in an immutable SearchLimits, whose
 * depthLimit and extendedDepth callers read directly.
 */
package com.brasaren.android;

public final class SearchLimits {
	/**
	 * Picks the {depthLimit, extendedDepth} pair for a rules set and difficulty. Every table has 8 rows
	 * indexed by difficulty ordinal, so an AiLevel ordinal of 8 or more would overrun them.
	 */
	public static SearchLimits forVariant(Rules rules, AiLevel difficulty) {
		// A null rules or difficulty throws NullPointerException, from the switch or from
		// ordinal().
		int sizes[][];
		switch(rules) {
		case LASKA:
			sizes = LASKA_SIZES;
			break;

		case TOWERS:
			sizes = TOWERS_SIZES;
			break;

		// These variants, like the other grouped cases, share one table, so changing a row changes
		// every rule in the group.
		case INTERNATIONAL:
		case CELLULAR80:
		case CROWDED:
		case SPARSE:
			sizes = INTERNATIONAL_SIZES;
			break;

		case CANADIAN:
		case SRILANKIAN:
		case MALAYSIAN:
			sizes = CANADIAN_SIZES;
			break;

		// Example: TOWERS_GIVEAWAY at ordinal 7 reads GIVEAWAY_SIZES row 7 and gets depthLimit 10
		// with extendedDepth 22.
		case GIVEAWAY:
		case TOWERS_GIVEAWAY:
			sizes = GIVEAWAY_SIZES;
			break;

		case TURKISH:
		case GREEK:
		case GOTHIC:
			sizes = TURKISH_SIZES;
			break;

		case ARMENIAN:
			sizes = ARMENIAN_SIZES;
			break;

		case CRODA:
			sizes = CRODA_SIZES;
			break;

		case CORNERS9:
			sizes = CORNERS9_SIZES;
			break;

		case CORNERS12:
			sizes = CORNERS12_SIZES;
			break;

		case STAVROPOL:
			sizes = STAVROPOL_SIZES;
			break;

		// Rules without a case fall back to DEFAULT_SIZES rather than failing.
		default:
			// Example: RUSSIAN, which has no case here, at ordinal 3 gets DEFAULT_SIZES row 3, so
			// depthLimit 6 and extendedDepth 8.
			sizes = DEFAULT_SIZES;
			break;
		}
		// Example: LASKA with the difficulty at ordinal 4 gives depthLimit 9 and extendedDepth 14.
		int range[] = sizes[difficulty.ordinal()];
		return new SearchLimits(range[0], range[1]);
	}

	/**
	 * In every table, row i is {depthLimit, extendedDepth} for difficulty ordinal i; neither value
	 * decreases from one row to the next.
	 */
	private static final int DEFAULT_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 6
		}, {
			6, 8
		}, {
			8, 10
		}, {
			10, 12
		}, {
			12, 14
		}, {
			14, 16
		}
	};
	/**
	 * This table grows fastest: its top row, {18, 24}, is the deepest of all the tables.
	 */
	private static final int LASKA_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			3, 8
		}, {
			6, 10
		}, {
			9, 14
		}, {
			12, 16
		}, {
			15, 20
		}, {
			18, 24
		}
	};
	private static final int TOWERS_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			3, 8
		}, {
			5, 10
		}, {
			7, 12
		}, {
			9, 14
		}, {
			11, 16
		}, {
			13, 18
		}
	};
	private static final int INTERNATIONAL_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 6
		}, {
			5, 8
		}, {
			6, 10
		}, {
			8, 12
		}, {
			9, 14
		}, {
			10, 16
		}
	};
	private static final int CANADIAN_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 6
		}, {
			4, 8
		}, {
			5, 10
		}, {
			6, 10
		}, {
			7, 12
		}, {
			8, 14
		}
	};
	private static final int GIVEAWAY_SIZES[][] = {
		{
			3, 3
		}, {
			4, 4
		}, {
			5, 6
		}, {
			6, 8
		}, {
			7, 10
		}, {
			8, 14
		}, {
			9, 18
		}, {
			10, 22
		}
	};
	private static final int TURKISH_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 6
		}, {
			4, 8
		}, {
			5, 8
		}, {
			6, 10
		}, {
			7, 12
		}, {
			8, 14
		}
	};
	private static final int ARMENIAN_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 4
		}, {
			4, 6
		}, {
			4, 8
		}, {
			5, 8
		}, {
			5, 10
		}, {
			6, 10
		}
	};
	private static final int CRODA_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 4
		}, {
			4, 6
		}, {
			4, 8
		}, {
			5, 8
		}, {
			5, 10
		}, {
			6, 12
		}
	};
	/**
	 * The corners tables use equal minimum and maximum, so the piece count is fixed per
	 * difficulty, and their first two rows repeat.
	 */
	private static final int CORNERS9_SIZES[][] = {
		{
			3, 3
		}, {
			3, 3
		}, {
			4, 4
		}, {
			4, 4
		}, {
			5, 5
		}, {
			6, 6
		}, {
			7, 7
		}, {
			8, 8
		}
	};
	private static final int CORNERS12_SIZES[][] = {
		{
			3, 3
		}, {
			3, 3
		}, {
			4, 4
		}, {
			4, 4
		}, {
			5, 5
		}, {
			5, 5
		}, {
			6, 6
		}, {
			7, 7
		}
	};
	private static final int STAVROPOL_SIZES[][] = {
		{
			3, 3
		}, {
			3, 4
		}, {
			4, 6
		}, {
			4, 8
		}, {
			5, 8
		}, {
			6, 10
		}, {
			7, 12
		}, {
			8, 14
		}
	};
    /**
     * The first value of the chosen row; callers read it directly, since the class has no getters.
     */
    public final int depthLimit;
	/**
	 * The second value of the row; in every row it is at least depthLimit, e.g. LASKA row 2 gives
	 * 3 and 8.
	 */
	public final int extendedDepth;
	/**
	 * Private, so instances come only from forVariant and always hold one table row.
	 */
	private SearchLimits(int depthLimit, int extendedDepth) {
		this.depthLimit = depthLimit;
		this.extendedDepth = extendedDepth;
	}

}
