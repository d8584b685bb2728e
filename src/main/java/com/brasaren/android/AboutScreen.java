/*
 * Builds one of three text pages from the Screen it is given, reading numbered strings from the
 * GameController held as the activity's state. GAME_OVER_RATE and GAME_OVER_ONLINE_ADS show the
 * game's result, a prompt and three buttons. Any other screen gets the about text, with store
 * buttons only for the links AdConfig has.
 */
package com.brasaren.android;

/**
 * The about page (ABOUT), and the offers shown in place of the game-over page: rating the game
 * (GAME_OVER_RATE) and the online version (GAME_OVER_ONLINE_ADS). An offer's flag, once set, keeps
 * GameController from choosing that offer again.
 */
public final class AboutScreen extends BasePage {

	public AboutScreen(DialogActivity activity, Screen screen) {
		// The about page returns to the main menu, the offers to the board.
		super(activity, new ScreenOpenAction(screen == Screen.ABOUT ? Screen.MAIN_MENU : Screen.BOARD));
		// Everything is read through the activity's state, which must be a GameController or this
		// cast throws ClassCastException.
		GameController state = (GameController)((DialogActivity)getContext()).state;
		switch (screen) {
		case GAME_OVER_RATE:
			addHeader(state.getString(3000));
			addParagraph(Spacing.TOP, LocaleMappings.localizedResult(state.getStrings(), state.getGame().result()));
			addParagraph(Spacing.RELATED, state.getString(3104));
			addIconButton(Spacing.UNRELATED, new RateNavigator(this), null, state.getString(3105));
			addIconButton(Spacing.RELATED, new BoardNavigator(this), null, state.getString(3106));
			// Both offers share strings 3106 and 3107 for the second and third buttons; here the
			// third is a RateScreenActionRunnable bound for the board, where the online offer uses
			// OnlineAdsBoardNavigator.
			addIconButton(Spacing.RELATED, new RateScreenActionRunnable(this, new ScreenOpenAction(Screen.BOARD)),
					null, state.getString(3107));
			break;
		case GAME_OVER_ONLINE_ADS:
			addHeader(state.getString(3000));
			addParagraph(Spacing.TOP, LocaleMappings.localizedResult(state.getStrings(), state.getGame().result()));
			addParagraph(Spacing.RELATED, state.getString(3108));
			addIconButton(Spacing.UNRELATED, new OnlineAdsNavigator(this), null, state.getString(3109));
			addIconButton(Spacing.RELATED, new BoardNavigator(this), null, state.getString(3106));
			addIconButton(Spacing.RELATED, new OnlineAdsBoardNavigator(this), null, state.getString(3107));
			break;
		// Any screen other than the two offers is drawn as the about page, but only ABOUT gets
		// MAIN_MENU as its back target from the constructor; any other lands on BOARD.
		default:
			addHeader(state.getString(3100));
			addParagraph(Spacing.TOP, state.getString(3101));
			// A flavor without a store link offers neither.
			if (AdConfig.getMarketUrl() != null) {
				addIconButton(Spacing.UNRELATED, new RateNavigator(this), null, state.getString(3102));
			}
			if (AdConfig.getOnlineMarketUrl() != null) {
				addIconButton(Spacing.RELATED, new OnlineAdsNavigator(this), null, state.getString(3103));
			}
			// This last button always opens the main menu directly, whichever back target the
			// constructor chose.
			addIconButton(Spacing.BUTTONS, new ScreenActionRunnable(this, new ScreenOpenAction(Screen.MAIN_MENU)),
					null, state.getString(3110));
			break;
		}
	}

}
