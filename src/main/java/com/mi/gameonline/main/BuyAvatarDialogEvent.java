package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

/** "Bạn muốn mua avatar này?": yes buys the avatar picked in the shop (1400); the reply closes both boxes. */
final class BuyAvatarDialogEvent extends ActionCommand {
    private final AppContext controller;

    BuyAvatarDialogEvent(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        try {
            Packet msg = MessageFactory.buildSetAvatar(Session.player.id, AppContext.pendingCount);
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
