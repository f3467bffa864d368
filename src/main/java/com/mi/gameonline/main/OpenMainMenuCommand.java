/*
 * Dialog action that asks the controller session's current screen to go back; it does not close
 * any dialog itself.
 */
package com.mi.gameonline.main;

final class OpenMainMenuCommand extends DialogBase {
    private final AppContext controller;

    OpenMainMenuCommand(AppContext controller, int id, MenuScreen parent, String caption) {
        super(1, parent, caption);
        this.controller = controller;
    }

    public final void onAction() {
        controller.session.getCurrentScreen().goBack();
    }
}
