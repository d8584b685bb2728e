/*
 * ScreenAction that sets its fixed screen on the activity's game controller whenever navigate is
 * called.
 */
package com.brasaren.android;

public final class ScreenOpenAction implements ScreenAction {
	private final Screen screen;
	
	public ScreenOpenAction(Screen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void navigate(DialogActivity activity) {
		GameController state = (GameController)activity.state;
		state.setView(this.screen);
	}

}
