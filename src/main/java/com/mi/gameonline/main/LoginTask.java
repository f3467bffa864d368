/*
 * Login step that holds a username and password. onShow sends them in a request, steps the canvas
 * back, and shows the network error message if not connected. execute steps back and, when
 * connected, also backs out of the current screen. Exceptions in either are printed, not rethrown.
 */
package com.mi.gameonline.main;

final class LoginTask extends ActionItem {

	private final LoginScreen screen;
	private final String username;
	private final String password;

	LoginTask(LoginScreen owner, int kind, GameHandler parent, String title, boolean action, String user, String pass) {
		super(1, parent, title, true);

		this.screen = owner;
		this.username = user;
		this.password = pass;
	}

	public final void execute() {
		try {
			this.screen.canvas.onBack();
			if (this.screen.canvas.app.network.isConnected()) {
				GameContext.getInstance().currentScreen.onBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onShow() {
		try {
			GameContext.getInstance().sendRequest(this.username, this.password);
			this.screen.canvas.onBack();
			if (!this.screen.canvas.app.network.isConnected())
				this.screen.canvas.showMessage(this.screen.canvas.app.network.errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
