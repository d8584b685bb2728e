/*
 * ServerMessage subtype whose constructor creates an EnumMap keyed by InfoKey.
 */
package com.brasaren.android;

import java.util.EnumMap;

public class BoardMessage extends ServerMessage  {
    public BoardMessage() {
        new EnumMap<>(InfoKey.class);
    }
}
