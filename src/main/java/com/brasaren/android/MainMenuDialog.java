/*
 * Builds the main menu page tied to a ScreenOpenAction for the board: a new-game button,
 * go-to-start and go-to-end buttons enabled by the game's undo and redo history, and one row
 * holding settings and about buttons. The second constructor builds a plain page with a header and
 * one paragraph for any given action.
 */
package com.brasaren.android;

import java.util.Arrays;

public class MainMenuDialog extends BasePage {
	
	public MainMenuDialog(DialogActivity activity) {
		super(activity, new ScreenOpenAction(Screen.BOARD));
		GameController state = ((GameController)((DialogActivity)getContext()).state);
		GameOptions game = state.getGame();
		
		addHeader(null);
		{ 
			NewGameRunnable runnable = new NewGameRunnable(this);
			// Image and text ids index the activity's cached icons and the state's string table;
			// an id missing from the cache yields a null image.
			BitmapImage image = ((DialogActivity)getContext()).getCachedImage(1473);
			String text = state.getString(3010);
			super.addIconButtonAt
					(super.createPadding(170), 
					runnable, image, text);
		}
		{
			ControlTouchView control = addIconButton(Spacing.DOUBLE_SPACE, new GoToStartRunnable(this), 
					((DialogActivity)getContext()).getCachedImage(1452), 
					state.getString(3011));
			// Go to start and go to end are enabled only when the game has history that way.
			control.setEnabled(game.canUndo());
		}
		{
			ControlTouchView control = addIconButton(Spacing.DOUBLE_SPACE, new GoToEndRunnable(this), 
					((DialogActivity)getContext()).getCachedImage(1459), 
					state.getString(3012));
			control.setEnabled(game.canRedo());
		}
		{
			// addNavButton creates each button and addRow receives both as one list.
			addRow(null, Arrays.asList(new ControlTouchView[]{
					addNavButton(new SettingsRunnable(this), activity.getCachedImage(1474)),
					addNavButton(new AboutRunnable(this), activity.getCachedImage(1450))}));
		}
	}
	
	public MainMenuDialog(DialogActivity activity, ScreenAction action, String header, String text) {
		super(activity, action);
		addHeader(header);
		addParagraph(Spacing.TOP, text);
	}
	
}
