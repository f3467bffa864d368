/*
 * A menu entry whose action asks the AppContext to sort the hand; its id argument is not used.
 */
package com.mi.gameonline.main;

final class SortHandCommand extends DialogBase {

    SortHandCommand(AppContext gameCanvas, int id, MenuScreen menu, String label) {
        super(1, menu, label);
        this.controller = gameCanvas;
    }

    public final void onAction() {
        controller.sortHand();
    }

    private final AppContext controller;
}
