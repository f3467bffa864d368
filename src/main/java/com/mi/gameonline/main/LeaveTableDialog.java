/*
 * Asks the player to confirm leaving the current table. On yes it closes itself, sends the
 * leave-table packet for the local player and AppContext.matchId, then clears the game and shows
 * the room list again.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

/** "Bạn muốn rời bàn chơi?": yes leaves the table (1103) and goes back to the table list. */
final class LeaveTableDialog extends ActionCommand {
    private final AppContext controller;

    LeaveTableDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        // A failed send is only logged, and the local table is still cleared and the list shown.
        try {
            Packet msg = MessageFactory.buildLeaveTable(Session.player.id, AppContext.matchId);
            controller.gameScreen.network.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        controller.caroGame.clear();
        controller.roomListPanel.onShow();
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
