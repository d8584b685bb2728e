/*
 * Static string helpers: comparison with nulls first, sorting NamedValue lists, array search, time
 * formatting, joining, substring replacement, byte XOR and URL prefixing. CASE_INSENSITIVE_ORDER
 * exposes compareStrings as a Comparator.
 */
package com.brasaren.android;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StringUtils
{
    public static final Comparator CASE_INSENSITIVE_ORDER;

    static
    {
        System.getProperty("line.separator");
        CASE_INSENSITIVE_ORDER = new CaseInsensitiveComparator();
        new NumericFirstComparator();
        CheckersUtils.mapOf(AiLevel.class, Integer.class,
                new Object[]{
                        AiLevel.NOVICE, 1000,
                        AiLevel.VERY_EASY, 1300,
                        AiLevel.EASY, 1500,
                        AiLevel.NORMAL, 1700,
                        AiLevel.HARD, 1900,
                        AiLevel.VERY_HARD, 2100,
                        AiLevel.PROFESSIONAL, 2300
                });
    }

    /**
     * Nulls sort first. Strings equal ignoring case fall back to case-sensitive order: "Apple"
     * against "apple" gives 0, then 'A' minus 'a' = -32, so "Apple" comes first.
     */
    public static int compareStrings(String a, String b)
    {
        if ((a == null) && (b == null))
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;

        int result = a.compareToIgnoreCase(b);

        if (result == 0)
            result = a.compareTo(b);

        return result;
    }

    public static void sortList(List items)
    {
        Collections.sort(items, new NamedItemComparator());
    }

    /**
     * Matches by reference or by equals, so a null target finds a null element; items itself must
     * be non-null.
     */
    public static boolean contains(Object[] items, Object target)
    {
        CheckersUtils.requireNonNull(items);

        int index;

        for (index = 0; index < items.length; index++)
            if ((target == items[index]) || ((target != null) && target.equals(items[index])))
                break;

        if (index >= items.length)
            index = -1;

        return index >= 0;
    }

    /**
     * Drops the milliseconds, pads minutes and seconds to two digits and shows hours only when
     * above 0. 3725000 gives "1:02:05", and 65000 gives "01:05".
     */
    public static String formatTime(int msec)
    {
        int total = msec / 1000;
        int sec = total % 60;
        int min = total / 60 % 60;
        int hr = total / 3600;
        StringBuilder sb = new StringBuilder();

        if (hr > 0)
            sb.append(hr).append(':');
        if (min <= 9)
            sb.append('0');
        sb.append(min).append(':');
        if (sec <= 9)
            sb.append('0');
        return sb.append(sec).toString();
    }

    /**
     * Puts "|" only between parts: ("a", "b") gives "a|b", and no parts give "".
     */
    public static String joinWithBar(String... parts)
    {
        Collection items = Arrays.asList(parts);

        StringBuilder sb = new StringBuilder();
        boolean first = true;

        for (String s : (Iterable<String>) items)
        {
            if (!first)
                sb.append("|");
            first = false;
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Copies the text between matches and appends the replacement for each one. ("a-b-c", "-",
     * "+") gives "a+b+c"; with no match, source is returned as is.
     */
    public static String replaceAllOccurrences(String source, String pattern, String replacement)
    {
        int i = source.indexOf(pattern);
        if (i >= 0)
        {
            StringBuilder sb = new StringBuilder();
            int j = 0;
            while (i >= 0)
            {
                sb.append(source, j, i);
                sb.append(replacement);
                j = i + pattern.length();
                i = source.indexOf(pattern, j);
            }
            if (j < source.length())
                sb.append(source, j, source.length());
            source = sb.toString();
        }
        return source;
    }

    /**
     * XORs every byte with 65 in place; a second call restores the original bytes.
     */
    public static void xorInPlace(byte[] data)
    {
        for (int i = 0; i < data.length; i++)
        {
            data[i] ^= 65;
        }
    }

    public static String buildUrl(String host, boolean secure)
    {
        CheckersUtils.requireNonNull(host);
        return (secure ? "https://" : "http://") + host;
    }
}
