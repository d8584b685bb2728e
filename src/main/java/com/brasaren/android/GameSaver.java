/*
 * Turns a GameOptions and its played moves into bytes. serialize copies the rules into one shared
 * scratch GameOptions and clears its moves. It then replays the token value of each session that
 * has one and encodes the result.
 */
package com.brasaren.android;

import java.util.Iterator;

public final class GameSaver {
    private static GameOptions session;
    private static Object saveLock;

    static {
        saveLock = new Object();
        session = new GameOptions();
    }

    public static byte[] serialize(GameOptions options) {
        // Every call shares the same scratch object, so the lock stops concurrent calls from
        // mixing their moves; the encoding must also finish inside the lock.
        synchronized (saveLock) {
            session.setRules(options.getRules());
            session.clearMoves();
            Iterator iter = options.sessions.iterator();
            do {
                if (!iter.hasNext())
                    break;
                SessionState state = (SessionState) iter.next();
                Token token = state.token;
                // Sessions without a token add no move.
                if (token != null)
                    session.selectMove(token.value);
            } while (true);
            return DrawUtils.encodeMoves(session);
        }
    }
}
