/*
 * Names the extra game-ending rules and turns each into the Restriction object that carries its
 * numbers. Callers pick a kind and call toRestriction to get a fresh object.
 */
package com.brasaren.android;

/**
 * The rules that end a game apart from a side having no piece or no move (see Position.result).
 */
public enum RestrictionKind {
    THREEFOLD, KINGS_15, KINGS_25, KING_AGAINST_KING, SIXTEEN_MOVES, FIVE_MOVES, PIECES_4_5, PIECES_6_7,
    FORTY_MOVES, EIGHTY_MOVES;

    /**
     * Returns a new object on every call, with the count for that rule, e.g. PIECES_6_7 gives
     * RangeRestriction(6, 7, 60). A null kind throws NullPointerException at the switch.
     */
    public static Restriction toRestriction(RestrictionKind kind) {
        switch (kind) {
            case THREEFOLD:
                return new ThreeRestriction(3);
            case KINGS_15:
                return new CountRestriction(15);
            case KINGS_25:
                return new CountRestriction(25);
            // This is the only kind whose object takes no number.
            case KING_AGAINST_KING:
                return new NoRestriction();
            case SIXTEEN_MOVES:
                return new SixteenRestriction(16);
            case FIVE_MOVES:
                return new ShortRestriction(5);
            case PIECES_4_5:
                return new RangeRestriction(4, 5, 30);
            case PIECES_6_7:
                return new RangeRestriction(6, 7, 60);
            case FORTY_MOVES:
                return new FortyRestriction(40);
            // Only EIGHTY_MOVES reaches this branch, because every other constant has its own
            // case.
            default:
                return new EightyRestriction(80);
        }
    }
}
