/*
 * Asks the player to confirm giving up the current match. On yes it closes itself and sends a
 * packet built by MessageFactory.buildInviteFriend from AppContext.matchId and the opponent's id.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

/** "Bạn muốn thua ván này?" (Cờ tướng): yes resigns the match to the opponent (1217). */
final class ResignDialog extends ActionCommand {
    private final AppContext controller;

    ResignDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        try {
            // The opponent is whichever of the two players is not the local one: players[0],
            // unless that is the local player.
            long opponentId = controller.caroGame.players[0].id;
            if (opponentId == Session.player.id) {
                opponentId = controller.caroGame.players[1].id;
            }
            Packet msg = MessageFactory.buildInviteFriend(AppContext.matchId, opponentId);
            controller.gameScreen.network.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
