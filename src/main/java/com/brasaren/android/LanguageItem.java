/*
 * A dropdown entry for a language. Its icon is fetched through the host's image cache, using the
 * resource id that LocaleMappings.languageIconIds gives for item.
 */
package com.brasaren.android;

// A DropdownItem with an icon.
public final class LanguageItem extends DropdownItem {
	
	public LanguageItem(String value, String name, DialogActivity host) {
		super(value, name);
		this.host = host;
	}
	
	private DialogActivity host;

	@Override protected final BitmapImage getIcon() {
		// A value missing from languageIconIds gives null, and intValue then throws
		// NullPointerException.
		Integer resId = (Integer) LocaleMappings.languageIconIds.get(item);
		return host.getCachedImage(resId.intValue());
	}
	
}
