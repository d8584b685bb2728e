/*
 * Lists the reasons a position text can be refused, one constant per kind of error.
 */
package com.brasaren.android;

/**
 * Why a position text was refused; LocaleMappings maps each to its text.
 */
public enum PositionError {
    TOO_MANY_DRAUGHTS,
    INVALID_POSITION,
    INVALID_PARAMETERS,
    INVALID_PDN_HISTORY,
    INVALID_PDN_TAG,
    INVALID_PDN_FORMAT
}
