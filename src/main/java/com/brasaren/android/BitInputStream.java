/*
 * Reads bit fields most-significant bit first from an InputStream, pulling one byte whenever the
 * current one is used up. bitMask marks the next bit to read, and 0 means a new byte is needed.
 */
package com.brasaren.android;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class BitInputStream
{
    private final InputStream input;
    public int bitMask;
    public int currentByte;

    public BitInputStream(InputStream input)
    {
        CheckersUtils.requireNonNull(input);
        this.input = input;
    }

    /**
     * Builds the result by shifting left and adding each bit. With current byte 0xB0 and bitMask
     * 128, readBits(3) returns 5 and leaves bitMask at 16. Running out of input throws
     * EOFException.
     */
    public final int readBits(int count) throws IOException
    {
        CheckersUtils.require(count > 0);
        CheckersUtils.require(count <= 32);

        int i = 0;

        while (count > 0)
        {
            --count;
            i <<= 1;

            if (bitMask == 0)
            {
                currentByte = input.read();

                if (currentByte < 0)
                    throw new EOFException();

                bitMask = 128;
            }

            final boolean bit = (currentByte & bitMask) != 0;

            bitMask >>>= 1;

            if (bit)
                ++i;
        }

        return i;
    }
}
