/*
 * Compares Strings as integers when both parse, so "9" comes before "10". Otherwise it falls back
 * to compareStrings, with nulls first. In "9" versus "a", the parse fails and string order
 * applies.
 */
package com.brasaren.android;

import java.util.Comparator;

final class NumericFirstComparator implements Comparator
{
    private static int compareNumeric(String left, String right)
    {
        int result;

        if ((left != null) && (right != null))
        {
            try
            {
                result = Integer.parseInt(left) - Integer.parseInt(right);
            }
            catch (NumberFormatException exception)
            {
                result = StringUtils.compareStrings(left, right);
            }
        }
        else
        {
            result = StringUtils.compareStrings(left, right);
        }

        return result;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return compareNumeric((String) obj, (String) obj1);
    }
}
