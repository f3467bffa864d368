/*
 * Holds the local player's hand as a byte array of card codes. setCards decodes a server string
 * with stringToBytes, sorts it through the TableView and copies it in. getCardSize instead reads
 * the first player's count from that same TableView.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;

public final class CardHand extends CardTable {

    byte sortMode;
    private final TableView deck;

    /**
     * The count comes from players[0] of the shared TableView, not from this hand's own cardCount.
     */
    public final int getCardSize() {
        return 0 + this.deck.players[0].cardCount;
    }

    public CardHand(TableView deck, PlayerInfo data) {
        super(data);
        this.deck = deck;
        sortMode = 0;
        cards = new byte[20];
        cardCount = 20;
        playedCards = new byte[100]; // a Chắn deck's worth of discards
    }

    /**
     * An empty string gives a zero-length array and count 0. Otherwise a flag per card is made
     * (all false) and the sorted cards are copied in. The array is only replaced when too small,
     * so a 20-slot array that receives 13 cards keeps length 20 with cardCount 13.
     */
    public final void setCards(String data) {
        if (data.equals("")) {
            byte[] empty = new byte[0];
            cardCount = 0;
            cards = empty;
        } else {
            byte[] received = stringToBytes(data);
            cardCount = received.length;
            flags = new boolean[this.cardCount];
            System.out.println("cardStatus length init: " + flags.length);

            for (int i = 0; i < this.flags.length; ++i) {
                flags[i] = false;
            }

            System.out.println("numHand luc recei cards: " + this.cardCount);
            received = this.deck.sortCards(received);

            if (this.cards.length < cardCount) {
                this.cards = new byte[cardCount];
            }

            for (int i = 0; i < cardCount; ++i) {
                this.cards[i] = received[i];
            }

        }
    }

    /**
     * Puts the hand back to 19 cards with an empty message, not finished and maxTurns 0; the card
     * bytes are left as they are.
     */
    public final void tick() {
        this.cardCount = 19;
        this.message = "";
        this.finished = false;
        maxTurns = 0;
    }

}
