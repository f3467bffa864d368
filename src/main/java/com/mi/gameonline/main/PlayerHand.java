package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;

/**
 * A player's seat at the Liêng table. The seat base keeps its state: finished = folded,
 * enabled = has left the table, won = it is this player's turn, lost = out of the match,
 * lastIndex = the type of the hand (cardsType), message = the text under the seat.
 */
final class PlayerHand extends CardTable {
	public PlayerInfo player;

	
	public PlayerHand(LiengGame cardGame, PlayerInfo player) {
		super(player);
		this.player = player;
		
		// Room for a three-card hand until dealHand replaces the array.
		this.cards = new byte[3];
	}
	
	public final void dealHand(String handData) {
		System.out.println(owner.name + handData);

		// An empty string means no cards. The count and the array are both emptied, so rankCount
		// always equals cards.length after this method.
		if (handData.equals("") ) {
			byte[] empty = new byte[0];
			this.rankCount = 0;
			this.cards = empty;
		} else {
			byte[] parsed = this.stringToBytes(handData);
			this.rankCount = parsed.length;
			System.out.println("numHand luc recei cards: " + this.rankCount);
			this.cards = parsed;
			for (int i = 0; i < this.rankCount; i++) {
				System.out.println("bai tren tay: " + this.cards[i]);
			}
		}
	}
	
	public final void tick() {		
    	System.out.println("reset lieng user data");
		// Resets the seat for a new hand: count 3, not this player's turn, not folded, and no hand
		// type (-1). The cards array is left as it is.
		rankCount = 3;
		won = false;
		message = "";
		finished = false;
		lost = false;
		lastIndex = -1;
    }
}
