/*
 * Where a layout puts content along an axis: start, middle, end, or across all of it.
 */
package com.brasaren.android;

public enum Alignment { FIRST, CENTER, LAST, FILL }
