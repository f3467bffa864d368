package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;

public final class CardHand extends CardTable {

    byte sortMode;
    private final TableView deck;

    public final int getCardSize() {
        return 0 + this.deck.hands[0].rankCount;
    }

    public CardHand(TableView deck, PlayerInfo data) {
        super(data);
        this.deck = deck;
        sortMode = 0;
        cards = new byte[20];
        rankCount = 20;
    }

    public final void setCards(String data) {
        if (data.equals("")) {
            byte[] empty = new byte[0];
            rankCount = 0;
            cards = empty;
        } else {
            byte[] received = stringToBytes(data);
            rankCount = received.length;
            flags = new boolean[this.rankCount];
            System.out.println("cardStatus length init: " + flags.length);

            for (int i = 0; i < this.flags.length; ++i) {
                flags[i] = false;
            }

            System.out.println("numHand luc recei cards: " + this.rankCount);
            received = this.deck.sortCards(received);

            if (this.cards.length < rankCount) {
                this.cards = new byte[rankCount];
            }

            for (int i = 0; i < rankCount; ++i) {
                this.cards[i] = received[i];
            }

        }
    }

    public final void tick() {
        this.rankCount = 19;
        this.message = "";
        this.finished = false;
        maxTurns = 0;
    }

}
