/*
 * Behaves like the cancel dialog: its close button makes the login screen's canvas go back.
 */
package com.mi.gameonline.main;

final class ClosePopupAction extends DialogBase {

	private final LoginScreen screen;

	ClosePopupAction(LoginScreen owner, int kind, GameHandler parent, String title) {
		super(2, parent, title);

		this.screen = owner;
	}

	public final void onAction() {
		this.screen.canvas.onBack();
	}
}
