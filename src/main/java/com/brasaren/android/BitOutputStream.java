/*
 * Packs bit fields most-significant bit first into a 1024-byte buffer. It writes the whole buffer
 * to the stream once all 8192 bits are filled; fewer bits stay in buffer, with bitCount.
 */
package com.brasaren.android;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class BitOutputStream
{
    // number of bits the buffer holds
    private static final int capacity = 8192;
    public final OutputStream output;
    public final byte[] buffer = new byte[1024];
    public int bitCount;
    public boolean closed;

    public BitOutputStream(OutputStream output)
    {
        CheckersUtils.requireNonNull(output);
        this.output = output;
    }

    public final void writeBits(int value, int count) throws IOException
    {
        CheckersUtils.require(!closed);
        CheckersUtils.require(count > 0);
        CheckersUtils.require(count <= 32);
        // The value must fit in count bits, so writeBits(5, 2) fails the check.
        CheckersUtils.requireEquals(CheckersUtils.lowBitMask(count) & value, value);

        for (int mask = CheckersUtils.powerOfTwo(count - 1); mask != 0; mask >>>= 1)
        {
            final boolean bit = (value & mask) != 0;

            // bitCount >> 3 is the byte index and 7 - (bitCount & 7) the bit inside it: bit 10
            // lands in buffer[1] at bit 5. Bits are only ORed in, so the buffer must start at
            // zero.
            if (bit)
                buffer[bitCount >> 3] |= CheckersUtils.powerOfTwo(7 - (bitCount & 7));

            ++bitCount;

            if (bitCount == capacity)
            {
                output.write(buffer);
                // Zeroing is needed because later bits are ORed in and cannot clear stale ones.
                Arrays.fill(buffer, (byte) 0);
                bitCount = 0;
            }
        }
    }
}
