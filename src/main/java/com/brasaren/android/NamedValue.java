/*
 * Pairs an object with a changeable label; toString returns the label, which NamedItemComparator
 * sorts on.
 */
package com.brasaren.android;

public class NamedValue
{
    public final Object item;
    public String label;

    public NamedValue(Object obj, String name)
    {
        this.item = obj;
        label = name;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
