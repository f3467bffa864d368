/*
 * Bet picker dialog whose accept handler closes itself, reads the number of raise steps from the
 * chosen text, and sends a raise of minBet times that count through the game screen's network;
 * back only closes it.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import unnamed.MessageFactory;
import unnamed.Packet;

/** The Ba Cây bet picker: "<n>-..." choices, n raise steps of the table's minimum bet (0 = call). */
final class BetDialog extends BetScreen {
    private final AppContext controller;

    BetDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel,
            Vector options, long money, String label) {
        super(8, parent, okLabel, cancelLabel, options, money, label);
        this.controller = controller;
        addText(caption, GameContext.getInstance().handler.getNormalFont(), 0, 1);
        layout();
    }

    public final void onAccept() {
        // The dialog is closed before the packet is built, so a failed send still leaves no dialog
        // open.
        controller.closeDialog();
        String choice = getText();
        // The step count is the text before the first '-'. For example, "3-..." with minBet 100
        // sends a raise of 300, and "0-..." sends 0.
        long steps = Long.parseLong(choice.substring(0, choice.indexOf('-')));
        try {
            Packet msg = MessageFactory.buildRaise(Session.player.id, AppContext.matchId, controller.minBet * steps, AppContext.betLimit);
            controller.gameScreen.network.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onBack() {
        controller.closeDialog();
    }
}
