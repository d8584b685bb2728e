/*
 * Holds one parsed board theme: a map from BorderPart to image, plus the numbers read from the
 * theme's settings text. The constructor derives offset from the BORDER_LEFT image, so drawing
 * code can place the squares inside the frame. offset stays writable after construction.
 */
package com.brasaren.android;

import java.util.Map;

/**
 * One board theme as DrawUtils.parseBoardConfig builds it: the theme's images by BorderPart and
 * the values of its board settings text.
 */
public final class BoardTheme {

	public BoardTheme(Map parts, int backgroundColor, int bottomOffset, int towerHeight,
			int[] towerHeightRule, int[] onboardNotationParams, int[] aroundNotationParams,
			int moveSelectionAlpha) {
		CheckersUtils.requireNonNull(parts);
		this.parts = parts;
		this.backgroundColor = backgroundColor;
		this.bottomOffset = bottomOffset;
		this.towerHeight = towerHeight;
		this.towerHeightRule = towerHeightRule;
		this.onboardNotationParams = onboardNotationParams;
		this.aroundNotationParams = aroundNotationParams;
		this.moveSelectionAlpha = moveSelectionAlpha;
		BitmapImage border = getImage(BorderPart.BORDER_LEFT);
		// A theme without a left border image gets offset 0, so its squares start at the board's
		// edge; a 20-pixel-wide BORDER_LEFT gives an offset of 20.
		offset = border == null ? 0 : border.getWidth();
	}

	/** The image of the part, or null when the theme has none. */
	public BitmapImage getImage(BorderPart part) {
		return (BitmapImage) parts.get(part);
	}

	/**
	 * A raw map keyed by BorderPart; getImage casts its values, so a value that is not a
	 * BitmapImage throws ClassCastException there.
	 */
	private final Map parts;
	/** background_color made opaque, or 0 when the key is absent. */
	public final int backgroundColor;
	/** tower_bottom_offset */
	public final int bottomOffset;
	/** draught_height */
	public final int towerHeight;
	/** draught_height_rule, at least two values, or null */
	public final int[] towerHeightRule;
	/** onboard_notation_params, 3 values, or null without ONBOARD_CHARS */
	public final int[] onboardNotationParams;
	/** around_board_notation_params, 13 values, or null without AROUND_BOARD_CHARS */
	public final int[] aroundNotationParams;
	/** move_highlighter_opacity, 0 to 255 */
	public final int moveSelectionAlpha;
	/**
	 * How far the squares sit inside the border frame: the BORDER_LEFT width; ThemeResources sets
	 * it to 0 for the black and white theme.
	 */
	public int offset;

}
