/*
 * Dialog action that closes the game dialog through the Caro panel and then reinitialises that
 * panel's board.
 */
package com.mi.gameonline.main;

final class ReturnToPanelCommand extends DialogBase {
    private final CaroCanvas panel;

    ReturnToPanelCommand(CaroCanvas panel, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.panel = panel;
    }

    public final void onAction() {
        panel.game.closeDialog();
        panel.initBoard();
    }
}
