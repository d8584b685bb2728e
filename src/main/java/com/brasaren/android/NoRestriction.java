/*
 * A restriction with no fields; localizedResult shows text 556 for it, with no arguments.
 */
package com.brasaren.android;

public final class NoRestriction
        extends Restriction {
}
