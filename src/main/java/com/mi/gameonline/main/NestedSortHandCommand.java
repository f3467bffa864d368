/*
 * A menu entry whose action sends the login screen's canvas back through onBack; its id argument
 * is not used.
 */
package com.mi.gameonline.main;

final class NestedSortHandCommand extends DialogBase {

    NestedSortHandCommand(LoginScreen loginScreen, int id, MenuScreen menu, String label) {
        super(2, menu, label);
        this.screen = loginScreen;
    }

    public final void onAction() {
        screen.canvas.onBack();
    }

    private final LoginScreen screen;
}
