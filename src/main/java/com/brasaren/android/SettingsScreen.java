/*
 * Builds the settings page from a header, a language dropdown, a board-theme dropdown and six
 * checkboxes. Each control starts from the current values in the activity's shared
 * BaseGameSettings. All six checkboxes share one ApplySettingsAction, which copies their states
 * back into those settings. Each dropdown gets its own change action: the language list gets the
 * refresh and restart actions, and the theme list gets the refresh action. The listeners are
 * attached after the initial selectValue and setChecked calls.
 */
package com.brasaren.android;

import static com.brasaren.android.CheckersUtils.requireNonNull;
import static com.brasaren.android.LocaleMappings.localizedTheme;

import java.util.ArrayList;
import java.util.List;

public final class SettingsScreen extends BasePage {
	
    public SettingsScreen(DialogActivity host, ScreenAction backAction, ScreenAction refreshAction,
    		ScreenAction restartAction) {
    	super(host, backAction);
    	// These checks must come after super, which Java requires first, so backAction has already
    	// been handed to the base page when it is checked.
    	requireNonNull(backAction);
    	requireNonNull(refreshAction);
    	requireNonNull(restartAction);
		BaseGameSettings activity = ((DialogActivity)
				getContext()).state;
		
		addHeader(activity.getString(3030));
		addTextRow(Spacing.TOP, activity.getString(3031));
		// The language list's entries come from DrawUtils.loadSettingsEntries.
		languageList = addList(Spacing.RELATED, DrawUtils.loadSettingsEntries(host));
		addTextRow(Spacing.UNRELATED, activity.getString(3032));
		Spacing spacing = Spacing.RELATED;
		// When monetized, the blackwhite style is left out, so the theme list has four entries
		// instead of five.
		boolean monetized = AdConfig.isMonetized();
		List<DropdownItem> items = new ArrayList<>();
		StringTable strings = activity.getStrings();
		for (String style : new String[] {".carton.", ".leather.", ".marble.", ".wood.", ".blackwhite."}) {
			if (!monetized || !style.equals(".blackwhite.")) {
				// Each entry pairs the raw style key, which is the value later stored as
				// boardTheme, with its localized name.
				items.add(new DropdownItem(style, localizedTheme(strings, style)));
			}
		}
		themeList = addList(spacing, items);
		// applyAction is already set here, because field initializers run after super returns and
		// before the rest of this constructor body.
		soundCheck = addCheckBox(Spacing.UNRELATED, applyAction,
				activity.getString(3033));
		frameCheck = addCheckBox(Spacing.RELATED, applyAction,
				activity.getString(3034));
		coordsCheck = addCheckBox(Spacing.RELATED, applyAction,
				activity.getString(3035));
		screenOnCheck = addCheckBox(Spacing.RELATED, applyAction,
				activity.getString(3036));
		portraitCheck = addCheckBox(Spacing.RELATED, applyAction,
				activity.getString(3037));
		animationCheck = addCheckBox(Spacing.RELATED, applyAction,
				activity.getString(3038));
		
		((DropdownView) languageList.control).selectValue(activity.language);
		((DropdownView) themeList.control).selectValue(activity.boardTheme);
		((CheckBox) soundCheck.control).setChecked(activity.moveSound);
		((CheckBox) frameCheck.control).setChecked(activity.themeFrame);
		((CheckBox) coordsCheck.control).setChecked(activity.showCoordinates);
		((CheckBox) screenOnCheck.control).setChecked(activity.keepScreenOn);
		((CheckBox) portraitCheck.control).setChecked(activity.portrait);
		((CheckBox) animationCheck.control).setChecked(activity.animated);
		
		((DropdownView) languageList.control).setChangeListener(new 
				LanguageChangeAction(this, refreshAction, restartAction));
		((DropdownView) themeList.control).setChangeListener(
				new StyleChangeAction(this, refreshAction));
    }
	
	/**
	 * A single instance serves every checkbox, and each run reads all six checkbox states, not
	 * only the one that changed.
	 */
	private final Runnable applyAction = new ApplySettingsAction(this);
	/**
	 * Package-visible so the change and apply actions can read these controls' current state.
	 */
	final ControlTouchView languageList;
	final ControlTouchView themeList;
	final ControlTouchView soundCheck;
	final ControlTouchView frameCheck;
	final ControlTouchView coordsCheck;
	final ControlTouchView screenOnCheck;
	final ControlTouchView portraitCheck;
	final ControlTouchView animationCheck;

}
