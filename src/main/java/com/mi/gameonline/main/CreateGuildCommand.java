/*
 * Closes the dialog, then creates a guild-creation ActionForm, registers it with the controller's
 * session and shows it, registering before showing.
 */
package com.mi.gameonline.main;

final class CreateGuildCommand extends DialogBase {
    private final AppContext controller;

    CreateGuildCommand(AppContext controller, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.closeDialog();
        ActionForm menu = new ActionForm(controller.session, "Tạo bang hội");
        controller.session.addForm(menu);
        controller.session.showForm(menu);
    }
}
