/*
 * Builds the game-over page from the GameController: a header and a paragraph with the localized
 * result of the current game. It also adds a checkbox mirroring swapColors and a button that runs
 * SwapPlayerColorRunnable.
 */
package com.brasaren.android;

/**
 * Game-over page; its back action returns to the board.
 */
public final class GameOverScreen extends BasePage {
	final ControlTouchView swapColorsCheck;

	public GameOverScreen(DialogActivity activity) {
		super(activity, new ScreenOpenAction(Screen.BOARD));
		GameController state = (GameController)((DialogActivity)getContext()).state;
		// The numbers are string ids looked up through the controller.
		addHeader(state.getString(3000));
		{
			String data = LocaleMappings.localizedResult(state.getStrings(), state.getGame().result());
			addParagraph(Spacing.TOP, data);
		}
		{
			String label = state.getString(3001);
			swapColorsCheck = addCheckBox(Spacing.UNRELATED, 
				new SyncCheckboxRunnable(this), 
				label);
			// The checkbox starts from swapColors, and SyncCheckboxRunnable writes every toggle
			// back to it.
			CheckBox checkBox = (CheckBox)swapColorsCheck.control;
			checkBox.setChecked(state.swapColors);
		}
		{
			addIconButton(Spacing.BUTTONS, new SwapPlayerColorRunnable(this), null,
					state.getString(3002));
		}
	}

}
