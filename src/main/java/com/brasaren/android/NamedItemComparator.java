/*
 * Sorts NamedValue items by their label, through compareStrings; StringUtils.sortList uses it.
 * Null labels come first.
 */
package com.brasaren.android;

import java.util.Comparator;

final class NamedItemComparator implements Comparator
{
    @Override
    public final int compare(Object obj, Object obj1)
    {
        final NamedValue left = (NamedValue) obj;
        final NamedValue right = (NamedValue) obj1;

        return StringUtils.compareStrings(left.toString(), right.toString());
    }
}
