package com.mi.gameonline.main;

final class OpenMainMenuCommand extends DialogBase {
    private final GameCanvas controller;

    OpenMainMenuCommand(GameCanvas controller, int id, MenuScreen parent, String caption) {
        super(1, parent, caption);
        this.controller = controller;
    }

    public final void onAction() {
        controller.menu.getCurrentScreen().goBack();
    }
}
