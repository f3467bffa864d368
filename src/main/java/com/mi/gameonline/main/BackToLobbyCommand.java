/*
 * Dialog action that only closes the controller's current dialog when triggered, leaving the
 * current screen in place.
 */
package com.mi.gameonline.main;

final class BackToLobbyCommand extends DialogBase {
    private final AppContext controller;

    BackToLobbyCommand(AppContext controller, int id, MenuScreen parent, String label) {
        super(8, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.closeDialog();
    }
}
