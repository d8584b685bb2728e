package com.brasaren.android;

/**
 * A dropdown choice made of a value and a label; subclasses may supply an icon.
 */
public class DropdownItem extends NamedValue
{
	/**
	 * Default row text color used by the popup list.
	 */
	int textColor = 0xFFFBE6B8;

	public DropdownItem( Object value, String text ) {
		super( value, text );
	}

	/** Returns an icon to be drawn left of the textual label, or {@code null} if this item is to be shown without any icon. */
	protected BitmapImage getIcon() {
		return null;
	}
}
