/*
 * Names each image a board theme may supply. The constant order matters: an ordinal is the image's
 * offset from the theme's base id, so reordering or inserting a constant moves every later part.
 */
package com.brasaren.android;

/**
 * The images of a board theme. A theme file holds each part at its theme base (Themes) plus the
 * ordinal, e.g. 2500 + 4 for the wood theme's white draught; the eight BORDER_ parts also come
 * from repo ids 1300 to 1307 (Themes.borderPieces). Parts a theme lacks are absent.
 */
public enum BorderPart {
	BACKGROUND, // page background, tiled
	BOARD_BACKGROUND, // under the squares
	LIGHT_SQUARE,
	DARK_SQUARE,
	WHITE_DRAUGHT,
	BLACK_DRAUGHT,
	WHITE_KING,
	BLACK_KING,
	MOVE_HIGHLIGHTER, // drawn at move_highlighter_opacity
	ONBOARD_CHARS, // needs onboard_notation_params
	AROUND_BOARD_CHARS, // needs around_board_notation_params
	BORDER_TOP_LEFT,
	BORDER_TOP,
	BORDER_TOP_RIGHT,
	BORDER_RIGHT,
	BORDER_BOTTOM_RIGHT,
	BORDER_BOTTOM,
	BORDER_BOTTOM_LEFT,
	/**
	 * The width of this image becomes BoardTheme.offset, the frame thickness that the squares are
	 * drawn inside.
	 */
	BORDER_LEFT
}
