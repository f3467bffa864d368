/*
 * Action item that only closes the controller's dialog, printing any exception from the close
 * instead of letting it leave execute.
 */
package com.mi.gameonline.main;

final class ExitCommand extends ActionItem {
    private final AppContext controller;

    ExitCommand(AppContext controller, int id, MenuScreen parent, String caption, boolean hidden) {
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
