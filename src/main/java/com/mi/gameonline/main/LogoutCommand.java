/*
 * Logout confirmation: confirming closes the dialog, sends a leave-table packet for the current
 * match with the is_logout flag set, and then destroys the game screen. Cancelling only closes the
 * dialog.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

final class LogoutCommand extends ActionCommand {
    private final AppContext controller;

    LogoutCommand(AppContext controller, int id, MenuScreen parent, String caption, String subCaption, String icon) {
        super(1, parent, caption, subCaption, icon);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        try {
            PlayerInfo me = Session.player;
            Packet msg = MessageFactory.buildLeaveTable(me.id, AppContext.matchId);
            msg.setFlag("is_logout", true);
            controller.gameScreen.network.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the screen is destroyed even when building or sending the
        // packet throws.
        controller.gameScreen.destroy();
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
