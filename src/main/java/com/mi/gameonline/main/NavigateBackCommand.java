/*
 * Dialog action that asks the controller session's current screen to go back; it does not close
 * any dialog itself.
 */
package com.mi.gameonline.main;

final class NavigateBackCommand extends DialogBase {
    private final AppContext controller;

    NavigateBackCommand(AppContext controller, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.session.getCurrentScreen().goBack();
    }
}
