/*
 * Action item that, when run, steps the login screen's canvas back and then the current screen;
 * exceptions are only printed.
 */
package com.mi.gameonline.main;

final class ReturnToMenuTask extends ActionItem {

	private final LoginScreen screen;

	ReturnToMenuTask(LoginScreen owner, int kind, GameHandler parent, String title, boolean action) {
		super(1, parent, title, true);

		this.screen = owner;
	}

	public final void execute() {
		try {
			this.screen.canvas.onBack();
			GameContext.getInstance().currentScreen.onBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
