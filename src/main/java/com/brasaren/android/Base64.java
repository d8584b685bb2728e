/*
 * Encodes bytes to padded Base64 and decodes it back, moving bits through an int accumulator. The
 * static table maps each alphabet byte to its 6-bit value and every other byte to -1. decode
 * throws Base64Exception on malformed input.
 */
package com.brasaren.android;

final class Base64
{
    private static final byte alphabet[] =
            {
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
                    'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                    'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+',
                    '/'
            };
    /**
     * Indexed by byte value; -1 marks bytes outside the alphabet, and decode rejects them.
     */
    private static final int decodeTable[] = new int[256];

    static
    {
        java.util.Arrays.fill(Base64.decodeTable, -1);

        for (int i = 0; i < alphabet.length; i++)
            decodeTable[alphabet[i]] = i;
    }

    /**
     * Emits a character whenever six or more bits are buffered and reads a new byte otherwise, so
     * the buffer never holds more than 14 bits. Empty input gives "".
     */
    public static String encode(byte[] data)
    {
        final StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        int index = 0;

        while (true)
        {
            if (bits >= 6)
            {
                final int code = buffer >>> (bits - 6);

                sb.append((char) alphabet[code]);
                bits -= 6;
                buffer &= CheckersUtils.lowBitMask(bits);
            }
            else
            {
                if (index == data.length)
                    break;

                buffer = (buffer << 8) | (data[index] & 0xFF);
                bits += 8;
                index++;
            }
        }

        // Leftover bits are shifted up to a full 6-bit code and padded. One input byte leaves 2
        // bits, giving a second character plus "=="; two bytes leave 4 bits and one "="; three
        // bytes leave none.
        if (bits > 0)
        {
            buffer <<= (6 - bits);
            sb.append((char) alphabet[buffer]);

            if (bits == 4)
                sb.append('=');
            else
                sb.append("==");
        }

        return sb.toString();
    }

    public static byte[] decode(String str) throws Base64Exception
    {
        final byte[] chars = str.getBytes(CheckersUtils.utf8);
        int count = chars.length;

        // A UTF-8 byte count equal to the char count means every char is ASCII, so each byte later
        // used as a decodeTable index is 0..127.
        if (count != str.length())
            throw new Base64Exception("Invalid base64 " + str);

        int totalBits = count * 6;
        int buffer = 0;
        int index = 0;

        // Strips at most two trailing '=' and takes 8 bits off per '='. For "TQ==", totalBits goes
        // from 24 to 8, so the result is 1 byte. Unpadded "TQ" keeps 12 bits and fails the % 8
        // check.
        for (int i = 0; i < 2; i++)
        {
            if ((count > 0) && (chars[count - 1] == '='))
            {
                --count;
                totalBits -= 8;
            }
        }

        if ((totalBits % 8) != 0)
            throw new Base64Exception("Invalid base64 " + str);

        final byte[] result = new byte[totalBits / 8];
        int bits = 0;
        int pos = 0;

        while (pos < count)
        {
            // A '=' or any other byte not in the alphabet maps to -1 and throws.
            final int code = decodeTable[chars[pos]];

            if (code >= 0)
            {
                buffer = (buffer << 6) | code;
                bits += 6;

                if (bits >= 8)
                {
                    result[index] = (byte) (buffer >>> (bits - 8));
                    index++;
                    bits -= 8;
                    buffer &= CheckersUtils.lowBitMask(bits);
                }

                pos++;
            }
            else
            {
                throw new Base64Exception("Invalid base64 " + str);
            }
        }

        // Leftover nonzero bits, or a byte count different from the size computed from the
        // padding, rejects the input.
        if ((buffer != 0) || (index != result.length))
            throw new Base64Exception("Invalid base64 " + str);

        return result;
    }
}
