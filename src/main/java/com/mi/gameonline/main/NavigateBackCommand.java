package com.mi.gameonline.main;

final class NavigateBackCommand extends DialogBase {
    private final GameCanvas controller;

    NavigateBackCommand(GameCanvas controller, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.menu.getCurrentScreen().goBack();
    }
}
