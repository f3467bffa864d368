/*
 * Base for one-button message dialogs. The constructor adds a close button with command 1 and the
 * message text, and handleCommand passes command 1 to the subclass's onAction.
 */
package com.mi.gameonline.main;

public abstract class DialogBase extends MenuBase {

	public DialogBase(int size, GameHandler menu, String message) {
		super(size, menu);

		addButton(1, "Đóng", false);
		addText(message, GameContext.getInstance().handler.getButtonHeight(), 0, 1);
	}

	public abstract void onAction();

	public final void onShow() {
	}

	public final void addCoins(long time) {
	}

	public final void handleCommand(int command, String param) {
		if (command == 1)
			onAction();
	}
}
