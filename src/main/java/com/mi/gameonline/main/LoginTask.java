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

	public final void onAction() {
		try {
			this.screen.canvas.onBack();
			if (this.screen.canvas.app.loginMenu.isRemembered()) {
				GameContext.getInstance().mainMenu.onBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onSelect() {
		try {
			GameContext.getInstance().sendRequest(this.username, this.password);
			this.screen.canvas.onBack();
			if (!this.screen.canvas.app.loginMenu.isRemembered())
				this.screen.canvas.updateRemember(this.screen.canvas.app.loginMenu.rememberValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
