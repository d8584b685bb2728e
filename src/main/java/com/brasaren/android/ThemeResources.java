/*
 * Holds the images one activity draws with: icons decoded from fixed chunk id ranges, raw border
 * part bytes, two resource images and the current board theme. load runs once on the repo chunk
 * file, loadScreen builds boardTheme from a theme chunk file together with those border bytes, and
 * applyVisibility sets which images keep a cached bitmap for the current view mode. The highlight
 * flag stored by applyVisibility is applied again each time a board theme is built.
 */
package com.brasaren.android;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThemeResources {
	/**
	 * Keyed by chunk id; holds only ids found in the repo chunk file.
	 */
	final Map imagesById = new HashMap();
	/**
	 * Keyed by BorderPart; a value is null when its chunk was absent, which loadScreen checks for.
	 */
	final Map borderBytes = new EnumMap(BorderPart.class);
	public BitmapImage backgroundImage;
	BitmapImage boardImage;
	BoardTheme boardTheme;
	private boolean highlighted;

	ThemeResources() {
		super();
	}
	
	/**
	 * Only chunks in 1210–1223, 1100–1117 and 1350–1475 become icons; absent ids are skipped.
	 */
	final void load(Context context, ChunkStore chunkholder, 
			int backgroundResId, int boardResId) {
		for (int i = 1210; i <= 1223; i++) {
			byte[] form = chunkholder.get(i);
			if (form != null) {
				BitmapImage image = new BitmapImage(form, false);
				imagesById.put(i, image);
			}
		}
		for (int i = 1100; i <= 1117; i++) {
			byte[] form = chunkholder.get(i);
			if (form != null) {
				BitmapImage image = new BitmapImage(form, false);
				imagesById.put(i, image);
			}
		}
		for (int i = 1350; i <= 1475; i++) {
			byte[] form = chunkholder.get(i);
			if (form != null) {
				BitmapImage image = new BitmapImage(form, false);
				imagesById.put(i, image);
			}
		}
		// Themes.borderPieces maps chunk ids to border parts; the bytes are kept raw so each theme
		// decodes them in loadScreen.
		Iterator entries = Themes.borderPieces.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			byte[] data = chunkholder.get(((Integer)entry.getKey()).intValue());
			borderBytes.put(entry.getValue(), data);
		}
		backgroundImage = new BitmapImage(context, backgroundResId, false);
		boardImage = new BitmapImage(context, boardResId, false);
		// Starts with no highlight and only icons outside 1100–1117 cached, until showView applies
		// a real mode.
		applyVisibility(false, false, false);
	}
	
	final void loadScreen(ChunkStore chunkholder, int theme, boolean themeFrame) {
		Map imagesByType = new HashMap();
		BorderPart[] types = BorderPart.values();
		for (int i = 0; i < types.length; i++) {
			BorderPart type = types[i];
			BitmapImage image = null;
			// Unless the theme is 2100 or themeFrame is set, shared border parts come from the
			// common bytes instead of the theme file.
			if (theme != 2100 && !themeFrame
					&& Themes.borderPieces.containsValue(type)) {
				byte[] data = (byte[])this.borderBytes.get(type);
				if (data != null) {
					image = new BitmapImage(data, false);
				}
			} else {
				// Theme parts are read at theme plus the part's ordinal, e.g. theme 2500 and
				// ordinal 3 read chunk 2503.
				byte[] form = chunkholder.get(theme + type.ordinal());
				if (form != null) {
					// The two background parts are built with preferRgb565 set; all other parts
					// with it cleared.
					boolean preferRgb565 = type == BorderPart.BACKGROUND ||
							type == BorderPart.BOARD_BACKGROUND;
					image = new BitmapImage(form, preferRgb565);
				}
			}
			if (image != null) {
				imagesByType.put(type, image);
			}
		}
		// The board config sits at theme plus 99, e.g. chunk 2599 for theme 2500, and is parsed
		// with the images gathered above.
		ByteArrayInputStream in = new ByteArrayInputStream
				(chunkholder.get(theme + 99));
		try {
			boardTheme = DrawUtils.parseBoardConfig(imagesByType, in);
			// Theme 2100 gets offset zero whatever its config says.
			if (theme == 2100) {
				boardTheme.offset = 0;
			}
		} catch (IOException ex) {
			// On a parse failure boardTheme keeps its previous value, which is null when
			// getBoardTheme triggered the load.
			CheckersUtils.reportError(ex);
		}
		// Applies the stored highlight flag to the newly built theme images.
		applyHighlight();
	}
	
	/**
	 * Stores highlighted for later themes; the two resource images follow dialogVisible, icons in
	 * 1100–1117 follow screenAssetsVisible, and all other icons stay cached.
	 */
	final void applyVisibility(
	boolean highlighted, boolean dialogVisible, boolean screenAssetsVisible) {
		this.highlighted = highlighted;
		applyHighlight();
		if (backgroundImage != null) {
			backgroundImage.setCacheBitmap(dialogVisible);
		}
		if (boardImage != null) {
			boardImage.setCacheBitmap(dialogVisible);
		}
		Iterator entries = imagesById.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			boolean languageIcon = 
					((Integer)entry.getKey()).intValue() >= 1100 &&
					((Integer)entry.getKey()).intValue() <= 1117;
			((BitmapImage)entry.getValue()).setCacheBitmap(!languageIcon || screenAssetsVisible);
		}
	}

	/**
	 * Theme images are cached only while highlighted, except BACKGROUND, which always is; does
	 * nothing before a theme is built.
	 */
	private void applyHighlight() {
		if (boardTheme != null) {
			BorderPart[] types = BorderPart.values();
			for (int i = 0; i < types.length; i++) {
				BorderPart type = types[i];
				BitmapImage image = boardTheme.getImage(type);
				if (image != null) {
					boolean cache = highlighted || type == BorderPart.BACKGROUND;
					image.setCacheBitmap(cache);
				}
			}
		}
	}

}
