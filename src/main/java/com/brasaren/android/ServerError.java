/*
 * Error kinds from the server; ErrorMessages maps six of the eight from message text.
 */
package com.brasaren.android;

public enum ServerError {
    INCOMPATIBLE_VERSION,
    TECHNICAL_ERROR,
    DOUBLED_LOGIN,
    OPENED_GAME_NOT_FOUND,
    PLAYING_GAME_NOT_FOUND,
    PLAYER_EXISTS,
    INVALID_LOGIN_PASSWORD,
    ACCOUNT_BLOCKED,
}
