/*
 * An empty base type; localizedResult picks a text by testing which subclass an instance is.
 */
package com.brasaren.android;

public class Restriction {

}
