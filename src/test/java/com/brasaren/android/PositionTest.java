/*
 * Sets up small positions from piece lists and compares sorted legal move names with expected
 * lists. It also plays moves by name and checks pieces, tower stacks, counters and game results
 * under many rule families. Helper at builds the text that parse accepts and asserts that format
 * gives the same text back. pos, play, assertNames and assertResult all build on it. Move names
 * use '-' for a step and ':' between the squares of a capture, as in "d4:b2".
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/**
 * The rules engine's moves and endings on small positions, rule family by rule family.
 */
public class PositionTest {
    /**
     * A position of rules r: side "W" or "B" to move, the counters text, and pieces such as "w@c3"
     * (a man), "B@h8" (a king) or "bW@e5" (a tower, bottom-up).
     */
    static Position at(Rules r, String side, String counters, String... pieces) throws SetupException {
        Position p = new Position(false);
        p.setRules(r);
        // cells is indexed [row][column], where row 0 is rank 1, and every square starts as ".".
        String[][] cells = new String[p.height()][p.width()];
        for (String[] row : cells) {
            Arrays.fill(row, ".");
        }
        for (String piece : pieces) {
            // For "bW@e5", what is "bW", the column is 'e' - 'a' = 4 and the row is 5 - 1 = 4.
            // Multi-letter pieces are bracketed as "[bW]", and parseInt also reads two-digit ranks
            // such as "j10".
            int at = piece.indexOf('@');
            String what = piece.substring(0, at);
            cells[Integer.parseInt(piece.substring(at + 2)) - 1][piece.charAt(at + 1) - 'a'] = what.length() > 1 ? "[" + what + "]" : what;
        }
        StringBuilder sb = new StringBuilder(side + ":");
        // Rows run from the top rank down, joined by '/'. The counters follow the last row after a
        // space, as in "W:......../.../........ 0 0 0".
        for (int y = p.height() - 1; y >= 0; y--) {
            sb.append(String.join("", cells[y])).append(y > 0 ? "/" : " " + counters);
        }
        p.parse(sb.toString());
        // A position built wrongly fails here, before any later assertion can be misled.
        assertEquals(sb.toString(), p.format());
        return p;
    }

    static Position pos(Rules r, String... pieces) throws SetupException {
        // White to move, with all three counters at zero.
        return at(r, "W", "0 0 0", pieces);
    }

    static List<String> names(Position p) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < p.countMoves(); i++) {
            names.add(p.moveName(i));
        }
        // Sorted, so comparisons ignore the order in which the engine lists moves.
        Collections.sort(names);
        return names;
    }

    static Position play(Position p, String name) {
        // Plays on the given Position and returns it, so calls chain on one board.
        for (int i = 0; i < p.countMoves(); i++) {
            if (p.moveName(i).equals(name)) {
                p.play(i);
                return p;
            }
        }
        throw new AssertionError(name + " not in " + names(p));
    }

    static void assertNames(Position p, String... expected) {
        List<String> sorted = new ArrayList<>(Arrays.asList(expected));
        Collections.sort(sorted);
        assertEquals(sorted, names(p));
    }

    static void assertResult(Position p, GameOutcome outcome, RestrictionKind kind) {
        // result takes the formatted texts of earlier positions, and an empty list means no
        // repetition can be seen.
        GameResult result = p.result(Collections.<String>emptyList());
        assertEquals(outcome, result.outcome);
        assertEquals(kind, result.restrictionKind);
    }

    @Test
    public void menCaptureInTheirDirections() throws SetupException {
        // A Russian man captures backwards from d4 over c3 to b2, while the checkers man can only
        // step forward.
        assertNames(pos(Rules.RUSSIAN, "w@d4", "b@c3"), "d4:b2");
        assertNames(pos(Rules.CHECKERS, "w@d4", "b@c3"), "d4-c5", "d4-e5");
        // Turkish men capture forward and sideways, never back; Armenian men step but never capture diagonally.
        assertNames(pos(Rules.TURKISH, "w@d4", "b@e4", "b@d3"), "d4:f4");
        assertNames(pos(Rules.ARMENIAN, "w@d4", "b@e5", "b@d3"), "d4-c4", "d4-c5", "d4-d5", "d4-e4");
        assertNames(pos(Rules.GOTHIC, "w@d4", "b@e5"), "d4:f6");
        // Points are zero-based (column, row), so d4 is (3, 3) and b2 is (1, 1).
        Point[] path = pos(Rules.RUSSIAN, "w@d4", "b@c3").movePath(0);
        assertEquals(Arrays.asList(new Point(3, 3), new Point(1, 1)), Arrays.asList(path));
    }

    @Test
    public void flyingShortAndThaiKings() throws SetupException {
        // The king jumps c3 and may stop on any free square behind it, from d4 to h8.
        assertNames(pos(Rules.RUSSIAN, "W@a1", "b@c3"), "a1:d4", "a1:e5", "a1:f6", "a1:g7", "a1:h8");
        // A flying king must land where it can capture on.
        assertNames(pos(Rules.RUSSIAN, "W@a1", "b@c3", "b@f4"), "a1:e5:g3", "a1:e5:h2");
        // A Lika king moves one square, or jumps to the square right behind an adjacent piece.
        assertNames(pos(Rules.LIKA, "W@a1", "b@c3"), "a1-b2");
        assertNames(pos(Rules.LIKA, "W@a1", "b@b2"), "a1:c3");
        // A Thai king lands only on the square right behind the piece it takes.
        assertNames(pos(Rules.THAI, "W@a1", "b@c3"), "a1:d4");
        // A taken piece stays until the move ends, so the king cannot pass back over it.
        assertNames(pos(Rules.RUSSIAN, "W@d4", "b@f6", "b@b2"), "d4:a1", "d4:g7", "d4:h8");
    }

    @Test
    public void choiceOfCaptures() throws SetupException {
        String[] twoWays = {"w@e3", "b@d4", "b@f4", "b@h6"};
        // On the 10-wide international board, e3:g5 goes on over h6 to i7, and only that two-piece
        // capture remains. Russian has no i file, so both single captures are allowed.
        assertNames(pos(Rules.INTERNATIONAL, twoWays), "e3:g5:i7");
        assertNames(pos(Rules.RUSSIAN, twoWays), "e3:c5", "e3:g5");
        // Spanish: as many kings as possible; Mozambican takes either.
        assertNames(pos(Rules.SPANISH, "w@d3", "b@c4", "B@e4"), "d3:f5");
        assertNames(pos(Rules.MOZAMBICAN, "w@d3", "b@c4", "B@e4"), "d3:b5", "d3:f5");
        // Italian men never take a king, and a king's capture goes first.
        assertNames(pos(Rules.ITALIAN, "w@d3", "b@c4", "B@e4"), "d3:b5");
        assertNames(pos(Rules.ITALIAN, "W@f3", "w@d3", "b@c4", "b@g4"), "f3:h5");
        assertNames(pos(Rules.SPANISH, "W@f3", "w@d3", "b@c4", "b@g4"), "d3:b5", "f3:h5");
        // Czech: a king that can capture must.
        String[] kingAndMan = {"w@a3", "b@b4", "W@h2", "b@g3"};
        assertNames(pos(Rules.CZECH, kingAndMan), "h2:b8", "h2:c7", "h2:d6", "h2:e5", "h2:f4");
        // Under Filipino rules the same setup gives six moves, not only the king's five captures.
        assertEquals(6, pos(Rules.FILIPINO, kingAndMan).countMoves());
    }

    @Test
    public void promotionKinds() throws SetupException {
        String[] through = {"w@d6", "b@e7", "b@g7"};
        // Russian: the man crowned on f8 goes on capturing as a king.
        assertTrue(play(pos(Rules.RUSSIAN, through), "d6:f8:h6").get(7, 5).isKing());
        // Brazilian: it goes on as a man and is crowned only if it ends on the far row.
        assertFalse(play(pos(Rules.BRAZILIAN_GERMAN, through), "d6:f8:h6").get(7, 5).isKing());
        // get(5, 7) is f8, the far row.
        assertTrue(play(pos(Rules.BRAZILIAN_GERMAN, "w@d6", "b@e7"), "d6:f8").get(5, 7).isKing());
        // Checkers: reaching the far row ends the capture.
        assertNames(pos(Rules.CHECKERS, "w@b6", "b@c7", "b@e7"), "b6:d8");
        // A plain step onto the far row also crowns.
        assertTrue(play(pos(Rules.RUSSIAN, "w@a7"), "a7-b8").get(1, 7).isKing());
    }

    @Test
    public void towersTakeOnlyTheTopPiece() throws SetupException {
        // c3 holds a black man under a white one. The whole tower moves to e5 and takes d4's top
        // black man under it, giving [bbw]. d4 keeps its white man, and black is to move with the
        // third counter at 1.
        Position p = play(pos(Rules.TOWERS, "bw@c3", "wb@d4"), "c3:e5");
        BoardCode left = p.get(3, 3), tower = p.get(4, 4);
        assertTrue(left.isWhite() && left.size() == 1 && !left.isKing());
        assertEquals(3, tower.size());
        assertEquals(2, tower.bottomCount);
        assertFalse(tower.swapped);
        assertTrue(tower.isWhite() && !tower.isWhite(0) && !tower.isWhite(1));
        assertEquals("B:......../......../......../....[bbw].../...w..../......../......../........ 0 0 1", p.format());
        // A white man under a black king: the white run is the lower one.
        BoardCode swapped = pos(Rules.LASKA, "wB@d4").get(3, 3);
        assertTrue(swapped.swapped && swapped.isKing() && !swapped.isWhite() && swapped.isWhite(0));
        // get gives null for an empty square, here a1.
        assertNull(p.get(0, 0));
    }

    @Test
    public void stavropolMovesOpponentMen() throws SetupException {
        // White may also move the black man on f6, but not the black king on h8.
        assertNames(pos(Rules.STAVROPOL, "w@c3", "b@f6", "B@h8"), "c3-b4", "c3-d4", "f6-e5", "f6-g5");
        assertNames(pos(Rules.RUSSIAN, "w@c3", "b@f6"), "c3-b4", "c3-d4");
        // Capturing is still compulsory, and it overrides moving the opponent's man.
        assertNames(pos(Rules.STAVROPOL, "w@c3", "b@d4"), "c3:e5");
        // Moving the black man from h2 onto g1, black's far row, crowns it.
        assertTrue(play(pos(Rules.STAVROPOL, "w@c3", "b@h2"), "h2-g1").get(6, 0).isKing());
        // A side with no piece of its own has lost.
        assertResult(pos(Rules.STAVROPOL, "b@f6"), GameOutcome.BLACK_WINS, null);
    }

    @Test
    public void immediateRemovalAndNoTurningBack() throws SetupException {
        // Turkish: no capture back along the line just taken.
        assertNames(pos(Rules.TURKISH, "W@d4", "b@d6", "b@d2"), "d4:d1", "d4:d7", "d4:d8");
        // Croda: the taken piece leaves at once, so the king passes back over its square.
        assertNames(pos(Rules.CRODA, "W@d4", "b@d6", "b@d2"), "d4:d1:d7", "d4:d1:d8", "d4:d7:d1", "d4:d8:d1");
    }

    @Test
    public void winsAndLosses() throws SetupException {
        // White has no pieces, which is a loss in Russian and a win in giveaway.
        assertResult(pos(Rules.RUSSIAN, "b@a7"), GameOutcome.BLACK_WINS, null);
        assertResult(pos(Rules.GIVEAWAY, "b@a7"), GameOutcome.WHITE_WINS, null);
        // White's only man is blocked by b2 with c3 behind it, and having no move loses.
        assertResult(pos(Rules.RUSSIAN, "w@a1", "b@b2", "b@c3"), GameOutcome.BLACK_WINS, null);
        assertResult(at(Rules.TOWERS_GIVEAWAY, "B", "0 0 0", "w@a1"), GameOutcome.BLACK_WINS, null);
        // The first mover of CHECKERS is named Black.
        GameResult named = at(Rules.CHECKERS, "B", "0 0 0", "w@a1").result(Collections.<String>emptyList());
        assertEquals(GameOutcome.BLACK_WINS, named.outcome);
        // The outcome is BLACK_WINS, yet the winner is the player seated as white.
        assertEquals(PlayerColor.PLAYER_WHITE, named.winner);
        assertTrue(pos(Rules.RUSSIAN, "w@a1", "b@h8").result(Collections.<String>emptyList()).inProgress());
    }

    @Test
    public void corners() throws SetupException {
        // Pieces step along rows and columns, or hop over a neighbour, chaining as in a1-a3-a5
        // over a2 and a4.
        assertNames(pos(Rules.CORNERS9, "w@a1", "b@a2", "w@a4", "w@b1"), "a1-a3", "a1-a3-a5", "a1-c1", "a4-a3", "a4-a5", "a4-b4", "b1-b2", "b1-c1");
        String[] whiteIn = {"w@f6", "w@g6", "w@h6", "w@f7", "w@g7", "w@h7", "w@f8", "w@g8", "w@h8", "b@d4"};
        String[] blackIn = {"b@a1", "b@b1", "b@c1", "b@a2", "b@b2", "b@c2", "b@a3", "b@b3", "b@c3"};
        // both is white's nine corner squares (without d4) plus black's nine.
        List<String> both = new ArrayList<>(Arrays.asList(whiteIn).subList(0, 9));
        both.addAll(Arrays.asList(blackIn));
        // The first to fill the other's corner wins, unless the second mover fills it on its next move.
        assertResult(at(Rules.CORNERS9, "B", "0 0 41", whiteIn), GameOutcome.UNCOMPLETED, null);
        // At counter 41 with black to move the game is still uncompleted. At 42 with white to
        // move, white wins, and when both corners are full it is a draw.
        assertResult(at(Rules.CORNERS9, "W", "0 0 42", whiteIn), GameOutcome.WHITE_WINS, null);
        assertResult(at(Rules.CORNERS9, "W", "0 0 42", both.toArray(new String[0])), GameOutcome.DRAW, null);
        assertResult(at(Rules.CORNERS9, "W", "0 0 42", blackIn), GameOutcome.BLACK_WINS, null);
        // A piece still at home after its side's 40th move loses; after move 80 the corners are counted.
        assertResult(at(Rules.CORNERS9, "B", "0 0 79", "w@a1", "b@d4"), GameOutcome.BLACK_WINS, RestrictionKind.FORTY_MOVES);
        assertResult(at(Rules.CORNERS9, "W", "0 0 80", "w@d4", "b@h8"), GameOutcome.WHITE_WINS, RestrictionKind.FORTY_MOVES);
        // The same black man on h8 only loses once the counter reaches 80.
        assertResult(at(Rules.CORNERS9, "B", "0 0 79", "w@d4", "b@h8"), GameOutcome.UNCOMPLETED, null);
        // In CORNERS12 at 160, the corners are counted. Two white men on h8 and g8 against black's
        // one on a1 wins, and one each is a draw.
        assertResult(at(Rules.CORNERS12, "W", "0 0 160", "w@h8", "w@g8", "b@a1"), GameOutcome.WHITE_WINS, RestrictionKind.EIGHTY_MOVES);
        assertResult(at(Rules.CORNERS12, "W", "0 0 160", "w@h8", "b@a1"), GameOutcome.DRAW, RestrictionKind.EIGHTY_MOVES);
    }

    @Test
    public void draws() throws SetupException {
        String[] three = {"W@a1", "B@h8", "b@h6"};
        // With the first counter at 30 it is a draw in Russian, and 50 in Malaysian. That is 15
        // and 25 moves per side, as KINGS_15 and KINGS_25 say.
        assertResult(at(Rules.RUSSIAN, "W", "29 0 0", three), GameOutcome.UNCOMPLETED, null);
        assertResult(at(Rules.RUSSIAN, "W", "30 0 0", three), GameOutcome.DRAW, RestrictionKind.KINGS_15);
        assertResult(at(Rules.MALAYSIAN, "W", "49 0 0", three), GameOutcome.UNCOMPLETED, null);
        assertResult(at(Rules.MALAYSIAN, "W", "50 0 0", three), GameOutcome.DRAW, RestrictionKind.KINGS_25);
        assertResult(pos(Rules.RUSSIAN, "W@a1", "B@h8"), GameOutcome.DRAW, RestrictionKind.KING_AGAINST_KING);
        // 4-7 pieces with kings on both sides: 30 and 60 moves instead of 15.
        String[] four = {"W@a1", "w@c1", "B@h8", "b@h6"};
        // With four pieces the draw comes at 60, and with six at 120.
        assertResult(at(Rules.RUSSIAN, "W", "59 0 0", four), GameOutcome.UNCOMPLETED, null);
        assertResult(at(Rules.RUSSIAN, "W", "60 0 0", four), GameOutcome.DRAW, RestrictionKind.PIECES_4_5);
        String[] six = {"W@a1", "w@c1", "w@e1", "B@h8", "b@h6", "b@f8"};
        assertResult(at(Rules.RUSSIAN, "W", "119 0 0", six), GameOutcome.UNCOMPLETED, null);
        assertResult(at(Rules.RUSSIAN, "W", "120 0 0", six), GameOutcome.DRAW, RestrictionKind.PIECES_6_7);
        // INTERNATIONAL: three with a king against a lone king in 16 moves, two in 5.
        String[] intl = {"W@a3", "w@c1", "w@e1", "B@j10"};
        // Here the second counter decides: 32 is 16 moves each and 10 is five each.
        assertResult(at(Rules.INTERNATIONAL, "W", "0 31 0", intl), GameOutcome.UNCOMPLETED, null);
        assertResult(at(Rules.INTERNATIONAL, "W", "0 32 0", intl), GameOutcome.DRAW, RestrictionKind.SIXTEEN_MOVES);
        assertResult(at(Rules.INTERNATIONAL, "W", "0 10 0", "W@a1", "w@c1", "B@j10"), GameOutcome.DRAW, RestrictionKind.FIVE_MOVES);
        // The counters as moves are played: a king move counts, a man's move starts again.
        Position p = play(at(Rules.INTERNATIONAL, "W", "3 5 0", intl), "a3-b4");
        assertTrue(p.format().endsWith(" 4 6 1"));
        assertTrue(play(p, "j10-i9").format().endsWith(" 5 7 2"));
        assertTrue(play(p, "c1-d2").format().endsWith(" 0 8 3"));
        // Threefold repetition.
        Position q = pos(Rules.RUSSIAN, "W@g1", "w@a1", "B@b8", "b@h6");
        List<String> previous = new ArrayList<>();
        for (String move : new String[] {"g1-h2", "b8-a7", "h2-g1", "a7-b8", "g1-h2", "b8-a7", "h2-g1", "a7-b8"}) {
            assertTrue(q.result(previous).inProgress());
            previous.add(q.format());
            play(q, move);
        }
        GameResult result = q.result(previous);
        assertEquals(GameOutcome.DRAW, result.outcome);
        assertEquals(RestrictionKind.THREEFOLD, result.restrictionKind);
    }

    @Test(expected = SetupException.class)
    public void parseRefusesAPieceOnALightSquare() throws SetupException {
        // a2 is a light square in Russian, so parse throws SetupException.
        pos(Rules.RUSSIAN, "w@a2");
    }
}
