/*
 * Dialog action whose only effect is to close the controller's current dialog when triggered.
 */
package com.mi.gameonline.main;

final class SimpleBackCommand extends DialogBase {
    private final AppContext controller;

    SimpleBackCommand(AppContext controller, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.closeDialog();
    }
}
