/*
 * Dialog action whose only effect is to close the controller's current dialog when triggered.
 */
package com.mi.gameonline.main;

final class GoBackCommand extends DialogBase {
    private final AppContext controller;

    GoBackCommand(AppContext controller, int id, MenuScreen parent, String caption) {
        super(1, parent, caption);
        this.controller = controller;
    }

    public final void onAction() {
        controller.closeDialog();
    }
}
