/*
 * Holds one player seat for an ObserveTable; tick logs a reset, clears the seat's message and
 * hand, and zeroes the table's shared cursor, bet index and six bet counts.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;

public final class BauCuaPlayer extends CardTable {

    private final ObserveTable game;
    public PlayerInfo player;

    public BauCuaPlayer(ObserveTable game, PlayerInfo owner) {
        super(owner);
        this.player = owner;
        this.game = game;
    }

    public final void tick() {
        System.out.println("reset baucua user data");
        message = "";
        game.cursorColumn = 0;
        game.cursorRow = 0;
        game.betIndex = 0;
        rankCount = 6;
        // Six empty card slots, matching the rankCount of 6 set just above.
        cards = new byte[6];
        for (int i = 0; i < 6; i++) {
            game.betCounts[i] = 0;
        }
    }
}
