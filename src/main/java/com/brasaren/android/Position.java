/*
 * Keeps a draughts position on a bordered int array, with the pieces under each tower top packed
 * into a parallel long array. Piece counts, an incremental XOR hash and the draw counters are kept
 * current through set, which every board change passes through. Generation lifts each piece of the
 * side to move and follows capture chains recursively, marking taken pieces HIT, then filters the
 * chains by the rules' choice keys. make and unmake apply and restore a Move's recorded square
 * changes. The search is negamax alpha-beta over the same generator, with history-ordered moves, a
 * followed line and repetition checks on per-ply hashes.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The rules engine: a position under one Rules set, its legal moves, how the game stands, and
 * the computer's search. What the game model and ParallelSearch call:
 * <ul>
 * <li>{@code new Position(search)}: true for the engines ParallelSearch drives (they keep search
 * tables), false for the game model. {@code setRules(r)} sets the rules and their start position.
 * <li>{@code format()} gives the position text and {@code parse(text)} reads it back (or throws
 * SetupException): "W:" or "B:" for the side to move (W is the first mover), the rows from the
 * last down to row 1 joined by '/', one character per column ('.' empty, w/W a white man/king,
 * b/B a black one, a tower bottom-up in brackets as in [bbW]), then, after spaces, the plies since
 * the last capture or man's move, the plies spent in the current 16- or 5-move ending, and the
 * plies played. {@code startPosition(r)} is the start of a game.
 * <li>{@code countMoves()}, {@code moveName(i)}, {@code movePath(i)}, {@code play(i)}: the legal
 * moves of the side to move, numbered as alphaBeta numbers its root moves. A name is the squares
 * visited joined by '-', or by ':' for a capture ("c3-d4", "c3:e5:g3"; columns a.. from the left,
 * rows 1.. from the first mover's side, "a10" on big boards); the path gives them as Points (x
 * the column, y the row, from 0). Each leg of a capture takes the one piece it jumps, so the
 * squares visited tell every move apart.
 * <li>{@code width()}, {@code height()}, {@code isPlayable(x, y)}, {@code get(x, y)} (null when
 * empty), {@code isWhiteTurn()} (white is the first mover, whatever reverseColors names it).
 * <li>{@code result(previous)}: how the game stands; previous holds format() of every earlier
 * position, oldest first, for the threefold repetition.
 * <li>{@code alphaBeta(moveIndex, path, depth, extendedDepth, alpha, beta)}: the score, for the
 * side to move, of root move moveIndex searched depth plies, and on through forced captures up to
 * extendedDepth plies. path receives the principal variation (the move index of each ply, from
 * the root move, -1 ending a shorter line) and, unless path[0] is -1, gives the line to try
 * first. Beyond 99900 in magnitude the game is decided; cancelled stops the search at once.
 * </ul>
 */
public final class Position {
    /**
     * A square holds a colour bit, plus KING for a king: 1 and 2 are men, 5 and 6 kings. HIT is
     * added, only while captures are generated, to a piece already jumped in the chain. OFF fills
     * the border and unplayable squares, so every scan stops at the board's edge.
     */
    private static final int WHITE = 1, BLACK = 2, KING = 4, HIT = 8, OFF = -1;
    /**
     * Scores near WIN mark a decided game, less the ply it is reached at. NONE to DRAWN are what
     * ending returns. MAX_PLY sizes the capture and search arrays.
     */
    private static final int WIN = 100000, MAX_PLY = 64, NONE = 0, WHITE_WON = 1, BLACK_WON = 2, DRAWN = 3;
    /**
     * Hash keys by square * 8 + piece code; entry 0 is the side to move.
     */
    private static final long[] KEYS = new long[14 * 14 * 8];

    static {
        // KEYS is sized for 14 * 14 cells, a board up to 12 by 12 inside its one-square border,
        // times 8 codes; slot s * 8 also multiplies the packed tower under square s. The fixed
        // seed gives every Position and every run the same keys.
        Random random = new Random(1);
        for (int i = 0; i < KEYS.length; i++) {
            KEYS[i] = random.nextLong();
        }
    }

    /**
     * One legal move: the squares it visits and the contents it leaves on the squares it changes.
     */
    private static final class Move {
        final int[] path;
        final boolean capture;
        /**
         * sq and val list the squares a move changes and what it leaves there; make stores the
         * previous contents in oldVal and oldUnd.
         */
        final int[] sq, val, oldVal;
        final long[] und, oldUnd;
        /**
         * size counts the changes recorded so far; oldQuiet and oldSpecial keep the counters that
         * make overwrote, for unmake.
         */
        int size, taken, kingsTaken, oldQuiet, oldSpecial;
        boolean byKing, manMove;

        /**
         * changes is the room for puts: 2 for a simple move, or pieces taken plus 2 for a capture.
         */
        Move(int[] path, boolean capture, int changes) {
            this.path = path;
            this.capture = capture;
            sq = new int[changes];
            val = new int[changes];
            oldVal = new int[changes];
            und = new long[changes];
            oldUnd = new long[changes];
        }

        void put(int square, int code, long below) {
            sq[size] = square;
            val[size] = code;
            und[size++] = below;
        }

        /**
         * The capture choice keys: pieces taken, taken by a king, kings taken.
         */
        int key(int kind) {
            // Example: a king's capture of two pieces, one of them a king, gives keys 2, 1 and 1.
            return kind == 0 ? taken : kind == 1 ? (byKing ? 1 : 0) : kingsTaken;
        }
    }

    /**
     * Volatile so another thread can stop a running search; search reads it at every node.
     */
    public volatile boolean cancelled;
    private final boolean search;
    private Rules rules;
    /**
     * stride is width + 2, one border column on each side. startCount is the number of white men
     * at the start, the most pieces parse allows for either colour.
     */
    private int width, height, stride, startCount;
    /**
     * The squares with a border of OFF around them; a square holds 0 or the top piece's code.
     */
    private int[] board;
    /**
     * Towers only: the pieces under the top, 5 bits of count, then 2 bits (black, king) each,
     * bottom-up.
     */
    private long[] under;
    /**
     * Playable square indices, row by row from row 0 and left to right; this is the outer order of
     * generation, and so of move numbering.
     */
    private int[] squares;
    /**
     * Index 0 is white's set and 1 black's, picked by (code & 3) - 1. Men step with manSteps and
     * capture with manJumps; kings use kingDirs for both.
     */
    private int[][] manSteps, manJumps;
    private int[] kingDirs;
    private boolean whiteTurn;
    /**
     * quiet counts plies since a capture or a man's move. special counts plies spent in one
     * lone-king category. prisoners is the number of pieces held under tower tops.
     */
    private int quiet, special, ply, prisoners;
    /**
     * Indexed by piece code, so count[WHITE | KING] is the number of white kings.
     */
    private final int[] count = new int[8];
    private long hash;
    /**
     * The cached legal moves; null once a change has made them stale.
     */
    private List<Move> moves;
    private RestrictionKind endKind;
    // The capture sequence being built, and the corners' jump search.
    private final int[] seqPath = new int[MAX_PLY], seqHit = new int[MAX_PLY], seqCode = new int[MAX_PLY];
    /**
     * moverCode is the piece whose captures are being built. stamp, seen and prev run the corners'
     * hop search without clearing seen between calls.
     */
    private int moverCode, stamp;
    private int[] seen, prev;
    // Search state.
    private int limit;
    /**
     * history scores cut-offs by from * board.length + to. pv and pvLen form a triangular table in
     * which pv[p] holds the line from ply p. hashes keeps the hash at each ply of the line being
     * searched.
     */
    private int[] line, history, pvLen;
    private int[][] pv;
    private long[] hashes;
    /**
     * True while the node being searched still lies on the line passed in path.
     */
    private boolean follow;

    public Position(boolean search) {
        this.search = search;
    }

    /**
     * Resets to the start position of r and reallocates every array, so a Position must get rules
     * before any other call.
     */
    public void setRules(Rules r) {
        rules = r;
        width = r.width;
        height = r.height;
        stride = width + 2;
        board = new int[stride * (height + 2)];
        under = new long[board.length];
        seen = new int[board.length];
        prev = new int[board.length];
        // Only engines built with search true get these tables, which alphaBeta needs.
        if (search) {
            history = new int[board.length * board.length];
            pv = new int[MAX_PLY][MAX_PLY];
            pvLen = new int[MAX_PLY];
            hashes = new long[MAX_PLY];
        }
        // Every cell is OFF first; the playable squares are then set to a piece or 0 below.
        Arrays.fill(board, OFF);
        int n = 0;
        squares = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A squares value of 2 makes every square playable. Otherwise the playable squares
                // are those with (x + y) % 2 equal to r.squares, so 0 makes a1 playable.
                if (r.squares == 2 || (x + y) % 2 == r.squares) {
                    squares[n++] = sq(x, y);
                }
            }
        }
        squares = Arrays.copyOf(squares, n);
        int[][] diag = {{-1, 1}, {1, 1}}, orth = {{0, 1}, {-1, 0}, {1, 0}}, eight = {{0, 1}, {-1, 0}, {1, 0}, {-1, 1}, {1, 1}};
        int[][] rook = {{0, 1}, {0, -1}, {-1, 0}, {1, 0}}, bishop = {{-1, 1}, {1, 1}, {-1, -1}, {1, -1}};
        int[][] queen = {{0, 1}, {0, -1}, {-1, 0}, {1, 0}, {-1, 1}, {1, 1}, {-1, -1}, {1, -1}};
        // Men's step vectors: the corners game steps like a rook, orth boards step straight
        // (adding diagonals with diagStep), and the usual games step forward diagonally. Men
        // capture in every diagonal direction unless menFwd.
        int[][] steps = r.corner > 0 ? rook : r.eight ? eight : r.orth ? (r.diagStep ? eight : orth) : diag;
        int[][] jumps = r.eight ? eight : r.orth ? orth : r.menFwd ? diag : bishop;
        // Each vector set is turned once for white, where forward is up, and once for black, where
        // forward is down.
        manSteps = new int[][] {dirs(steps, 1), dirs(steps, -1)};
        manJumps = new int[][] {dirs(jumps, 1), dirs(jumps, -1)};
        kingDirs = dirs(r.eight ? queen : r.orth ? rook : bishop, 1);
        for (int s : squares) {
            int x = x(s), y = y(s), back = height - 1 - y;
            if (r.corner > 0) {
                // Corners: white fills the first r.corner columns of rows 0 to 2, and black the
                // mirrored block at the top right.
                board[s] = x < r.corner && y < 3 ? WHITE : x >= width - r.corner && back < 3 ? BLACK : 0;
            } else if (r.diagonalStart) {
                // Diagonal start: white on squares whose column exceeds the row, black on the
                // others; the main diagonal stays empty.
                board[s] = x > y ? WHITE : x < y ? BLACK : 0;
            } else {
                // Otherwise white fills rows firstRow to lastRow, and black the same rows counted
                // from its own side.
                board[s] = y >= r.firstRow && y <= r.lastRow ? WHITE : back >= r.firstRow && back <= r.lastRow ? BLACK : 0;
            }
        }
        whiteTurn = true;
        quiet = special = ply = 0;
        recount();
        startCount = count[WHITE];
    }

    /**
     * The square steps of (column, row) vectors, rows counted towards forward.
     */
    private int[] dirs(int[][] vectors, int forward) {
        int[] result = new int[vectors.length];
        for (int i = 0; i < result.length; i++) {
            // Example: on a board 8 wide (stride 10), the vector (1, 1) gives 11 for white and -9
            // for black.
            result[i] = vectors[i][1] * forward * stride + vectors[i][0];
        }
        return result;
    }

    private int sq(int x, int y) {
        // Example: with stride 10, a1 is 11 and h8 is 88; the array's first row and column are
        // border.
        return (y + 1) * stride + x + 1;
    }

    private int x(int s) {
        // Inverse of sq: 11 gives x 0, y 0.
        return s % stride - 1;
    }

    private int y(int s) {
        return s / stride - 1;
    }

    private int farRow(int code) {
        return (code & WHITE) != 0 ? height - 1 : 0;
    }

    public static String startPosition(Rules r) {
        Position position = new Position(false);
        position.setRules(r);
        return position.format();
    }

    //*** Position text ***********************************************************************************

    public String format() {
        StringBuilder sb = new StringBuilder(whiteTurn ? "W:" : "B:");
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int s = sq(x, y), c = board[s];
                long u = under[s];
                if (c <= 0) {
                    sb.append('.');
                } else if (u == 0) {
                    sb.append(".wb..WB".charAt(c));
                } else {
                    // A tower is written bottom-up, then its top, inside brackets: [bbW] is a
                    // white king on two black men.
                    sb.append('[');
                    for (int i = 0; i < size(u); i++) {
                        sb.append(".wb..WB".charAt(piece(u, i)));
                    }
                    sb.append(".wb..WB".charAt(c)).append(']');
                }
            }
            if (y > 0) {
                sb.append('/');
            }
        }
        return sb.append(' ').append(quiet).append(' ').append(special).append(' ').append(ply).toString();
    }

    public void parse(String text) throws SetupException {
        String[] parts = text.trim().split(" +");
        // Rows follow the two-character prefix. The -1 limit keeps empty trailing strings, so a
        // missing last row still fails the width check.
        String[] rows = parts[0].length() > 2 && parts[0].charAt(1) == ':' ? parts[0].substring(2).split("/", -1) : new String[0];
        // Rejects a wrong row count, a field count other than four, or a side letter other than W
        // or B.
        if (rows.length != height || parts.length != 4 || "WB".indexOf(parts[0].charAt(0)) < 0) {
            throw new SetupException(PositionError.INVALID_POSITION);
        }
        // The board is cleared before reading, so text rejected later leaves the rows read so far
        // and the old counters.
        for (int s : squares) {
            board[s] = 0;
            under[s] = 0;
        }
        for (int y = height - 1; y >= 0; y--) {
            String row = rows[height - 1 - y];
            int x = 0;
            for (int i = 0; i < row.length(); i++, x++) {
                // Past the width, s is 0, a border cell; it only reaches the error below.
                int s = x < width ? sq(x, y) : 0;
                char ch = row.charAt(i);
                if (ch == '.' && x < width) {
                    continue;
                }
                if (x >= width || board[s] == OFF) {
                    throw new SetupException(PositionError.INVALID_POSITION);
                }
                // Without towers, a '[' falls through to code, which rejects it.
                if (ch == '[' && rules.towers) {
                    int end = row.indexOf(']', i);
                    // Catches a missing ']' (indexOf gives -1) and "[]"; "[W]" reads as a single
                    // piece.
                    if (end < i + 2) {
                        throw new SetupException(PositionError.INVALID_POSITION);
                    }
                    // Every character inside the brackets but the last goes under the top, bottom
                    // first.
                    for (int j = i + 1; j < end - 1; j++) {
                        under[s] = pushTop(under[s], code(row.charAt(j)));
                    }
                    board[s] = code(row.charAt(end - 1));
                    i = end;
                } else {
                    board[s] = code(ch);
                }
            }
            // Each row must come to exactly width columns, with a tower counting as one.
            if (x != width) {
                throw new SetupException(PositionError.INVALID_POSITION);
            }
        }
        try {
            quiet = Integer.parseInt(parts[1]);
            special = Integer.parseInt(parts[2]);
            ply = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            throw new SetupException(PositionError.INVALID_PARAMETERS);
        }
        whiteTurn = parts[0].charAt(0) == 'W';
        recount();
        int[] pieces = new int[3];
        for (int s : squares) {
            if (board[s] > 0) {
                // Tops and tower pieces are tallied by colour (code & 3), kings together with men.
                pieces[board[s] & 3]++;
                for (int i = 0; i < size(under[s]); i++) {
                    pieces[piece(under[s], i) & 3]++;
                }
            }
        }
        // Example: with 12 men each at the start, 13 white pieces on the board and in towers are
        // rejected.
        if (pieces[WHITE] > startCount || pieces[BLACK] > startCount) {
            throw new SetupException(PositionError.TOO_MANY_DRAUGHTS);
        }
        if (search) {
            // Cut-off history learned in another position is dropped.
            Arrays.fill(history, 0);
        }
    }

    private static int code(char ch) throws SetupException {
        int code = ".wb..WB".indexOf(ch);
        // '.' maps to 0 and any unknown character to -1; both are rejected.
        if (code <= 0) {
            throw new SetupException(PositionError.INVALID_POSITION);
        }
        return code;
    }

    /**
     * Counts the pieces and hashes the board anew.
     */
    private void recount() {
        Arrays.fill(count, 0);
        // The hash starts with KEYS[0] when black is to move, the same toggle make applies.
        hash = whiteTurn ? 0 : KEYS[0];
        prisoners = 0;
        moves = null;
        for (int s : squares) {
            int c = board[s];
            // Emptying the square first keeps set from subtracting a piece that was never counted.
            board[s] = 0;
            set(s, c, under[s]);
        }
    }

    //*** Towers ******************************************************************************************

    private static int size(long u) {
        return (int) u & 31;
    }

    private static int piece(long u, int i) {
        // Bit 0 of each 2-bit field marks black and bit 1 a king; level i sits at bit 5 + 2i.
        // Example: 162 holds black men at levels 0 and 1.
        int p = (int) (u >>> 5 + 2 * i) & 3;
        return ((p & 1) != 0 ? BLACK : WHITE) | ((p & 2) != 0 ? KING : 0);
    }

    private static long bits(int code) {
        return ((code & BLACK) != 0 ? 1 : 0) | ((code & KING) != 0 ? 2 : 0);
    }

    private static long pushTop(long u, int code) {
        // Adds at level size(u) and raises the count: pushTop(0, black man) is 33, and a second
        // black man makes 162.
        return (u & ~31L) | bits(code) << 5 + 2 * size(u) | (size(u) + 1);
    }

    private static long pushBottom(long u, int code) {
        // Shifts every level up one and puts code at level 0: pushBottom(33, white king) is 194, a
        // white king below a black man.
        return ((u >>> 5) << 2 | bits(code)) << 5 | (size(u) + 1);
    }

    private static long pop(long u) {
        int n = size(u);
        // Keeps the bits below the top level and lowers the count: pop(162) is 33, and a one-piece
        // tower becomes 0.
        return n <= 1 ? 0 : (u & (1L << 5 + 2 * (n - 1)) - 1 & ~31L) | (n - 1);
    }

    private static int top(long u) {
        // The highest level, or 0 for no tower, which leaves a captured square empty.
        return size(u) == 0 ? 0 : piece(u, size(u) - 1);
    }

    //*** Board *******************************************************************************************

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean isPlayable(int x, int y) {
        return board[sq(x, y)] != OFF;
    }

    public boolean isWhiteTurn() {
        return whiteTurn;
    }

    public BoardCode get(int x, int y) {
        int s = sq(x, y), c = board[s];
        if (c <= 0) {
            return null;
        }
        long u = under[s];
        int n = size(u), bits = 0, whites = 0;
        // Walks the tower bottom-up, with the top last at level n; bit i of bits marks a king at
        // level i.
        for (int i = 0; i <= n; i++) {
            int p = i < n ? piece(u, i) : c;
            bits |= (p & KING) != 0 ? 1 << i : 0;
            whites += p & WHITE;
        }
        // The arguments are the king bits, the count of black pieces, the count of white pieces,
        // and whether a mixed tower has a white piece at the bottom.
        return new BoardCode(bits, n + 1 - whites, whites, whites > 0 && whites <= n && (piece(u, 0) & WHITE) != 0);
    }

    //*** Moves *******************************************************************************************

    private List<Move> legal() {
        // Generated on demand and kept until make, unmake or recount sets moves back to null.
        if (moves == null) {
            moves = generate();
        }
        return moves;
    }

    public int countMoves() {
        return legal().size();
    }

    public String moveName(int i) {
        Move m = legal().get(i);
        StringBuilder sb = new StringBuilder();
        for (int s : m.path) {
            if (sb.length() > 0) {
                sb.append(m.capture ? ':' : '-');
            }
            // Example: squares (2, 2) and (3, 3) give "c3-d4".
            sb.append((char) ('a' + x(s))).append(y(s) + 1);
        }
        return sb.toString();
    }

    public Point[] movePath(int i) {
        int[] path = legal().get(i).path;
        Point[] points = new Point[path.length];
        for (int j = 0; j < path.length; j++) {
            points[j] = new Point(x(path[j]), y(path[j]));
        }
        return points;
    }

    public void play(int i) {
        make(legal().get(i));
    }

    /**
     * The legal moves: the captures the rules let the side to move choose if it has any, else its
     * moves (and Stavropol's moves of the opponent's men, while it has a piece of its own).
     */
    private List<Move> generate() {
        List<Move> list = new ArrayList<>();
        int own = whiteTurn ? WHITE : BLACK;
        if (rules.corner == 0) {
            for (int s : squares) {
                int c = board[s];
                if (c > 0 && (c & own) != 0) {
                    // The mover is lifted off its square so a king can cross or land on it during
                    // the chain; it is put back afterwards.
                    board[s] = 0;
                    moverCode = c;
                    seqPath[0] = s;
                    jumps(list, s, c, 0, 0);
                    board[s] = c;
                }
            }
            if (!list.isEmpty()) {
                // Captures are compulsory: any capture rules out every plain move, and choose
                // keeps only the allowed captures.
                return choose(list);
            }
        }
        for (int s : squares) {
            // own ^ 3 is the opposing man's code, so Stavropol moves opposing men only, never
            // kings.
            if (board[s] > 0 && (board[s] & own) != 0 || rules.stavropol && board[s] == (own ^ 3) && count[own] + count[own | KING] > 0) {
                steps(list, s, board[s]);
            }
        }
        return list;
    }

    /**
     * Adds the capture sequences that go on from square at, where the piece, now code, has taken
     * n pieces, the last in direction lastDir; returns whether it can capture there.
     */
    private boolean jumps(List<Move> list, int at, int code, int n, int lastDir) {
        boolean king = (code & KING) != 0, found = false;
        int opp = (code & 3) ^ 3;
        for (int d : king ? kingDirs : manJumps[(code & 3) - 1]) {
            int v = at + d;
            // A flying king first slides over empty squares to the first piece in line.
            while (king && !rules.shortKings && board[v] == 0) {
                v += d;
            }
            int c = board[v];
            // Skipped: a reversal under noTurn, an empty, border or own square, a piece already
            // jumped (HIT), a piece with no empty square behind it, and a king when men may not
            // take kings.
            if (rules.noTurn && d == -lastDir || c <= 0 || (c & (opp | HIT)) != opp || board[v + d] != 0
                    || !king && rules.noKingCapture && (c & KING) != 0) {
                continue;
            }
            found = true;
            // With immediate removal the piece vanishes at once. Otherwise it stays as a HIT
            // obstacle that blocks lines and cannot be taken again.
            board[v] = rules.immediate ? 0 : c | HIT;
            seqHit[n] = v;
            seqCode[n] = c;
            // A flying king must land where it can go on capturing if it can anywhere.
            boolean more = false;
            // Pass 0 looks for a continuation from each landing square. Only if none exists does
            // pass 1 record the chain ending there, so a chain cannot stop while it can still
            // capture.
            for (int pass = 0; pass < 2 && !more; pass++) {
                for (int t = v + d; board[t] == 0; t += d) {
                    // A man reaching its far row under ENDS stops and is crowned, and under
                    // CONTINUES goes on as a king. Otherwise it goes on as a man and is crowned
                    // only if the chain ends there.
                    boolean far = !king && y(t) == farRow(code);
                    seqPath[n + 1] = t;
                    if (pass == 1) {
                        record(list, n + 1, far ? code | KING : code);
                    } else if (!(far && rules.promotion == Rules.ENDS)) {
                        more |= jumps(list, t, far && rules.promotion == Rules.CONTINUES ? code | KING : code, n + 1, d);
                    }
                    // Men, short kings and Thai kings land only on the square right behind the
                    // taken piece; flying kings try every empty square behind it.
                    if (!king || rules.shortKings || rules.thaiKings) {
                        break;
                    }
                }
            }
            // The jumped piece is restored for the next direction and for the caller's other
            // branches.
            board[v] = c;
        }
        return found;
    }

    /**
     * Adds the capture in seqPath/seqHit of n pieces, ending as code.
     */
    private void record(List<Move> list, int n, int code) {
        int from = seqPath[0];
        // The path keeps the n + 1 squares visited. Room is n + 2 changes: the start, each taken
        // square and the landing.
        Move m = new Move(Arrays.copyOf(seqPath, n + 1), true, n + 2);
        m.taken = n;
        // byKing is read from the piece that began the chain, so a man crowned mid-capture still
        // counts as a man.
        m.byKing = (moverCode & KING) != 0;
        m.manMove = !m.byKing;
        // The start is cleared first and the landing written last, so a chain ending on its own
        // start square leaves the piece there.
        m.put(from, 0, 0);
        long u = under[from];
        for (int i = 0; i < n; i++) {
            int v = seqHit[i], c = seqCode[i];
            m.kingsTaken += (c & KING) != 0 ? 1 : 0;
            if (rules.towers) {
                // In towers only the top piece is taken: the next level comes up on that square,
                // and the taken piece goes to the bottom of the capturing tower.
                m.put(v, top(under[v]), pop(under[v]));
                u = pushBottom(u, c);
            } else {
                m.put(v, 0, 0);
            }
        }
        m.put(seqPath[n], code, u);
        list.add(m);
    }

    /**
     * Keeps the captures the choice rules allow: the most pieces, then by a king, then the most
     * kings.
     */
    private List<Move> choose(List<Move> list) {
        // Each enabled key keeps the best moves among those still left. Example: with max set,
        // chains taking 2, 2 and 1 pieces leave the two 2s, and kingCaptures then prefers the one
        // made by a king.
        boolean[] rule = {rules.max, rules.kingCaptures, rules.kingsTaken};
        for (int kind = 0; kind < 3; kind++) {
            int best = 0;
            for (Move m : list) {
                best = Math.max(best, m.key(kind));
            }
            // Removing from the end keeps the indices still to visit valid.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (rule[kind] && list.get(i).key(kind) < best) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Adds the non-capture moves of the piece code on square s: steps, flying moves, and the
     * corners' chains of jumps (one path to each square).
     */
    private void steps(List<Move> list, int s, int c) {
        boolean king = (c & KING) != 0;
        // A fresh stamp marks this piece's reached squares without clearing seen.
        stamp++;
        seen[s] = stamp;
        for (int d : king ? kingDirs : manSteps[(c & 3) - 1]) {
            for (int t = s + d; board[t] == 0; t += d) {
                seen[t] = stamp;
                // A man stepping onto its far row is crowned, except in the corners game.
                simple(list, new int[] {s, t}, c, king || rules.corner > 0 || y(t) != farRow(c) ? c : c | KING);
                // Men and short kings move one square; flying kings may stop on every empty square
                // along the line.
                if (!king || rules.shortKings) {
                    break;
                }
            }
        }
        if (rules.corner > 0) {
            // Breadth-first hops over any single piece, own or opposing, to an empty square. A
            // square already reached by a step or a hop is skipped, so each target gets one move,
            // by its shortest chain.
            board[s] = 0;
            int[] queue = new int[squares.length];
            int head = 0, tail = 0;
            queue[tail++] = s;
            while (head < tail) {
                int a = queue[head++];
                // In the corners game this is the rook set, which covers all four directions for
                // either colour.
                for (int d : manSteps[0]) {
                    int t = a + 2 * d;
                    if (board[a + d] > 0 && board[t] == 0 && seen[t] != stamp) {
                        seen[t] = stamp;
                        prev[t] = a;
                        queue[tail++] = t;
                        int n = 1;
                        // Counts the squares back to s through prev: a two-hop chain gives 3.
                        for (int b = t; b != s; b = prev[b]) {
                            n++;
                        }
                        int[] path = new int[n];
                        for (int b = t; n > 0; b = prev[b]) {
                            path[--n] = b;
                        }
                        simple(list, path, c, c);
                    }
                }
            }
            board[s] = c;
        }
    }

    private void simple(List<Move> list, int[] path, int c, int code) {
        Move m = new Move(path, false, 2);
        // Read from the piece before any crowning, so a crowning step still resets quiet.
        m.manMove = (c & KING) == 0;
        m.put(path[0], 0, 0);
        m.put(path[path.length - 1], code, under[path[0]]);
        list.add(m);
    }

    private void make(Move m) {
        // The lone-king category before and after the move decides whether special goes on
        // counting.
        int before = category();
        m.oldQuiet = quiet;
        m.oldSpecial = special;
        for (int i = 0; i < m.size; i++) {
            m.oldVal[i] = board[m.sq[i]];
            m.oldUnd[i] = under[m.sq[i]];
            set(m.sq[i], m.val[i], m.und[i]);
        }
        whiteTurn = !whiteTurn;
        hash ^= KEYS[0];
        ply++;
        // A capture or a man's move resets quiet; a king's quiet move adds one.
        quiet = m.capture || m.manMove ? 0 : quiet + 1;
        int after = category();
        // Example: in a three-against-one-king ending, special rises by one each ply while the
        // category stays 1, and drops to 0 once a capture changes it.
        special = after != 0 && after == before ? special + 1 : 0;
        moves = null;
    }

    private void unmake(Move m) {
        // Restores in reverse order, so a square changed twice, as in a chain ending where it
        // began, gets its first contents back.
        for (int i = m.size - 1; i >= 0; i--) {
            set(m.sq[i], m.oldVal[i], m.oldUnd[i]);
        }
        whiteTurn = !whiteTurn;
        hash ^= KEYS[0];
        ply--;
        quiet = m.oldQuiet;
        special = m.oldSpecial;
        moves = null;
    }

    private void set(int s, int c, long u) {
        int old = board[s];
        // The old piece's count, prisoners and hash terms are removed before the new ones are
        // added. The hash term includes the tower value times its square's key, so towers change
        // the hash.
        if (old > 0) {
            count[old]--;
            prisoners -= size(under[s]);
            hash ^= KEYS[s * 8 + old] + under[s] * KEYS[s * 8];
        }
        board[s] = c;
        under[s] = u;
        if (c > 0) {
            count[c]++;
            prisoners += size(u);
            hash ^= KEYS[s * 8 + c] + u * KEYS[s * 8];
        }
    }

    //*** End of game *************************************************************************************

    /**
     * INTERNATIONAL family endings with a lone king: 1 when three pieces with a king face it, 2
     * for two with a king, else 0.
     */
    private int category() {
        int w = count[WHITE] + count[WHITE | KING], b = count[BLACK] + count[BLACK | KING];
        // Both sides must have a king, and one side must be down to a single piece, which is then
        // that king.
        if (!rules.intl || count[WHITE | KING] == 0 || count[BLACK | KING] == 0 || Math.min(w, b) != 1) {
            return 0;
        }
        return Math.max(w, b) == 3 ? 1 : Math.max(w, b) == 2 ? 2 : 0;
    }

    /**
     * How the game stands by the corners' rules and the draw counters, apart from the legal moves
     * and the repetition history: NONE while it goes on, else WHITE_WON, BLACK_WON or DRAWN with
     * endKind. A number of moves counts each side's moves (30 moves are 60 plies); outside the
     * INTERNATIONAL family, endings of 4-7 pieces with kings on both sides take the 30- and 60-move
     * draws in place of the 15-move one.
     */
    private int ending() {
        endKind = null;
        if (rules.corner > 0) {
            return cornersEnding();
        }
        // Pieces held under tower tops count toward these piece totals.
        int pieces = count[WHITE] + count[WHITE | KING] + count[BLACK] + count[BLACK | KING] + prisoners;
        boolean kings = count[WHITE | KING] > 0 && count[BLACK | KING] > 0, big = height >= 10;
        int cat = category();
        // Checks run in order and the first match names the draw; two kings alone draw at once.
        if (kings && pieces == 2) {
            endKind = RestrictionKind.KING_AGAINST_KING;
        } else if (cat == 1 && special >= 32) {
            endKind = RestrictionKind.SIXTEEN_MOVES;
        } else if (cat == 2 && special >= 10) {
            endKind = RestrictionKind.FIVE_MOVES;
        } else if (!rules.intl && kings && pieces >= 4 && pieces <= 7) {
            // Example: with 5 pieces and kings on both sides the draw comes at quiet 60 (30
            // moves), and with 7 pieces at 120. Such endings never take the 15- or 25-move draw.
            endKind = quiet < (pieces <= 5 ? 60 : 120) ? null : pieces <= 5 ? RestrictionKind.PIECES_4_5 : RestrictionKind.PIECES_6_7;
        } else if (quiet >= (big ? 50 : 30)) {
            // Example: on 8 rows, 30 quiet plies draw; on 10 rows or more it takes 50.
            endKind = big ? RestrictionKind.KINGS_25 : RestrictionKind.KINGS_15;
        }
        return endKind == null ? NONE : DRAWN;
    }

    private int cornersEnding() {
        int corner = rules.corner;
        // Pieces by colour in white's home (a1 side) and in black's.
        int[] low = new int[3], high = new int[3];
        // Counts the block of 3 rows by corner columns at each end, indexed by piece code, with 0
        // for empty.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < corner; x++) {
                low[Math.max(0, board[sq(x, y)])]++;
                high[Math.max(0, board[sq(width - 1 - x, height - 1 - y)])]++;
            }
        }
        // whiteFull means white fills black's home, and blackFull means black fills white's; with
        // corner 3 that is all 9 squares.
        boolean whiteFull = high[WHITE] == 3 * corner, blackFull = low[BLACK] == 3 * corner;
        // Black filling ends the game at once. White filling waits for white's turn, which gives
        // black one reply that can draw by filling too.
        if (blackFull || whiteFull && whiteTurn) {
            return whiteFull && blackFull ? DRAWN : whiteFull ? WHITE_WON : BLACK_WON;
        }
        // Ply 79 comes right after white's 40th move and ply 80 after black's; a side with a piece
        // still in its own home then loses.
        if (ply == 79 && low[WHITE] > 0 || ply == 80 && high[BLACK] > 0) {
            endKind = RestrictionKind.FORTY_MOVES;
            return ply == 79 ? BLACK_WON : WHITE_WON;
        }
        // From ply 160 on white's turn (80 moves each), the side with more pieces in its target
        // home wins.
        if (ply >= 160 && whiteTurn) {
            endKind = RestrictionKind.EIGHTY_MOVES;
            return high[WHITE] > low[BLACK] ? WHITE_WON : high[WHITE] < low[BLACK] ? BLACK_WON : DRAWN;
        }
        return NONE;
    }

    public GameResult result(List<String> previous) {
        int end = ending();
        if (end == NONE && legal().isEmpty()) {
            // With no legal moves the side to move loses, or wins in giveaway; white blocked on
            // move gives BLACK_WON, and endKind stays null.
            end = whiteTurn != rules.giveaway ? BLACK_WON : WHITE_WON;
        }
        if (end == NONE && rules.corner == 0) {
            String key = format();
            // The key is the side and the board only, without counters, so the same placement at
            // different counts still repeats.
            key = key.substring(0, key.indexOf(' '));
            int repeated = 0;
            for (String text : previous) {
                repeated += text.startsWith(key + ' ') ? 1 : 0;
            }
            // Two earlier matches plus the current position make three occurrences.
            if (repeated >= 2) {
                end = DRAWN;
                endKind = RestrictionKind.THREEFOLD;
            }
        }
        if (end == NONE) {
            return new GameResult(GameOutcome.UNCOMPLETED, null, null, null);
        }
        PlayerColor winner = end == DRAWN ? null : end == WHITE_WON ? PlayerColor.PLAYER_WHITE : PlayerColor.PLAYER_BLACK;
        // winner follows the first mover; outcome swaps the colour names under reverseColors.
        GameOutcome outcome = end == DRAWN ? GameOutcome.DRAW : (end == WHITE_WON) != rules.reverseColors ? GameOutcome.WHITE_WINS : GameOutcome.BLACK_WINS;
        return new GameResult(outcome, winner, null, endKind);
    }

    //*** Search ******************************************************************************************

    public int alphaBeta(int moveIndex, int[] path, int depth, int extendedDepth, int alpha, int beta) {
        // generate gives a fresh list in the order legal numbers, so moveIndex names the same move
        // as in moveName.
        Move m = generate().get(moveIndex);
        // Capped at MAX_PLY - 1 so ply indices stay inside the pv and hashes arrays.
        limit = Math.min(Math.max(depth, extendedDepth), MAX_PLY - 1);
        line = path;
        // The passed line guides ordering only when it starts with this root move.
        follow = path[0] == moveIndex;
        hashes[0] = hash;
        make(m);
        // Negamax: the child's score is the opponent's, so it is negated and the window flipped.
        int score = -search(1, depth - 1, -beta, -alpha);
        unmake(m);
        path[0] = moveIndex;
        for (int i = 1; i < path.length; i++) {
            // Example: a pvLen[1] of 3 gives path {moveIndex, pv[1][1], pv[1][2], -1, ...}.
            path[i] = i < pvLen[1] ? pv[1][i] : -1;
        }
        return score;
    }

    private int search(int ply, int depth, int alpha, int beta) {
        pvLen[ply] = ply;
        if (cancelled) {
            // A cancelled search returns 0 at every node, so its scores do not describe the
            // position.
            return 0;
        }
        hashes[ply] = hash;
        int end = ending();
        if (end != NONE) {
            // A decided game scores WIN less the ply, so nearer wins and further losses rank
            // higher; a win found at ply 3 scores 99997.
            return end == DRAWN ? 0 : (end == WHITE_WON) == whiteTurn ? WIN - ply : ply - WIN;
        }
        // Compares only with positions of the same side to move, back as far as quiet allows,
        // since a capture or a man's move cannot be undone; one repeat on the line scores 0.
        // Example: at ply 6 with quiet 4, plies 4 and 2 are checked.
        for (int i = ply - 2; i >= 0 && i >= ply - quiet; i -= 2) {
            if (hashes[i] == hash) {
                return 0;
            }
        }
        List<Move> list = generate();
        int n = list.size();
        if (n == 0) {
            // With no moves, the side to move has lost, or won in giveaway.
            return rules.giveaway ? WIN - ply : ply - WIN;
        }
        // Below the nominal depth, captures still extend the line up to limit. Captures are
        // compulsory, so the first move shows whether all the moves are captures.
        if (ply >= limit || depth <= 0 && !list.get(0).capture) {
            return evaluate();
        }
        // Order: the given line's move first, then by the history of cut-offs.
        int pvMove = follow && ply < line.length && line[ply] >= 0 && line[ply] < n ? line[ply] : -1;
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            Move m = list.get(i);
            // The given line's move at this ply, when the search is still following it and the
            // index fits, ranks first; other moves rank by their cut-off history, keyed by from
            // and to square.
            order[i] = i == pvMove ? Integer.MAX_VALUE : history[m.path[0] * board.length + m.path[m.path.length - 1]];
        }
        int best = -WIN - 1;
        for (int k = 0; k < n; k++) {
            int i = 0;
            // Picks the highest remaining rank each time, the earlier index on ties, so ordering
            // costs only as much as the search uses before a cut-off.
            for (int j = 1; j < n; j++) {
                i = order[j] > order[i] ? j : i;
            }
            order[i] = Integer.MIN_VALUE;
            Move m = list.get(i);
            // Following continues only down the line's own move, and stops after the first child.
            follow &= i == pvMove;
            make(m);
            // best raises the lower bound once it exceeds alpha.
            int score = -search(ply + 1, depth - 1, -beta, -Math.max(alpha, best));
            unmake(m);
            follow = false;
            if (score > best) {
                best = score;
                if (score > alpha) {
                    // This move plus the child's line become this ply's line.
                    pv[ply][ply] = i;
                    System.arraycopy(pv[ply + 1], ply + 1, pv[ply], ply + 1, pvLen[ply + 1] - ply - 1);
                    pvLen[ply] = Math.max(pvLen[ply + 1], ply + 1);
                }
                if (score >= beta) {
                    // Deeper cut-offs weigh more: depth 3 adds 9, and in the capture extension
                    // (depth 0 or less) a cut-off adds 1.
                    history[m.path[0] * board.length + m.path[m.path.length - 1]] += depth > 0 ? depth * depth : 1;
                    break;
                }
            }
        }
        return best;
    }

    /**
     * The static score for the side to move: material and advanced men, towers' reserves, the
     * corners' distance still to go; negated in giveaway.
     */
    private int evaluate() {
        int score = 0;
        for (int s : squares) {
            int c = board[s];
            if (c <= 0) {
                continue;
            }
            boolean white = (c & WHITE) != 0;
            // ahead is the number of rows advanced from the piece's own side.
            int ahead = white ? y(s) : height - 1 - y(s), v;
            if (rules.corner > 0) {
                // Steps still to go into the target corner count squared, steps to its far end 3 each,
                // and a piece still at home costs more as the game goes on.
                int across = white ? x(s) : width - 1 - x(s), outside = Math.max(0, width - rules.corner - across) + Math.max(0, height - 3 - ahead);
                // Example: on 8 by 8 with corner 3, a white man on a1 has across 0, ahead 0 and
                // outside 5 + 5 = 10, so v = -200 - 42 - ply.
                v = -2 * outside * outside - 3 * (width - 1 - across + height - 1 - ahead) - (ahead < 3 && across < rules.corner ? ply : 0);
            } else {
                // Example: a white man on row 4 is worth 112, a flying king 300 and a short king
                // 250.
                v = (c & KING) != 0 ? (rules.shortKings ? 250 : 300) : 100 + 3 * ahead;
                for (int i = 0; i < size(under[s]); i++) {
                    // Each piece under the top adds 50 when it is the top's colour and 20 when it
                    // is an opposing prisoner.
                    v += (piece(under[s], i) & c & 3) != 0 ? 50 : 20;
                }
            }
            score += white ? v : -v;
        }
        // Scores count from white's side up to here; giveaway reverses the aim, and then the sign
        // turns to the side to move.
        score = rules.giveaway ? -score : score;
        return whiteTurn ? score : -score;
    }
}
