/*
 * An immutable record of how a game stands, built by Position.result; inProgress is true only for
 * UNCOMPLETED.
 */
package com.brasaren.android;

/**
 * How a game stands. outcome names the colours as the players see them (so for rules with
 * reverseColors the first mover winning is BLACK_WINS); winner is the winning side as PlayerColor
 * counts sides (PLAYER_WHITE is the first mover), null for a draw or a game in progress.
 */
public final class GameResult {
    public final GameOutcome outcome;
    public final PlayerColor winner;
    /**
     * Position.result leaves this null.
     */
    public final GameEndReason endReason;
    /**
     * The rule that ended the game, taken from Position's endKind. It is null while the game runs
     * and for an end no rule names, such as a side left with no legal move or a filled corner.
     */
    public final RestrictionKind restrictionKind;

    public GameResult(GameOutcome outcome, PlayerColor winner, GameEndReason endReason, RestrictionKind restrictionKind) {
        this.outcome = outcome;
        this.winner = winner;
        this.endReason = endReason;
        this.restrictionKind = restrictionKind;
    }

    public boolean inProgress() {
        return outcome == GameOutcome.UNCOMPLETED;
    }
}
