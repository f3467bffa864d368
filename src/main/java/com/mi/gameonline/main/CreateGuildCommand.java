package com.mi.gameonline.main;

final class CreateGuildCommand extends DialogBase {
    private final GameCanvas controller;

    CreateGuildCommand(GameCanvas controller, int id, MenuScreen parent, String label) {
        super(1, parent, label);
        this.controller = controller;
    }

    public final void onAction() {
        controller.closeDialog();
        ActionForm menu = new ActionForm(controller.menu, "Tạo bang hội");
        controller.menu.addForm(menu);
        controller.menu.showForm(menu);
    }
}
