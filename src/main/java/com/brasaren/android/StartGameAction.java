/*
 * Reads the chosen rules and AI level from the new-game screen's dropdowns, picks the player color
 * from the checked buttons, and starts the game through the activity's state.
 */
package com.brasaren.android;

final class StartGameAction implements Runnable {

	StartGameAction(NewGameScreen screen) {
		this.screen = screen;
	}
	
	@Override public final void run() {
		Rules variation = (Rules) ((RulesDropdown) screen.rulesList.
				control).getSelectedValue();
		AiLevel level = (AiLevel) ((DropdownView) screen.
				difficultyList.control).getSelectedValue();
		// If either dropdown has no selection, nothing happens.
		if (level != null && variation != null) {
			PlayerColor color;
			// White is checked first, so it wins if both are set; if neither is set, the game is
			// for two players.
			if (((CheckBox) screen.whiteButton.control).checked) {
				color = PlayerColor.PLAYER_WHITE;
			} else if (((CheckBox) screen.blackButton.control).checked) {
				color = PlayerColor.PLAYER_BLACK;
			} else {
				color = PlayerColor.TWO_PLAYERS;
			}
			((GameController) ((DialogActivity) screen.getContext()).
					state).startGame(variation, color, level);
		}
	}
	
	private NewGameScreen screen;

}
