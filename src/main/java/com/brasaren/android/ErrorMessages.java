/*
 * Builds, once in the static initializer, a map from server error texts to ServerError constants.
 * mapOf receives alternating text and constant entries. Six constants have a text;
 * OPENED_GAME_NOT_FOUND and PLAYING_GAME_NOT_FOUND have none here.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.mapOf;

import java.util.Map;

public final class ErrorMessages {
    public static final Map errorsByMessage;

    static {
        Class[] messageClasses = {LoginMessage.class, LogoutMessage.class, GameMessage.class, BoardMessage.class,
                PlayerMessage.class, MoveMessage.class, ChatMessage.class, StatusMessage.class};
        errorsByMessage = mapOf(String.class, ServerError.class, new Object[] {
            "Incompatible brasaren version", ServerError.INCOMPATIBLE_VERSION,
            "Brasaren: technical error", ServerError.TECHNICAL_ERROR,
            "Brasaren: doubled login", ServerError.DOUBLED_LOGIN,
            "Brasaren: invalid login or password", ServerError.INVALID_LOGIN_PASSWORD,
            "Brasaren: player exists", ServerError.PLAYER_EXISTS,
            "Brasaren: account is blocked", ServerError.ACCOUNT_BLOCKED
        });
    }
}
