/*
 * List menu of choices whose three actions all end in a bet sent to the table. Accept sends
 * timeLeft, back sends 0 with the flag set to true, and menu sends the amount parsed from the
 * chosen entry.
 */
package com.mi.gameonline.main;

import java.util.Vector;

final class FriendPageCommand extends ListMenuScreen {
	private final CardTable p;

	FriendPageCommand(CardTable p, int x0, AppContext parent, String leftLabel,
			String rightLabel, String initialFocus, Vector choices, long timeoutMillis,
			long defaultValue) {
		super(8, parent, leftLabel, rightLabel, initialFocus, choices,
				timeoutMillis, defaultValue);
		this.p = p;
	}

	public final void onAccept() {
		this.p.sendBet(this.timeLeft, false);
	}

	public final void onBack() {
		this.p.sendBet(0, true);
	}

	public final void onMenu() {
		String choice = this.getSelectedValue();
		// choices look like "<amount>-<label>"
		long value = Long.parseLong(choice.substring(0, choice.indexOf('-')));
		this.p.sendBet(value, false);
	}
}
