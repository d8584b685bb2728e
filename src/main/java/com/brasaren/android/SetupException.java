/*
 * Checked exception carrying a PositionError both as a field and, through its toString, as the
 * message.
 */
package com.brasaren.android;

/**
 * Thrown by Position.parse for a text that is no position of its rules.
 */
public final class SetupException extends Exception {
    public final PositionError error;

    public SetupException(PositionError error) {
        super(error.toString());
        this.error = error;
    }
}
