/*
 * Checked exception carrying a message; Base64.decode throws it on malformed input.
 */
package com.brasaren.android;

@SuppressWarnings("serial")
public final class Base64Exception extends Exception
{
    public Base64Exception(final String message)
    {
        super(message);
    }
}
