/*
 * Enumerates the app's screens, including three game-over variants and a debug screen.
 */
package com.brasaren.android;

public enum Screen
{
    MAIN_MENU, SETTINGS, NEW_GAME, ABOUT, BOARD, GAME_OVER, GAME_OVER_RATE, GAME_OVER_ONLINE_ADS, UNCOMPLETED_LANGUAGE,
    DEBUG;
}
