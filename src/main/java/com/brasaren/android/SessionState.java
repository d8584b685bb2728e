/*
 * Holds a session's token, pending list and message; reset clears them in place, which empties the
 * same pending list that any holder already references.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;

public final class SessionState {
    String message;
    public Token token;
    public final List pending = new ArrayList();

    public SessionState() {
        GameOutcome outcome = GameOutcome.UNCOMPLETED;
    }

    public final void reset() {
        token = null;
        pending.clear();
        GameOutcome outcome = GameOutcome.UNCOMPLETED;
        message = null;
    }
}
