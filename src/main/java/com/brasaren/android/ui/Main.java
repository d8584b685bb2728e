/*
 * The app's entry activity. createState builds the GameController with the bundled image resources
 * and the app name. updateContentView maps the controller's viewType to a freshly built page and a
 * display mode, and wraps the page in an ad banner for monetized builds.
 */
package com.brasaren.android.ui;

import android.os.Bundle;
import android.view.View;

import com.brasaren.R;
import com.brasaren.android.AboutScreen;
import com.brasaren.android.AdBannerLayout;
import com.brasaren.android.AdConfig;
import com.brasaren.android.BaseGameSettings;
import com.brasaren.android.DebugMenu;
import com.brasaren.android.DialogActivity;
import com.brasaren.android.DrawUtils;
import com.brasaren.android.GameBoardView;
import com.brasaren.android.GameController;
import com.brasaren.android.GameOverScreen;
import com.brasaren.android.MainMenuDialog;
import com.brasaren.android.NewGameScreen;
import com.brasaren.android.Screen;
import com.brasaren.android.ScreenOpenAction;
import com.brasaren.android.SettingsOpenAction;
import com.brasaren.android.SettingsScreen;
import com.brasaren.android.ViewMode;

/**
 * The launcher activity: makes the game controller and shows the page for its viewType.
 */
public final class Main extends DialogActivity {

	@Override
	public final BaseGameSettings createState() {
		// DrawUtils reads the bundled raw resources whatever ids it is given.
		return new GameController(this, new DrawUtils(R.raw.repo, R.raw.repo2, R.raw.wood, R.raw.leather,
				R.raw.marble, R.raw.black_white, R.raw.carton, R.raw.dialog_background, R.raw.dialog_shadow),
				getString(R.string.app_name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the first page once the base activity has been created.
		updateContentView();
	}

	/**
	 * Builds the page for the controller's viewType and shows it, under a banner when the flavor
	 * is monetized.
	 */
	public final void updateContentView() {
		final GameController controller = (GameController)state;
		View page;
		// MODE_SECOND unless a case below changes it: the board uses MODE_FIRST and settings uses
		// MODE_THIRD.
		int mode = ViewMode.MODE_SECOND;
		switch (controller.viewType) {
		case BOARD:
			page = new GameBoardView(this);
			mode = ViewMode.MODE_FIRST;
			break;
		case MAIN_MENU:
			page = new MainMenuDialog(this);
			break;
		case NEW_GAME:
			page = new NewGameScreen(this);
			break;
		case SETTINGS:
			// Settings gets three actions: back to the main menu, a SettingsOpenAction on this
			// activity, and the uncompleted-language screen.
			page = new SettingsScreen(this, new ScreenOpenAction(Screen.MAIN_MENU), new SettingsOpenAction(this),
					new ScreenOpenAction(Screen.UNCOMPLETED_LANGUAGE));
			mode = ViewMode.MODE_THIRD;
			break;
		case GAME_OVER:
			page = new GameOverScreen(this);
			break;
		case UNCOMPLETED_LANGUAGE:
			// The uncompleted-language page reuses MainMenuDialog with two texts from
			// controller.getString and an action back to settings.
			page = new MainMenuDialog(this, new ScreenOpenAction(Screen.SETTINGS), controller.getString(3120),
					controller.getString(3121));
			break;
		case DEBUG:
			page = new DebugMenu(this);
			break;
		default:
			// ABOUT and the two game-over offers.
			page = new AboutScreen(this, controller.viewType);
			break;
		}
		// Every call builds new views, so the previous page is replaced rather than reused.
		showView(AdConfig.isMonetized() ? new AdBannerLayout(this, page) : page, mode);
	}

}
