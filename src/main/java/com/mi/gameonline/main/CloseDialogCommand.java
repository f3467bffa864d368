/*
 * Confirming closes the dialog and then has the controller's room list panel join its selected
 * entry; cancelling only closes the dialog.
 */
package com.mi.gameonline.main;

final class CloseDialogCommand extends ActionCommand {
    private final AppContext controller;

    CloseDialogCommand(AppContext controller, int id, MenuScreen parent, String caption, String subCaption, String icon) {
        super(1, parent, caption, subCaption, icon);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        controller.roomListPanel.joinSelected();
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
