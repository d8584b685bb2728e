/*
 * Holder of one mutable, untyped list that callers fill directly.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;

public final class ItemList
{
    public final List items = new ArrayList();
}
