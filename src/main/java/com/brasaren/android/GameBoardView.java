/*
 * Lays out the board canvas and four buttons in design units, turns taps into square choices, and
 * draws the position in the current theme. A tap goes from BoardCanvas.onTouchEvent to
 * onSquareTouched, which narrows the legal moves through candidates and hands a finished choice to
 * the controller through pendingMove and onMoveSelected. The controller reports back through
 * onResult, which clears the pick, refreshes the buttons and starts each animation step.
 * BoardAction.STEP ends a step by calling runAction, which asks the controller for the next one.
 * The touch path and the drawing code share selected, touched, step and moving.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The board page (BOARD): the board of the current rules in the current theme, whose turn it is,
 * and the menu, undo, redo and computer's move buttons. The player picks a piece, then its
 * target; where several capture paths end on one square, the squares touched along the path pick
 * one. GameController.notifyView hands every change to onResult.
 * Theme images are drawn in theme pixels, where a square is as wide as DARK_SQUARE; the notation
 * images hold 24 glyphs in a row: the letters a to l, then the numbers 1 to 12.
 */
public final class GameBoardView extends BoardView implements ResultListener {
	// Design units: the turn line on top, two rows of two buttons at the bottom.
	private static final int STATUS_HEIGHT = 160, BUTTON_WIDTH = 540, BUTTON_HEIGHT = 140, BUTTON_GAP = 40;

	private final GameController controller;
	private final BoardTheme theme;
	private final BoardCanvas canvas;
	private final ControlTouchView menuButton, undoButton, redoButton, moveButton;
	/**
	 * A single runnable is reused for every step, so removeCallbacks can find and cancel a pending
	 * step by identity.
	 */
	private final Runnable stepAction = new BoardAction(this, BoardAction.STEP);

	// The start square of the moves being chosen, null when no piece is picked, and the squares
	// touched since, in order.
	private Point selected;
	private final List<Point> touched = new ArrayList<Point>();
	// The step being animated, the square its piece left when the move began, and when it began.
	private Triplet step;
	private Point moving;
	private long stepStart;

	public GameBoardView(DialogActivity activity) {
		super(activity);
		controller = (GameController)activity.state;
		theme = activity.getBoardTheme();
		// A backgroundColor of 0 means the theme gave none, so the view keeps its default
		// background.
		if (theme.backgroundColor != 0)
			setBackgroundColor(theme.backgroundColor);
		canvas = new BoardCanvas(this);
		addView(canvas);
		// The buttons are created in this order, but onLayout places them in its own order: undo
		// and redo on the upper row, menu and computer move on the lower one.
		menuButton = addButton(new DebugOrMenuNavigator(this), 3130);
		undoButton = addButton(new BoardAction(this, BoardAction.UNDO), 3131);
		redoButton = addButton(new BoardAction(this, BoardAction.REDO), 3132);
		moveButton = addButton(new BoardAction(this, BoardAction.COMPUTER), 3133);
		// Sets the enabled states now, so the buttons are right before the first onResult arrives.
		updateButtons();
	}

	private ControlTouchView addButton(Runnable action, int textId) {
		// Each button is built from textures 1400 and 1401, and its label is read once here, so
		// the label does not follow later string changes.
		final ControlTouchView view = new ControlTouchView(new LabelButton(this, action, BUTTON_WIDTH, BUTTON_HEIGHT,
				new FrameDrawable(getTexture(1400), DrawMode.ALL, 40), new FrameDrawable(getTexture(1401), DrawMode.ALL, 40),
				null, controller.getString(textId)));
		addView(view);
		return view;
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = transform.designWidth, height = transform.designHeight;
		canvas.setLayoutWidth(width);
		// The canvas takes the full width and all the height above the two button rows and their
		// three gaps; a design height of 1920 leaves 1920 − 280 − 120 = 1520.
		canvas.setLayoutHeight(height - 2 * BUTTON_HEIGHT - 3 * BUTTON_GAP);
		canvas.setLayoutPosition(0, 0);
		final ControlTouchView[] buttons = {undoButton, redoButton, menuButton, moveButton};
		// Centres the pair of buttons, e.g. width 1200 gives (1200 − 1120) / 2 = 40.
		final int x = (width - 2 * BUTTON_WIDTH - BUTTON_GAP) / 2;
		// i % 2 picks the column and i / 2 the row: buttons 0 and 1 have their top 2 × 180 = 360
		// above the bottom, buttons 2 and 3 have theirs 180 above it.
		for (int i = 0; i < buttons.length; ++i)
			buttons[i].setLayoutPosition(x + i % 2 * (BUTTON_WIDTH + BUTTON_GAP),
					height - (2 - i / 2) * (BUTTON_HEIGHT + BUTTON_GAP));
	}

	@Override
	public final void onReset() {
		super.onReset();
		// A pending step is dropped, so it cannot reach the controller after a reset.
		removeCallbacks(stepAction);
	}

	@Override
	public final void onResult(EnumFlagSet results) {
		// STOP_ANIMATION drops any pending step and the moving piece, so every piece is drawn in
		// place again.
		if (results.containsAnyFlag(UpdateType.STOP_ANIMATION)) {
			removeCallbacks(stepAction);
			step = null;
			moving = null;
		}
		if (results.containsAnyFlag(UpdateType.BOARD_CHANGED)) {
			// A board change makes the pick and the path stale, since the old move list no longer
			// applies.
			selected = null;
			touched.clear();
			updateButtons();
		}
		canvas.invalidate();
		if (results.triplet != null) {
			// The first step of a move names the square whose piece is drawn moving until the
			// move is played.
			if (moving == null)
				moving = results.triplet.second;
			// Every step restarts the clock that drawContent interpolates from.
			step = results.triplet;
			stepStart = SystemClock.uptimeMillis();
			// The controller's onAnimationStep plays the sound and hands over the next step; it runs last,
			// since it reports back here.
			if (controller.animated)
				postDelayed(stepAction, controller.animationDelay);
			else
				stepAction.run();
		}
	}

	private void updateButtons() {
		final GameOptions game = controller.getGame();
		undoButton.setEnabled(game.canUndo());
		redoButton.setEnabled(game.canRedo());
		// Computer move is offered only while the controller waits for the human and it is the
		// computer's turn.
		moveButton.setEnabled(controller.state == ControllerState.MAN && isComputerTurn());
	}

	/**
	 * Whether requestComputerMove would start the computer: its side is to move in a running game
	 * that undo, redo or history browsing has not paused.
	 */
	private boolean isComputerTurn() {
		final GameOptions game = controller.getGame();
		// E.g. playing PLAYER_WHITE with black to move gives true != false, so it is the
		// computer's turn.
		return !controller.computerSuppressed && controller.playerSide != PlayerColor.TWO_PLAYERS
				&& (controller.playerSide == PlayerColor.PLAYER_WHITE) != game.isWhiteTurn() && game.result().inProgress();
	}

	/**
	 * A touch on a square while the player may move: picks a piece that can move, narrows the
	 * picked piece's moves to those that visit the touched squares in order (the last square may
	 * come first), and plays the move that visits exactly the touched squares, or the only one
	 * left once its last square is touched. Any other square drops the pick, or picks the piece
	 * on it.
	 */
	final void onSquareTouched(Point square) {
		// Taps count only while the human is to move in an unfinished game; during the computer's
		// search or an animation they are ignored.
		if (controller.state != ControllerState.MAN || !controller.getGame().result().inProgress())
			return;
		final Position board = controller.getGame().board();
		// The picked square itself counts as a touch on the path once the path has begun, since a
		// capture may end where it started.
		if (selected != null && (!square.equals(selected) || !touched.isEmpty())) {
			touched.add(square);
			final List<Integer> candidates = candidates();
			if (!candidates.isEmpty()) {
				for (int i : candidates) {
					final List<Point> visited = visited(board.movePath(i));
					// A move matches when its squares after the start equal the taps, or equal
					// them with the first tap moved last, so tapping the end square first and then
					// the path also works.
					if (visited.equals(touched) || visited.equals(endLast(touched))) {
						playMove(i);
						return;
					}
				}
				// When one move is left, having touched its final square anywhere in the path ends
				// the choice, e.g. a lone capture from the pick needs only its end square.
				final Point[] path = board.movePath(candidates.get(0));
				if (candidates.size() == 1 && touched.contains(path[path.length - 1])) {
					playMove(candidates.get(0));
					return;
				}
				// Several moves still fit, so the taps stay and the marks narrow to those moves.
				canvas.invalidate();
				return;
			}
		}
		// Reached with no pick, when the picked square is tapped again before any path, or when
		// the tap left no candidate; the tap then starts the choice over and the path is
		// forgotten.
		touched.clear();
		selected = square.equals(selected) ? null : square;
		// A square from which no legal move starts cannot stay picked.
		if (selected != null && candidates().isEmpty())
			selected = null;
		canvas.invalidate();
	}

	/**
	 * The legal moves from the selected square that visit the touched squares in order, or with
	 * the first touched square as their last.
	 */
	private List<Integer> candidates() {
		// Rebuilt from the position on every call, so it always follows the current board and
		// path.
		final Position board = controller.getGame().board();
		final List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < board.countMoves(); ++i) {
			final Point[] path = board.movePath(i);
			// With no taps both tests pass, so every move from the picked square qualifies.
			if (path[0].equals(selected) && (inOrder(touched, visited(path)) || inOrder(endLast(touched), visited(path))))
				result.add(i);
		}
		return result;
	}

	// The squares a move visits after its start.
	private static List<Point> visited(Point[] path) {
		return new ArrayList<Point>(Arrays.asList(path).subList(1, path.length));
	}

	// The touched squares with the first one moved to the end.
	private static List<Point> endLast(List<Point> squares) {
		final List<Point> result = new ArrayList<Point>(squares);
		// E.g. taps [a, b, c] become [b, c, a]; an empty list stays empty.
		if (!result.isEmpty())
			result.add(result.remove(0));
		return result;
	}

	// Whether the squares come in visited in this order, not necessarily one after the other.
	private static boolean inOrder(List<Point> squares, List<Point> visited) {
		// j counts the taps matched so far; e.g. taps [b, d] are in order in visited [a, b, c, d]
		// but not in [d, b].
		int j = 0;
		for (Point p : visited)
			if (j < squares.size() && p.equals(squares.get(j)))
				++j;
		return j == squares.size();
	}

	private void playMove(int index) {
		final GameOptions game = controller.getGame();
		// The move reaches the controller by its name; the pick and the path are cleared before
		// onMoveSelected, so no stale choice outlives it.
		game.pendingMove = game.board().moveName(index);
		selected = null;
		touched.clear();
		controller.onMoveSelected();
	}

	/**
	 * The squares to mark: the picked piece's square and the squares its remaining moves visit
	 * (only their last squares before any touch).
	 */
	private List<Point> marks() {
		final List<Point> result = new ArrayList<Point>();
		if (selected == null)
			return result;
		result.add(selected);
		final Position board = controller.getGame().board();
		for (int i : candidates()) {
			final Point[] path = board.movePath(i);
			// Before any tap only each move's end square is marked, afterwards every square it
			// visits: a path s, a, b marks b alone, then a and b.
			for (int j = touched.isEmpty() ? path.length - 1 : 1; j < path.length; ++j)
				result.add(path[j]);
		}
		return result;
	}

	/**
	 * Maps the three buttons straight to controller calls; STEP, and any other kind, takes the
	 * default branch and ends an animation step.
	 */
	final void runAction(int kind) {
		switch (kind) {
		case BoardAction.UNDO:
			controller.undo();
			break;
		case BoardAction.REDO:
			controller.redo();
			break;
		case BoardAction.COMPUTER:
			controller.requestComputerMove();
			break;
		default:
			// The animation step is over; a cancelled animation has left the state.
			if (controller.state == ControllerState.MOVE_ANIMATION)
				controller.onAnimationStep();
			break;
		}
	}

	/** The buttons' actions and the end of an animation step. */
	private static final class BoardAction implements Runnable {
		static final int UNDO = 0, REDO = 1, COMPUTER = 2, STEP = 3;
		private final GameBoardView owner;
		private final int kind;

		BoardAction(GameBoardView owner, int kind) {
			this.owner = owner;
			this.kind = kind;
		}

		@Override
		public final void run() {
			owner.runAction(kind);
		}
	}

	/**
	 * Draws the turn line and the board, and turns touches into squares.
	 */
	private static final class BoardCanvas extends ScaledCanvasView {
		private final GameBoardView page;
		/**
		 * Shared by every bitmap draw; stretch puts the alpha back to 255 after each use, which
		 * drawTower and glyph rely on.
		 */
		private final Paint paint = DrawUtils.createPaint();
		// Where the board sits in design units, and design units per theme pixel; set by place.
		private float boardLeft, boardTop, unit;

		BoardCanvas(GameBoardView page) {
			super(page);
			this.page = page;
		}

		@Override
		public final void refresh() {
		}

		@Override
		public final void drawContent(Canvas g) {
			final GameController controller = page.controller;
			final BoardTheme theme = page.theme;
			final GameOptions game = controller.getGame();
			final Position board = game.board();
			final int square = squareSize(), frame = theme.offset;
			final int columns = board.width(), rows = board.height();
			// Board sizes are in theme pixels, e.g. 8 columns of 64-pixel squares in a 20-pixel
			// frame are 8 × 64 + 40 = 552 wide.
			final int boardWidth = columns * square + 2 * frame, boardHeight = rows * square + 2 * frame;
			final int width = getLayoutWidth(), height = getLayoutHeight();

			// the turn line
			final String status;
			// The turn line shows, in this order of priority, string 3134 while the computer is
			// searching, the finished result, or whose turn it is.
			if (controller.state == ControllerState.COMPUTER)
				status = controller.getString(3134);
			else if (game.finished != null)
				status = LocaleMappings.localizedResult(controller.getStrings(), game.finished);
			else
				status = LocaleMappings.localizedColor(controller.getStrings(),
						board.isWhiteTurn() ? PlayerColor.PLAYER_WHITE : PlayerColor.PLAYER_BLACK,
						game.getRules().reverseColors);
			final TextPaint textPaint = DrawUtils.createTextPaint(72, true);
			textPaint.setTextAlign(Paint.Align.CENTER);
			DrawUtils.drawText(status, 40, 0, width - 80, STATUS_HEIGHT, 4, textPaint, g);

			// place runs before the transform so boardLeft, boardTop and unit match this frame's
			// layout; everything drawn after the scale is in theme pixels.
			place();
			g.save();
			g.translate(boardLeft, boardTop);
			g.scale(unit, unit);

			// BOARD_BACKGROUND covers only the inner area; the eight border parts are drawn only
			// when offset is non-zero, with corners of frame × frame.
			stretch(g, BorderPart.BOARD_BACKGROUND, frame, frame, boardWidth - frame, boardHeight - frame, 255);
			if (frame > 0) {
				stretch(g, BorderPart.BORDER_TOP_LEFT, 0, 0, frame, frame, 255);
				stretch(g, BorderPart.BORDER_TOP, frame, 0, boardWidth - frame, frame, 255);
				stretch(g, BorderPart.BORDER_TOP_RIGHT, boardWidth - frame, 0, boardWidth, frame, 255);
				stretch(g, BorderPart.BORDER_RIGHT, boardWidth - frame, frame, boardWidth, boardHeight - frame, 255);
				stretch(g, BorderPart.BORDER_BOTTOM_RIGHT, boardWidth - frame, boardHeight - frame, boardWidth, boardHeight, 255);
				stretch(g, BorderPart.BORDER_BOTTOM, frame, boardHeight - frame, boardWidth - frame, boardHeight, 255);
				stretch(g, BorderPart.BORDER_BOTTOM_LEFT, 0, boardHeight - frame, frame, boardHeight, 255);
				stretch(g, BorderPart.BORDER_LEFT, 0, frame, frame, boardHeight - frame, 255);
			}

			// Every square is playable on the "all squares" boards, which are still chequered.
			final boolean all = game.getRules().squares == 2;
			for (int x = 0; x < columns; ++x) {
				for (int y = 0; y < rows; ++y) {
					final boolean dark = all ? (x + y) % 2 == 0 : board.isPlayable(x, y);
					final Rect r = cell(x, y);
					stretch(g, dark ? BorderPart.DARK_SQUARE : BorderPart.LIGHT_SQUARE, r.left, r.top, r.right, r.bottom, 255);
				}
			}
			for (Point p : page.marks()) {
				final Rect r = cell(p.x, p.y);
				// Without a highlighter image, a mark falls back to a rectangle filled with a
				// fixed colour at the theme's opacity, using a new Paint for each mark.
				if (!stretch(g, BorderPart.MOVE_HIGHLIGHTER, r.left, r.top, r.right, r.bottom, theme.moveSelectionAlpha)) {
					final Paint fill = new Paint();
					fill.setColor(0xffffd700);
					fill.setAlpha(theme.moveSelectionAlpha);
					g.drawRect(r, fill);
				}
			}

			// from the top of the screen down, since towers rise over the square above
			final boolean turned = controller.playerSide == PlayerColor.PLAYER_BLACK;
			for (int row = 0; row < rows; ++row) {
				// E.g. on an unturned 8-row board, screen row 0 draws y 7 first and y 0 last, so
				// lower squares' towers cover the squares above.
				final int y = turned ? row : rows - 1 - row;
				for (int x = 0; x < columns; ++x) {
					final BoardCode code = board.get(x, y);
					// The square the animated move left stays empty for the whole move, since the
					// step code below draws its piece.
					if (code != null && !new Point(x, y).equals(page.moving)) {
						final Rect r = cell(x, y);
						drawTower(g, code, r.left, r.top);
					}
				}
			}
			// the coordinates, when the settings show them, over the pieces
			if (controller.showCoordinates)
				drawNotation(g, columns, rows, boardWidth, boardHeight);
			// The moving piece is drawn last, over the pieces and the coordinates.
			final Triplet step = page.step;
			if (step != null) {
				// t runs from 0 to 1 over animationDelay milliseconds, e.g. 150 ms into a 300 ms
				// delay gives 0.5, halfway between the squares; the max keeps a zero delay from
				// dividing by zero, and unanimated steps go straight to 1.
				final float t = controller.animated ? Math.min(1f,
						(SystemClock.uptimeMillis() - page.stepStart) / (float)Math.max(1, controller.animationDelay)) : 1f;
				final Rect from = cell(step.second.x, step.second.y), to = cell(step.third.x, step.third.y);
				drawTower(g, step.first, from.left + (to.left - from.left) * t, from.top + (to.top - from.top) * t);
				// While the step is under way, another frame is requested so the piece keeps
				// moving.
				if (t < 1f)
					postInvalidateOnAnimation();
			}
			g.restore();
		}

		/**
		 * Fits the board with its frame below the turn line, centred.
		 */
		private void place() {
			final Position board = page.controller.getGame().board();
			final int square = squareSize(), frame = page.theme.offset;
			final int boardWidth = board.width() * square + 2 * frame, boardHeight = board.height() * square + 2 * frame;
			final int width = getLayoutWidth(), height = getLayoutHeight();
			// unit is the largest scale at which the board fits both the width and the height
			// below the turn line; 1080 by 1520 with a 552-pixel board gives min(1.96, 2.46) =
			// 1.96.
			unit = Math.min((float)width / boardWidth, (float)(height - STATUS_HEIGHT) / boardHeight);
			boardLeft = (width - boardWidth * unit) / 2;
			// The space left over is split evenly, so the board is centred both ways.
			boardTop = STATUS_HEIGHT + (height - STATUS_HEIGHT - boardHeight * unit) / 2;
		}

		private int squareSize() {
			final BitmapImage image = page.theme.getImage(BorderPart.DARK_SQUARE);
			// A theme without DARK_SQUARE falls back to 64-pixel squares.
			return image == null ? 64 : image.getWidth();
		}

		/**
		 * The square's place in theme pixels; the player's side is at the bottom, so black's
		 * player sees the board turned round.
		 */
		private Rect cell(int x, int y) {
			final Position board = page.controller.getGame().board();
			final boolean turned = page.controller.playerSide == PlayerColor.PLAYER_BLACK;
			final int square = squareSize(), frame = page.theme.offset;
			// E.g. on an 8 × 8 board, square (0, 0) lands at column 7, row 0 (top right) when
			// turned, and at column 0, row 7 (bottom left) when not.
			final int column = turned ? board.width() - 1 - x : x;
			final int row = turned ? y : board.height() - 1 - y;
			return new Rect(frame + column * square, frame + row * square, frame + (column + 1) * square,
					frame + (row + 1) * square);
		}

		/**
		 * Draws the part's image stretched over the rectangle; false when the theme lacks it.
		 */
		private boolean stretch(Canvas g, BorderPart part, float left, float top, float right, float bottom, int alpha) {
			final BitmapImage image = page.theme.getImage(part);
			if (image == null)
				return false;
			paint.setAlpha(alpha);
			g.drawBitmap(image.getBitmap(), null, new RectF(left, top, right, bottom), paint);
			paint.setAlpha(255);
			return true;
		}

		/**
		 * Pieces stand bottom-up from tower_bottom_offset above the square's bottom, each
		 * draught_height above the one below; draught_height_rule, as pairs of a tower size and a
		 * height, gives towers of at least that size a lower step.
		 */
		private void drawTower(Canvas g, BoardCode code, float left, float top) {
			final BoardTheme theme = page.theme;
			final int square = squareSize();
			int stepHeight = theme.towerHeight;
			final int[] rule = theme.towerHeightRule;
			// The pairs are checked in order and the last pair whose size is reached wins; [3, 10,
			// 6, 6] gives a 4-piece tower steps of 10 and a 7-piece tower steps of 6.
			if (rule != null)
				for (int i = 0; i + 1 < rule.length; i += 2)
					if (code.size() >= rule[i])
						stepHeight = rule[i + 1];
			// Where the rules name the first mover Black, its pieces are drawn black.
			final boolean reverse = page.controller.getGame().getRules().reverseColors;
			for (int i = 0; i < code.size(); ++i) {
				final BorderPart part = code.isWhite(i) != reverse ? (code.isKing(i) ? BorderPart.WHITE_KING : BorderPart.WHITE_DRAUGHT)
						: (code.isKing(i) ? BorderPart.BLACK_KING : BorderPart.BLACK_DRAUGHT);
				final BitmapImage image = theme.getImage(part);
				// Each image is centred across the square and rises i steps; a missing image
				// leaves a gap without shifting the pieces above it.
				if (image != null)
					image.drawWithPaint(g, left + (square - image.getWidth()) / 2f,
							top + square - theme.bottomOffset - i * stepHeight - image.getHeight(), paint);
			}
		}

		/**
		 * With AROUND_BOARD_CHARS, around_board_notation_params are the glyph size (glyphs are
		 * square), then for the bottom, top, left and right edge: 1 to show it, and the glyph's
		 * offset (x, y) from the middle of the frame beside its square. Otherwise, with
		 * ONBOARD_CHARS, onboard_notation_params are the glyph width, height and inset: letters
		 * in the bottom row's squares at their bottom right, numbers in the left column's squares
		 * at their top left.
		 */
		private void drawNotation(Canvas g, int columns, int rows, int boardWidth, int boardHeight) {
			final BoardTheme theme = page.theme;
			final int frame = theme.offset;
			final BitmapImage around = theme.getImage(BorderPart.AROUND_BOARD_CHARS);
			final BitmapImage onboard = theme.getImage(BorderPart.ONBOARD_CHARS);
			final boolean turned = page.controller.playerSide == PlayerColor.PLAYER_BLACK;
			// One pass per index up to the longer side; each edge skips indices beyond its own
			// length.
			for (int i = 0; i < Math.max(columns, rows); ++i) {
				// the square whose column letter and row number the glyphs show
				final int x = turned ? columns - 1 - i : i, y = turned ? rows - 1 - i : i;
				if (around != null) {
					final int[] p = theme.aroundNotationParams;
					final int size = p[0];
					for (int edge = 0; edge < 4; ++edge) {
						// p[1 + 3·edge] is the edge's show flag and the next two values are its x
						// and y offsets; edges 0 and 1 take letters, edges 2 and 3 numbers.
						if (p[1 + edge * 3] == 0 || (edge < 2 ? i >= columns : i >= rows))
							continue;
						final Rect r = edge < 2 ? cell(x, turned ? rows - 1 : 0) : cell(turned ? columns - 1 : 0, y);
						final float cx = edge < 2 ? r.exactCenterX() : edge == 2 ? frame / 2f : boardWidth - frame / 2f;
						// Bottom and top glyphs are centred on their column and in the frame
						// strip; left and right glyphs on their row and in the frame strip.
						final float cy = edge >= 2 ? r.exactCenterY() : edge == 0 ? boardHeight - frame / 2f : frame / 2f;
						// Letters use glyph index x, and numbers start at 12, so y 0 uses glyph
						// 12, the number 1.
						glyph(g, around, edge < 2 ? x : 12 + y, size, size,
								cx - size / 2f + p[2 + edge * 3], cy - size / 2f + p[3 + edge * 3]);
					}
				} else if (onboard != null) {
					final int[] p = theme.onboardNotationParams;
					if (i < columns) {
						final Rect r = cell(x, turned ? rows - 1 : 0);
						glyph(g, onboard, x, p[0], p[1], r.right - p[2] - p[0], r.bottom - p[2] - p[1]);
					}
					if (i < rows) {
						final Rect r = cell(turned ? columns - 1 : 0, y);
						glyph(g, onboard, 12 + y, p[0], p[1], r.left + p[2], r.top + p[2]);
					}
				}
			}
		}

		private void glyph(Canvas g, BitmapImage strip, int index, int width, int height, float left, float top) {
			// The source rectangle starts index × width from the strip's left, so all glyphs share
			// one width; index 3 at width 20 reads pixels 60 to 80.
			g.drawBitmap(strip.getBitmap(), new Rect(index * width, 0, (index + 1) * width, height),
					new RectF(left, top, left + width, top + height), paint);
		}

		@Override
		public final boolean onTouchEvent(MotionEvent e) {
			// Only the release of a touch counts; every event is consumed, so the later events of
			// the gesture keep arriving.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				// place is rerun so the mapping matches the current layout even before a first
				// draw.
				place();
				// view pixels to design units to theme pixels
				final float scale = model.transform.scale;
				// Reverses drawContent's transform, e.g. with scale 1, boardLeft 12, unit 2 and
				// frame 20, x 152 gives (152 − 12) / 2 − 20 = 50, column 0 with 64-pixel squares.
				final float px = (e.getX() / scale - boardLeft) / unit - page.theme.offset;
				final float py = (e.getY() / scale - boardTop) / unit - page.theme.offset;
				final Position board = page.controller.getGame().board();
				final int square = squareSize();
				// floor keeps taps just left of or above the grid negative, so they fail the range
				// check instead of truncating to 0.
				final int column = (int)Math.floor(px / square), row = (int)Math.floor(py / square);
				if (column >= 0 && column < board.width() && row >= 0 && row < board.height()) {
					final boolean turned = page.controller.playerSide == PlayerColor.PLAYER_BLACK;
					// Screen column and row are turned back into board coordinates the way cell
					// maps them, with y counted from the bottom.
					page.onSquareTouched(new Point(turned ? board.width() - 1 - column : column,
							turned ? row : board.height() - 1 - row));
				}
			}
			return true;
		}
	}
}
