package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

final class FriendSendTask extends ActionCommand {
	private final GameCanvas c;

	FriendSendTask(GameCanvas c, int x0, MenuScreen h, String turnCount,
			String shockExpireTime, String timeLeft) {
		super(8, h, turnCount, shockExpireTime, timeLeft);
		this.c = c;
	}

	public final void onAction() {
		Packet hb = MessageFactory.buildMatchCancel(Session.currentUser.userId,
				c.matchId);
		this.c.context.network.send(hb);
		this.c.closeMenu();
		this.c.showLoading("Xin chờ...");
	}

	public final void onCancel() {
		this.c.closeMenu();
	}
}
