package com.brasaren.android;

/**
 * The board page (BOARD).
 */
public final class GameBoardView extends BoardView implements ResultListener {

	public GameBoardView(DialogActivity activity) {
		super(activity);
	}

	@Override
	public final void onResult(EnumFlagSet results) {
	}
}
