/*
 * Level-up confirmation dialog. Yes closes it, sends a set-level request for the player's current
 * level plus one, and shows the wait box for the reply; no only closes it.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

/** The level-up price prompt: yes buys the next level (1401). */
final class ConfirmLevelUpDialog extends ActionCommand {
    private final AppContext controller;

    ConfirmLevelUpDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        try {
            // The target level is read from Session.player.level at send time, so a player at
            // level 4 asks for 5.
            Packet msg = MessageFactory.buildSetLevel(Session.player.id, Session.player.level + 1);
            controller.gameScreen.network.send(msg);
            controller.showPleaseWait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
