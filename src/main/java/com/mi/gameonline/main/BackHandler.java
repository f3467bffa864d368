/*
 * Dialog entry built with code 1 whose action closes the menu held by the given context.
 */
package com.mi.gameonline.main;

final class BackHandler extends DialogBase {
	private final AppContext c;

	BackHandler(AppContext c, int x0, MenuScreen h, String itemName) {
		super(1, h, itemName);
		this.c = c;
	}

	public final void onAction() {
		this.c.closeMenu();
	}
}
