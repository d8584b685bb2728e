/*
 * Abstract base with no members, extended by the eight message classes listed in ErrorMessages.
 */
package com.brasaren.android;

public abstract class ServerMessage {
}
