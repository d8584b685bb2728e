/*
 * Wraps one string, checked with requireNonNull when built and never reassigned.
 */
package com.brasaren.android;

public final class Token {
    final String value;

    public Token(String value) {
        CheckersUtils.requireNonNull(value);
        this.value = value;
    }
}
