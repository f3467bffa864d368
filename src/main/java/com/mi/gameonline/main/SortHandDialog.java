/*
 * A menu action item that asks the AppContext to sort the hand; its id and isRoot arguments are
 * not used.
 */
package com.mi.gameonline.main;

final class SortHandDialog extends ActionItem {

    SortHandDialog(AppContext gameCanvas, int id, MenuScreen menu, String label, boolean isRoot) {
        super(1, menu, label, true);
        this.controller = gameCanvas;
    }

    public final void execute() {
        controller.sortHand();
    }

    private final AppContext controller;
}
