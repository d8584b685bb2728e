/*
 * Drives a game against the computer, and the screen shown, as a state machine over
 * ControllerState MAN, MOVE_ANIMATION and COMPUTER. Each public action builds an EnumFlagSet of
 * changes. makeMove, cancelPending, startComputerTurn and applyView add flags or a move triplet to
 * it, and notifyView hands the set to the current view. A move is either animated through
 * onAnimationStep or applied at once. checkGameOver then shows a game-over screen or lets
 * startComputerTurn search on computerPool, whose result returns through ComputerCallback and
 * ComputerMoveTask on handler.
 */
package com.brasaren.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.brasaren.android.ui.Main;

import java.util.EnumSet;
import java.util.Set;

import static com.brasaren.android.UpdateType.BOARD_CHANGED;
import static com.brasaren.android.UpdateType.STOP_ANIMATION;
import static com.brasaren.android.UpdateType.VIEW_TYPE;
import static com.brasaren.android.CheckersUtils.fail;
import static com.brasaren.android.CheckersUtils.require;
import static com.brasaren.android.CheckersUtils.requireNonNull;
import static com.brasaren.android.CheckersUtils.requireSame;
import static com.brasaren.android.DialogOption.STANDARD;

public final class GameController extends BaseGameSettings {

    public GameController(DialogActivity activity, DrawUtils drawUtils, String defaultLanguage) {
        super(activity, drawUtils, defaultLanguage);

        // Loads saved state as soon as the base settings exist; onFinish saves under the same two
        // names.
        loadFromPrefs("brasaren", "data0");
    }

    @Override
    public final void onAnimationStep() {
        // Expects MOVE_ANIMATION. Each call plays the move sound if enabled and then advances or
        // rewinds the move by one step.
        requireSame(state, ControllerState.MOVE_ANIMATION);
        final DialogActivity activity = this.activity;
        if (activity.state.moveSound) {
            try {
                // Releases the previous player before creating one for this step. A
                // RuntimeException here is logged and the animation still proceeds.
                activity.releaseMediaPlayer();
                activity.mediaPlayer = MediaPlayer.create(activity, com.brasaren.R.raw.move);
                // MediaPlayer.create returns null when it cannot create a player, so the sound is
                // simply skipped.
                if (activity.mediaPlayer != null)
                    activity.mediaPlayer.start();
            } catch (RuntimeException e) {
                ErrorLogger.logError(e);
            }
        }

        // undoing, set by makeMove, picks the direction. A null triplet means the move has no
        // steps left.
        final Triplet moveTriplet = undoing ? game.undoStep() : game.nextStep();

        final EnumFlagSet changes = new EnumFlagSet(BOARD_CHANGED);
        // On the last step the controller returns to MAN. After a forward move in a game still in
        // progress, the computer may reply; an undo never starts the computer here.
        if (moveTriplet == null) {
            setState(ControllerState.MAN);
            changes.addFlags(STOP_ANIMATION);
            if (!undoing && checkGameOver(changes))
                startComputerTurn(changes);
        } else {
            changes.triplet = moveTriplet;
        }
        notifyView(changes);
    }

    @Override
    public final void onMoveSelected() {
        Logger.log("onMoveSelected", game.pendingMove);
        final EnumFlagSet changes = new EnumFlagSet(BOARD_CHANGED);
        // Counts moves toward the 100 that getDialogOption needs before it offers a dialog.
        ++movesSinceOffer;
        makeMove(game.pendingMove, false, changes);
        notifyView(changes);
    }

    /**
     * Expects MAN. Moves through history only when that direction is available, and always
     * requests the BOARD screen. A real step suppresses the computer until startGame or a makeMove
     * with suppressComputer false clears the flag.
     */
    public final void stepHistory(int delta) {
        requireSame(state, ControllerState.MAN);
        final EnumFlagSet changes = new EnumFlagSet();
        // && binds tighter than ||, so this reads: can undo and going back, or can redo and going
        // forward. A delta of 0 changes nothing.
        if (game.canUndo() && delta < 0 || game.canRedo() && delta > 0) {
            game.stepHistory(delta);
            changes.addFlags(BOARD_CHANGED);
            computerSuppressed = true;
        }
        applyView(Screen.BOARD, changes);

        notifyView(changes);
    }

    public final void redo() {
        final EnumFlagSet changes = new EnumFlagSet();
        // Finishes any animation or search first, without a game-over check, because makeMove
        // requires that no animation is running.
        cancelPending(changes, false);
        if (game.canRedo()) {
            final String pendingMove = game.pendingMoveText();
            Logger.log("redoMove", pendingMove);
            // suppressComputer is true, so a redone move does not make the computer answer.
            makeMove(pendingMove, true, changes);
        }
        notifyView(changes);
    }

    public final void undo() {
        final EnumFlagSet changes = new EnumFlagSet();
        cancelPending(changes, false);
        if (game.canUndo()) {
            Logger.log("undoMove");
            // A null move tells makeMove to undo.
            makeMove(null, true, changes);
        }
        notifyView(changes);
    }

    /**
     * Expects MAN. Sets the rules and players, resets the game and clears computerSuppressed so
     * the computer may open.
     */
    public final void startGame(Rules variant, PlayerColor playerSide, AiLevel difficulty) {
        requireSame(state, ControllerState.MAN);
        game.setRules(variant);
        this.playerSide = playerSide;
        this.difficulty = difficulty;
        computerSuppressed = false;

        game.reset();
        // The new position is reported, and the computer opens when its side moves first.
        final EnumFlagSet changes = new EnumFlagSet(BOARD_CHANGED);
        applyView(Screen.BOARD, changes);
        startComputerTurn(changes);
        notifyView(changes);
    }

    @Override
    public final void onFinish() {
        final EnumFlagSet changes = new EnumFlagSet();
        // Finishes any animation or search, checking for game over, before the state is saved.
        cancelPending(changes, true);

        saveToPrefs("brasaren", "data0");

        notifyView(changes);
    }

    /**
     * Expects MAN. Starts a computer turn only if startComputerTurn finds the computer's side to
     * move in a game in progress.
     */
    public final void requestComputerMove() {
        requireSame(state, ControllerState.MAN);
        final EnumFlagSet changes = new EnumFlagSet();
        startComputerTurn(changes);
        notifyView(changes);
    }

    public final void setView(Screen view) {
        final EnumFlagSet changes = new EnumFlagSet();
        // If finishing an animation ended the game, the screen chosen by checkGameOver is kept and
        // the requested view is ignored.
        if (cancelPending(changes, true))
            applyView(view, changes);

        notifyView(changes);
    }

    public final void switchView(Screen view) {
        // Starts with VIEW_TYPE set, so notifyView rebuilds the content view even when the screen
        // is unchanged.
        final EnumFlagSet changes = new EnumFlagSet(VIEW_TYPE);
        if (cancelPending(changes, true))
            applyView(view, changes);

        notifyView(changes);
    }

    /**
     * Expects MAN. VIEW_TYPE is added only when the screen actually changes.
     */
    private void applyView(Screen view, EnumFlagSet changes) {
        requireNonNull(view);
        requireSame(state, ControllerState.MAN);
        if (viewType != view) {
            viewType = view;
            changes.addFlags(VIEW_TYPE);
        }
    }

    /**
     * Returns the controller to MAN from any state. An animation is run to its end in its own
     * direction; a search is stopped and its workers joined. Returns false only when check is set
     * and the finished animation left the game over.
     */
    private boolean cancelPending(EnumFlagSet changes, boolean check) {
        boolean result = true;
        switch (state) {
            case MOVE_ANIMATION:
                changes.addFlags(STOP_ANIMATION, BOARD_CHANGED);
                while (undoing ? game.undoStep() != null : game.nextStep() != null) ;
                setState(ControllerState.MAN);
                if (check)
                    result = checkGameOver(changes);
                break;
            case COMPUTER: {
                changes.addFlags(BOARD_CHANGED);
                setState(ControllerState.MAN);
                // Stop a running search and wait for its worker threads.
                synchronized (computerPool.lock) {
                    // With a null timer, stopSearch, the joins and requireIdle are all skipped,
                    // since break leaves the switch.
                    if (computerPool.timer == null)
                        break;
                    computerPool.stopSearch();
                }
                // Workers are joined after the lock on computerPool.lock is released.
                for (SearchWorker worker : computerPool.workers) {
                    try {
                        worker.join();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and stops waiting; requireIdle still runs.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                computerPool.requireIdle();
                break;
            }
            case MAN:
                break;
            default:
                // Any other ControllerState goes to fail.
                fail();
        }
        return result;
    }

    /**
     * Logs and assigns only on a real transition.
     */
    private void setState(ControllerState state) {
        if (this.state != state) {
            Logger.log("Manipulator.setState", state.toString());
            this.state = state;
        }
    }

    /**
     * Does nothing without an activity or when the set has neither flags nor a triplet. On
     * VIEW_TYPE the content view is rebuilt first. The changes then go to the current view, or to
     * the content of an AdBannerLayout wrapping it, if that view is a ResultListener.
     */
    void notifyView(EnumFlagSet changes) {
        final Main main = (Main) activity;
        if (main == null || changes.flags.isEmpty() && changes.triplet == null)
            return;

        final GameController controller = (GameController) main.state;
        if (changes.containsAnyFlag(VIEW_TYPE)) {
            Logger.log("Main.onEvent", controller.viewType.toString());
            main.updateContentView();
        }
        View view = main.currentView;
        if (view instanceof AdBannerLayout)
            view = ((AdBannerLayout) view).content;
        if (view instanceof ResultListener)
            ((ResultListener) view).onResult(changes);
    }

    /**
     * Requires no running animation. An animated move applies the move and takes its first step
     * now, leaving the rest to onAnimationStep. Otherwise a forward move is selected at once and
     * may end the game or start the computer, while an undo only clears the pending move.
     */
    void makeMove(String move, boolean suppressComputer, EnumFlagSet changes) {
        require(state != ControllerState.MOVE_ANIMATION);
        // Null means undo; the flag also sets the animation direction for onAnimationStep and
        // cancelPending.
        undoing = move == null;
        computerSuppressed = suppressComputer;
        final Main main = (Main) activity;
        // Animates only on the BOARD screen, with an unpaused, focused activity whose current view
        // has non-zero width and height.
        final boolean animated = viewType == Screen.BOARD && main != null && !main.paused && main.hasWindowFocus() && main.currentView != null && main.currentView.getWidth() > 0 && main.currentView.getHeight() > 0;
        if (animated) {
            game.applyMove(move);
            final Triplet moveTriplet = undoing ? game.undoStep() : game.nextStep();
            // The applied move must yield at least one step.
            requireNonNull(moveTriplet);
            setState(ControllerState.MOVE_ANIMATION);
            changes.triplet = moveTriplet;
        } else {
            setState(ControllerState.MAN);
            if (undoing) {
                game.clearPending();
            } else {
                game.selectMove(move);
                if (checkGameOver(changes))
                    startComputerTurn(changes);
            }
        }
        changes.addFlags(BOARD_CHANGED);
    }

    /**
     * Returns true while the game is in progress. Otherwise it shows a game-over screen chosen by
     * getDialogOption and returns false.
     */
    private boolean checkGameOver(EnumFlagSet changes) {
        requireSame(state, ControllerState.MAN);
        final GameResult result = game.result();
        if (result.inProgress()) {
            return true;
        }

        setState(ControllerState.MAN);
        switch (getDialogOption()) {
            case RATE:
                applyView(Screen.GAME_OVER_RATE, changes);
                break;
            case BRASAREN_ONLINE_ADS:
                // With the online-ads option, a game with a winner still gets plain GAME_OVER.
                // Only a game without a winner gets GAME_OVER_ONLINE_ADS.
                applyView(result.winner != null ? Screen.GAME_OVER : Screen.GAME_OVER_ONLINE_ADS, changes);
                break;
            default:
                applyView(Screen.GAME_OVER, changes);
                break;
        }
        return false;
    }

    /**
     * Offers a dialog only after 100 moves since the last offer and with a connected network. Bit
     * 0x1 of shownDialogs bars the rate option and bit 0x2 the online-ads option, and each also
     * needs an openable URL. Example: movesSinceOffer 120, shownDialogs 0x1 and an openable online
     * URL leave only the online-ads option, which is returned.
     */
    private DialogOption getDialogOption() {
        if (movesSinceOffer < 100)
            return STANDARD;

        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return STANDARD;
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
            return STANDARD;

        final Set<DialogOption> options = EnumSet.noneOf(DialogOption.class);
        if ((shownDialogs & 0x1) == 0 && AdConfig.getMarketUrl() != null && activity != null && activity.canOpenUri(AdConfig.getMarketUrl()))
            options.add(DialogOption.RATE);
        if ((shownDialogs & 0x2) == 0 && AdConfig.getOnlineMarketUrl() != null && activity != null && activity.canOpenUri(AdConfig.getOnlineMarketUrl()))
            options.add(DialogOption.BRASAREN_ONLINE_ADS);

        if (options.isEmpty())
            return STANDARD;

        // The counter resets only when an option is returned, so another 100 moves must pass
        // before the next offer.
        movesSinceOffer = 0;
        final DialogOption[] array = options.toArray(new DialogOption[0]);
        return array[CheckersUtils.randomBelow(array.length)];
    }

    /**
     * Expects MAN. The computer moves when it is not suppressed, playerSide names a colour, the
     * other colour is to move and the game is in progress. It then enters COMPUTER and either
     * plays a random move at once or starts a search.
     */
    private void startComputerTurn(EnumFlagSet changes) {
        requireSame(state, ControllerState.MAN);
        boolean isComputerTurn;
        if (computerSuppressed) {
            isComputerTurn = false;
        } else {
            switch (playerSide) {
                case PLAYER_WHITE:
                    // Under PLAYER_WHITE the computer plays the other side, so it moves when it is
                    // not white's turn.
                    isComputerTurn = !game.isWhiteTurn();
                    break;
                case PLAYER_BLACK:
                    isComputerTurn = game.isWhiteTurn();
                    break;
                default:
                    // Other playerSide values never let the computer move.
                    isComputerTurn = false;
                    break;
            }
            isComputerTurn = isComputerTurn && game.result().inProgress();
        }

        if (isComputerTurn) {
            changes.addFlags(BOARD_CHANGED);
            setState(ControllerState.COMPUTER);
            final int moveCount = game.moveCount();
            // With a single move available, or on half of NOVICE turns by randomBelow(2), a random
            // move is played without searching.
            if (moveCount == 1 || difficulty == AiLevel.NOVICE && CheckersUtils.randomBelow(2) == 0) {
                final String move = game.moveByIndex(CheckersUtils.randomBelow(moveCount), selector);
                makeMove(move, false, changes);
            } else {
                // Depth is -1 once game.finished is set; otherwise it is the game's search
                // depth, which DepthTable then adjusts for the rules.
                final int depth = game.finished == null ? game.searchDepth : -1;
                requireNonNull(game);
                require(depth >= -1);
                final Rules rules = game.rules();
                final String position = game.position();
                requireNonNull(rules);
                require(depth >= -1);
                // Limits come from the rules and difficulty. TIME_OPTIONS is indexed by
                // difficulty's ordinal, so it needs an entry for every AiLevel.
                final SearchLimits limits = SearchLimits.forVariant(rules, difficulty);
                final int adjustedDepth = DepthTable.lookup(rules, depth);
                computerPool.startSearch(rules, position, limits.depthLimit, limits.extendedDepth, adjustedDepth, ParallelSearch.TIME_OPTIONS[difficulty.ordinal()]);
            }
        } else if (state != ControllerState.MAN) {
            // When it is not the computer's turn, a controller left in another state is returned
            // to MAN.
            changes.addFlags(BOARD_CHANGED);
            setState(ControllerState.MAN);
        }
    }

    @Override
    protected final void writeState(StateBundle b) {
        // Adds this class's values under keys 1000 to 1005 after the base class's entries.
        // readState reads the same keys, with swapColors stored as 0 or 1.
        super.writeState(b);
        b.putEnum(1003, playerSide);
        b.putEnum(1004, difficulty);
        b.putInt(1005, swapColorsValue());
        writeBoard(b, 1000, 1001, 1002);
    }

    @Override
    protected final void readState(StateBundle b) {
        super.readState(b);
        playerSide = b.getEnum(1003, PlayerColor.values(), playerSide);
        difficulty = b.getEnum(1004, AiLevel.values(), difficulty);
        // Only the lowest bit is read, so any odd stored value means swapped.
        swapColors = (b.getInt(1005, swapColorsValue()) & 1) != 0;
        // With no rules stored under 1000, the board is not read and the rules default from the
        // language through languageGameTypes.
        if (b.getEnum(1000, Rules.values(), null) == null) {
            game.setRules((Rules) LocaleMappings.languageGameTypes.get(language));
        } else {
            readBoard(b, 1000, 1001, 1002);
        }
    }

    /**
     * Starts in MAN; within this class only setState changes it.
     */
    public ControllerState state = ControllerState.MAN;

    public PlayerColor playerSide = PlayerColor.PLAYER_WHITE;
    public AiLevel difficulty = AiLevel.EASY;

    public boolean swapColors = false;

    public Screen viewType = Screen.BOARD;

    private int swapColorsValue() {
        return swapColors ? 1 : 0;
    }

    final Handler handler = new Handler();
    /**
     * Search results come back through a ComputerCallback bound to this controller.
     */
    final ParallelSearch computerPool = new ParallelSearch(new ComputerCallback(this), CheckersUtils.min(2, Runtime.getRuntime().availableProcessors()));
    private boolean undoing;
    /**
     * Turns the move index of a search of the game's position into the move's name.
     */
    final Position selector = new Position(false);
    /**
     * While set, startComputerTurn never lets the computer move. History steps, redo and undo set
     * it, and startGame clears it.
     */
    boolean computerSuppressed;
}
