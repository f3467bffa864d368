/*
 * Dialog entry built with code 8 whose action closes the menu held by the given context.
 */
package com.mi.gameonline.main;

final class ExitHandler extends DialogBase {
	private final AppContext c;

	ExitHandler(AppContext c, int x0, MenuScreen h, String itemName) {
		super(8, h, itemName);
		this.c = c;
	}

	public final void onAction() {
		this.c.closeMenu();
	}
}
