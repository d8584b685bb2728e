package com.brasaren.android;

import static com.brasaren.android.Labels.localizedLevel;

import java.util.ArrayList;
import java.util.List;

public final class MainMenuScreen extends BasePage {

	public MainMenuScreen(DialogActivity host) {
		super(host, new ScreenOpenAction(Screen.MAIN_MENU));
		Manipulator activity = (Manipulator) ((DialogActivity) 
				getContext()).state;
		
		// The numbers are string keys looked up through the activity.
		addHeader(activity.getString(3060, new Object[0]));
		whiteButton = addActionButton(Spacing.TOP, new
				SelectWhiteAction(this), activity.getString(3061, new Object[0]));
		blackButton = addActionButton(Spacing.RELATED, new
				SelectBlackAction(this), activity.getString(3062, new Object[0]));
		twoPlayersButton = addActionButton(Spacing.RELATED, new
				SelectTwoPlayersAction(this), activity.getString(3063, new Object[0]));
		startButton = addTextRow(Spacing.UNRELATED, activity.getString(2980, new Object[0]));
		List<DropdownItem> items = new ArrayList<>();
		for (Difficulty2 level : Difficulty2.values()) {
			// IMPOSSIBLE is never offered in the difficulty list.
			if (level != Difficulty2.IMPOSSIBLE) {
				items.add(new DropdownItem(level, localizedLevel(activity.getStrings(), level)));
			}
		}
		variantList = addList(Spacing.RELATED, items);
		boardList = addAdapterList(Spacing.UNRELATED, 
				activity.getCache().getBoardAdapter());
		
		addIconButton(Spacing.BUTTONS, new StartGameAction(this), null,
				activity.getString(3064, new Object[0]));
		// Syncs the checkboxes to the stored side before the difficulty list gets its stored
		// value.
		updateSelection(activity.playerSide);
		((DropdownView) variantList.control).selectValue(activity.difficulty);
	}

	/**
	 * The three checkboxes act as one radio group: exactly one is checked for each of these three
	 * colors.
	 */
	void updateSelection(PlayerColor color) {
		((CheckBox) whiteButton.control).setChecked(color == PlayerColor.PLAYER_WHITE);
		((CheckBox) blackButton.control).setChecked(color == PlayerColor.PLAYER_BLACK);
		((CheckBox) twoPlayersButton.control).setChecked(color == PlayerColor.TWO_PLAYERS);
		// With two players, the start row and the difficulty list are disabled.
		boolean enabled = color != PlayerColor.TWO_PLAYERS;
		startButton.setEnabled(enabled);
		variantList.setEnabled(enabled);
	}
	
	/**
	 * Package visible so StartGameAction can read the selections.
	 */
	final ControlTouchView whiteButton;
	final ControlTouchView blackButton;
	final ControlTouchView variantList;
	final ControlTouchView boardList;
	private final ControlTouchView twoPlayersButton;
	private final ControlTouchView startButton;
	
}
