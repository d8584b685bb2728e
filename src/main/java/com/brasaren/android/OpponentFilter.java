/*
 * Four opponent filters, each named for a rating value.
 */
package com.brasaren.android;

public enum OpponentFilter {
    RATING_50,
    RATING_100,
    RATING_150,
    RATING_200
}
