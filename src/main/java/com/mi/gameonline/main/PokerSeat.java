package com.mi.gameonline.main;

import unnamed.PlayerInfo;
import unnamed.TextUtil;

/**
 * A player's seat at the Poker and Xì Tố tables. The seat base keeps the state the
 * tables share with the other games: finished = folded, enabled = has left the table,
 * won/active = it is this player's turn, lost = the special icon, lastIndex = the type
 * of the hand (cardsType), message = the text under the seat.
 */
public final class PokerSeat extends unnamed.CardTable {
	public PlayerInfo info;
	public PlayerInfo player;
	public String cardsText = "";

	public PokerSeat(CardTable poker, PlayerInfo info) {
		super(info);
		this.info = info;
		this.player = info;
		this.cards = new byte[2];
		this.rankCount = 2;
	}

	/** Clears the seat for a new match: two cards face down. */
	public final void reset() {
		System.out.println("reset poker user data");
		rankCount = 2;
		cards = new byte[2];
		queue.removeAllElements();
		setText("");
		finished = false;
		active = false;
		lost = false;
		lastIndex = -1;
	}

	public final void dealHand(String handData) {
		System.out.println(owner.name + handData);
		if (handData.equals("")) {
			this.rankCount = 0;
			this.cards = new byte[0];
		} else {
			this.cards = stringToBytes(handData);
			this.rankCount = this.cards.length;
		}
	}

	/** The money won (or lost) at the end of a match, shown at the seat. */
	public final void addCoins(long money) {
		setText((money > 0 ? "+" : "") + TextUtil.formatNumber(money) + GameContext.extraValue);
	}

	public final void setText(String text) {
		this.cardsText = text;
		this.message = text;
	}
}
