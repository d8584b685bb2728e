/*
 * Builds the new-game page: three side buttons that act as one choice, a difficulty label and
 * list, a rules section starting from the current game's rules, and a start button. Once every
 * control exists, updateSelection shows the stored side and the difficulty list selects the stored
 * difficulty. StartGameAction later reads the package-visible controls.
 */
package com.brasaren.android;

import static com.brasaren.android.LocaleMappings.localizedLevel;

import java.util.ArrayList;
import java.util.List;

public final class NewGameScreen extends BasePage {

	public NewGameScreen(DialogActivity host) {
		// The page's back action opens the main menu.
		super(host, new ScreenOpenAction(Screen.MAIN_MENU));
		GameController activity = (GameController) ((DialogActivity) 
				getContext()).state;
		
		// The numbers are string keys looked up through the activity.
		addHeader(activity.getString(3060));
		whiteButton = addActionButton(Spacing.TOP, new
				SelectWhiteAction(this), activity.getString(3061));
		blackButton = addActionButton(Spacing.RELATED, new
				SelectBlackAction(this), activity.getString(3062));
		twoPlayersButton = addActionButton(Spacing.RELATED, new
				SelectTwoPlayersAction(this), activity.getString(3063));
		difficultyLabel = addTextRow(Spacing.UNRELATED, activity.getString(2980));
		// Items follow AiLevel.values() order, each carrying its AiLevel as the value and a
		// localized name as the label.
		List<DropdownItem> items = new ArrayList<>();
		for (AiLevel level : AiLevel.values()) {
			// IMPOSSIBLE is never offered in the difficulty list.
			if (level != AiLevel.IMPOSSIBLE) {
				items.add(new DropdownItem(level, localizedLevel(activity.getStrings(), level)));
			}
		}
		difficultyList = addList(Spacing.RELATED, items);
		rulesList = addTitledSection(Spacing.UNRELATED, 
				activity.getGame().getRules());
		
		// The start button is the last control built, so the updateSelection call below can read
		// every control it touches.
		addIconButton(Spacing.BUTTONS, new StartGameAction(this), null,
				activity.getString(3064));
		// Syncs the checkboxes to the stored side before the difficulty list gets its stored
		// value.
		updateSelection(activity.playerSide);
		((DropdownView) difficultyList.control).selectValue(activity.difficulty);
	}

	/**
	 * The three checkboxes act as one radio group: exactly one is checked for each of these three
	 * colors.
	 */
	void updateSelection(PlayerColor color) {
		((CheckBox) whiteButton.control).setChecked(color == PlayerColor.PLAYER_WHITE);
		((CheckBox) blackButton.control).setChecked(color == PlayerColor.PLAYER_BLACK);
		((CheckBox) twoPlayersButton.control).setChecked(color == PlayerColor.TWO_PLAYERS);
		// With two players, the difficulty label and the difficulty list are disabled.
		boolean enabled = color != PlayerColor.TWO_PLAYERS;
		difficultyLabel.setEnabled(enabled);
		difficultyList.setEnabled(enabled);
	}
	
	/**
	 * Package visible so StartGameAction can read the selections.
	 */
	final ControlTouchView whiteButton;
	final ControlTouchView blackButton;
	final ControlTouchView difficultyList;
	final ControlTouchView rulesList;
	/**
	 * Written only by the constructor and read by updateSelection.
	 */
	private final ControlTouchView twoPlayersButton;
	private final ControlTouchView difficultyLabel;
	
}
