/*
 * Static helpers shared across the app: a monotonic clock that seeds one shared random generator,
 * bit tables built once in the static initializer, strict decimal parsing, simple formatting,
 * splitting and hashing, and precondition checks. Every require and fail method goes through
 * reportError. reportError passes the problem to the installed UriHandler or, when none is set,
 * throws a RuntimeException. Execution continues after a failed check only if the handler returns.
 * Base64 conversion is left to Base64.
 */
package com.brasaren.android;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class CheckersUtils
{
    public static final Charset utf8 = Charset.forName("UTF-8");

    //*** Time ********************************************************************************************

    /// System.nanoTime() divided by 1 million
    /// Never returns less than a previous call.
    private static long monotonicMillis()
    {
        long result = System.nanoTime() / 1000000;
        // The lock guards lastTime, so readings from concurrent callers never go backwards.
        synchronized (lock)
        {
            // A reading equal to or below the last one returns the last value, so the results
            // never decrease.
            if (result > lastTime)
                lastTime = result;
            else
                result = lastTime;
            return result;
        }
    }
    private static long lastTime;
    private static final Object lock = new Object();

    //*** Text ********************************************************************************************

    public static String format(String format, Object... args)
    {
        // Each pass replaces the first remaining "%s" with the next argument, searching again from
        // the start; e.g. format("%s-%s", 1, 2) gives "1-%s" and then "1-2". Placeholders left
        // once the arguments run out stay in the text.
        int i = 0;
        while (true)
        {
            int index = format.indexOf("%s");
            if (index < 0 || i >= args.length)
                return format;
            // String concatenation turns a null argument into "null".
            format = format.substring(0, index) + args[i] + format.substring(index+2);
            i++;
        }
    }

    public static int reverseBits(int number, int bitCount)
    {
        // Takes the low bitCount bits in reverse order and ignores higher bits; e.g. 6 (110) with
        // bitCount 3 gives 011 = 3, and with bitCount 4 gives 0110 = 6.
        int reverse = 0;
        for (int i = 0; i < bitCount; i++)
        {
            reverse = reverse << 1 | (number & 1);
            number >>>= 1;
        }
        return reverse;
    }

    /**
     * Seeded once, when the class is initialised, from the monotonic clock.
     */
    private static final Random random = new Random(monotonicMillis());
    /**
     * Holds 2^0 to 2^31; index 31 overflows to Integer.MIN_VALUE.
     */
    private static final int[] powersOfTwo;
    private static final int[] lowBitMasks; // (1 << value) - 1 for value = 0..32

    /**
     * An exponent outside 0..31 throws ArrayIndexOutOfBoundsException.
     */
    public static int powerOfTwo(int exponent) { return powersOfTwo[exponent]; }

    // For value = 0, returns 0. Otherwise, returns bit position of highest 1 bit + 1 (i.e. 1 for value = 1,
    // 3 for value = 4) or 32 if the value needs more than 30 bits.
    public static int bitWidth(int value)
    {
        // The first mask that covers every bit of the value gives the width; e.g. for 5 the masks
        // 0, 1 and 3 fail and 7 passes at i = 3. Negative values have the sign bit set, so they
        // fall through to 32.
        for (int i = 0; i < 31; i++)
        {
            int mask = lowBitMasks[i];
            if ((value & mask) == value) // All bits zero except lowest i bits
                return i;
        }
        return 32;
    }

    /**
     * Valid for 0..32: index 0 is 0 and index 32 is all ones (-1).
     */
    public static int lowBitMask(int bitCount) { return lowBitMasks[bitCount]; }

    public static int abs(int value) { return value < 0 ? -value : value; }

    /**
     * maxValue must be positive; zero throws ArithmeticException.
     */
    public static int randomBelow(int maxValue) { return abs(random.nextInt()) % maxValue; }

    public static int signum(int value)
    {
        return value == 0 ? 0 : (value > 0 ? 1 : -1);
    }

    /**
     * Strict decimal parsing: an optional leading minus, no plus sign and no leading zeros. "0"
     * alone gives 0, while "-0", "00" and "-" are rejected. Every error is a Base64Exception.
     */
    public static int parseInt(String value)
        throws Base64Exception
    {
        if (value == null)
            throw new Base64Exception("Invalid integer " + value);
        int length = value.length();
        // Eleven characters allow a sign plus ten digits, enough for "-2147483648"; longer strings
        // cannot fit an int.
        if (length == 0 || length > 11)
            throw new Base64Exception("Invalid integer " + value);

        // Digits are summed in a long, so an out-of-range value is caught by the range check
        // instead of wrapping.
        long result = 0;
        boolean leadingZero = true;
        boolean negative = false;
        for (int i = 0; i < length; i++)
        {
            int c = value.charAt(i);
            if (c >= '0' && c <= '9')
            {
                if (leadingZero)
                {
                    if (c == '0')
                    {
                        // A first digit of zero is valid only as the whole string.
                        if (length != 1)
                            throw new Base64Exception("Invalid integer " + value);
                        return 0;
                    }
                    leadingZero = false;
                }

                result = result * 10 + (c - '0');
            }
            else
            {
                // A minus is accepted only at index 0; e.g. "--1" fails at its second character.
                if (i != 0 || c != '-')
                    throw new Base64Exception("Invalid integer " + value);
                negative = true;
            }
        }

        if (leadingZero)
            throw new Base64Exception("Invalid integer " + value);
        if (negative)
            result = -result;
        // e.g. "2147483648" passes the length check but exceeds Integer.MAX_VALUE, while
        // "-2147483648" is accepted.
        if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE)
            throw new Base64Exception("Invalid integer " + value);
        return (int) result;
    }

    public static int max(int a, int b) { return a < b ? b : a; }
    public static int min(int a, int b) { return a < b ? a : b; }

    //*** Error handling **********************************************************************************

    public static void require(boolean condition)
    {
        if (!condition)
            reportError(null);
    }

    public static void requireNull(Object object)
    {
        if (object != null)
            reportError(null);
    }

    public static void requireNonNull(Object object)
    {
        if (object == null)
            reportError(null);
    }

    /**
     * The report carries both the expected and the actual value.
     */
    public static void requireEquals(int expected, int value)
    {
        if (value != expected)
            reportError(new RuntimeException(expected + " != " + value));
    }

    public static void requireZero(long expected, long value)
    {
        if (value != expected)
            reportError(new RuntimeException(expected + " != " + value));
    }

    public static void requireSame(Enum a, Enum b)
    {
        if (a != b)
            reportError(new RuntimeException(a + " != " + b));
    }

    public static void fail()
    {
        reportError(null);
    }

    public static void truncate(List list, int newSize)
    {
        // Removes from the end one element at a time; a newSize at or above the current size
        // leaves the list unchanged.
        while (list.size() > newSize)
            list.remove(list.size() - 1);
    }

    // Only the first three objects are hashed
    public static int hashObjects(Object... objects)
    {
        // Fewer than three arguments throw ArrayIndexOutOfBoundsException; null objects count as
        // 0.
        int hash = 1;
        for (int i = 0; i < 3; i++)
        {
            Object object = objects[i];
            hash = 31 * hash + (object == null ? 0 : object.hashCode());
        }

        return hash;
    }

    public static int hash(int... values)
    {
        // Two values x and y give 961 + 31x + y; e.g. (2, 3) gives 1026.
        int hash = 1;
        for (int value : values)
            hash = 31 * hash + value;
        return hash;
    }

    public static String[] split(String text, char delimiter)
    {
        return splitInternal(text, delimiter, true);
    }

    public static String[] splitLines(String text, char newlineCharacter)
    {
        return splitInternal(text, newlineCharacter, false);
    }

    /**
     * Empty text gives an empty array, and a trailing delimiter adds no empty piece. e.g. "a,,b,"
     * gives ["a", "", "b"] when empty pieces are kept and ["a", "b"] when they are dropped.
     */
    private static String[] splitInternal(String text, char delimiter, boolean allowEmpty)
    {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length())
        {
            int next = text.indexOf(delimiter, start);
            if (next < 0)
                next = text.length();

            if (allowEmpty || next > start)
                lines.add(text.substring(start, next));

            start = next + 1;
        }
        return lines.toArray(new String[lines.size()]);
    }

    public static boolean isLetters(String text, boolean lower, boolean upper, boolean extra)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Lowercase ASCII letters pass only when lower is set and uppercase only when upper is
            // set; any other character fails. An empty string returns true.
            if (c >= 'a' && c <= 'z' ? !lower : (c < 'A' || c > 'Z' ? true : !upper))
                return false;
        }

        return true;
    }

    // Without a handler, errors are rethrown as RuntimeException
    public static void reportError(Throwable e)
    {
        // The volatile field is read once, so the null check and the call always use the same
        // handler.
        UriHandler handler = errorHandler;
        if (handler == null)
            throw new RuntimeException(e);
        else
            handler.handleError(e);
    }

    /**
     * volatile, so a handler set on one thread is seen by all others.
     */
    private static volatile UriHandler errorHandler;

    public static void setErrorHandler(UriHandler errorHandler)
    {
        CheckersUtils.errorHandler = errorHandler;
    }

    public static String stripBom(String text)
    {
        // Removes one leading U+FEFF byte order mark; an empty string is returned as it is.
        return !text.isEmpty() && text.charAt(0) == '\ufeff' ? text.substring(1) : text;
    }

    public static String bytesToText(byte[] data)
    {
        CheckersUtils.requireNonNull(data);
        return Base64.encode(data);
    }

    public static byte[] textToBytes(String text)
        throws Base64Exception
    {
        CheckersUtils.requireNonNull(text);
        return Base64.decode(text);
    }

    /**
     * Builds a map that keeps argument order. Every key and value must be an instance of the given
     * class, so a null key fails, and a repeated key fails because put then returns the earlier
     * value.
     */
    public static Map mapOf(Class keyClass, Class valueClass, Object... keysAndValues)
    {
        CheckersUtils.require(keysAndValues.length % 2 == 0);
        Map map = new LinkedHashMap(keysAndValues.length / 2 + 1);
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            Object key = keysAndValues[i];
            Object value = keysAndValues[i+1];
            CheckersUtils.require(keyClass.isInstance(key));
            CheckersUtils.require(valueClass.isInstance(value));
            CheckersUtils.requireNull(map.put(key, value));
        }
        return map;
    }

    static
    {
        powersOfTwo = new int[32];
        lowBitMasks = new int[33];
        // Fills powersOfTwo[i] = 2^i and lowBitMasks[i + 1] with i + 1 one-bits, and leaves
        // lowBitMasks[0] at 0; e.g. i = 2 stores power 4 and mask 7 at index 3.
        for (int i = 0, bitMask = 1, power = 1; i < 32; i++)
        {
            powersOfTwo[i] = power;
            lowBitMasks[i + 1] = bitMask;
            power <<= 1;
            bitMask = bitMask << 1 | 1;
        }
    }
}
