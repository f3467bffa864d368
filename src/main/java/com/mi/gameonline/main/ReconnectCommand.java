/*
 * Action item that only closes the controller's dialog, printing any exception from the close
 * rather than letting it leave execute.
 */
package com.mi.gameonline.main;

final class ReconnectCommand extends ActionItem {
    private final AppContext controller;

    ReconnectCommand(AppContext controller, int id, MenuScreen parent, String caption, boolean hidden) {
        super(1, parent, caption, true);
        this.controller = controller;
    }

    public final void execute() {
        try {
            controller.closeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
