/*
 * Orders Strings with StringUtils.compareStrings: nulls first, then case-insensitive, with a
 * case-sensitive tie-break.
 */
package com.brasaren.android;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator
{
    @Override
    public final int compare(Object obj, Object obj1)
    {
        return StringUtils.compareStrings((String) obj, (String) obj1);
    }
}
