/*
 * Confirm-style command built with code 8. Confirming sends a match-cancel packet for the current
 * user and the context's matchId, closes the menu and shows a wait notice; cancelling only closes
 * the menu.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

final class FriendSendTask extends ActionCommand {
	private final AppContext c;

	FriendSendTask(AppContext c, int x0, MenuScreen h, String turnCount,
			String shockExpireTime, String timeLeft) {
		super(8, h, turnCount, shockExpireTime, timeLeft);
		this.c = c;
	}

	/**
	 * The cancel packet goes out first, then the menu closes and the wait notice appears.
	 */
	public final void execute() {
		Packet hb = MessageFactory.buildMatchCancel(Session.currentUser.id,
				c.matchId);
		this.c.context.network.send(hb);
		this.c.closeMenu();
		this.c.showLoading("Xin chờ...");
	}

	public final void onCancel() {
		this.c.closeMenu();
	}
}
