/*
 * Confirming closes the dialog, shows the please-wait indicator and sends a clan-approve packet
 * for the session player's id and clan id. Cancelling only closes the dialog.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

final class ConfirmExitCommand extends ActionCommand {
    private final AppContext controller;

    ConfirmExitCommand(AppContext controller, int id, MenuScreen parent, String caption, String subCaption, String icon) {
        super(1, parent, caption, subCaption, icon);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        controller.showPleaseWait();
        Packet msg = MessageFactory.buildClanApprove(Session.player.id, Session.player.clanId);
        GameScreen.getInstance().network.send(msg);
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
