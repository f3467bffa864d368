package com.mi.gameonline.main;

/** "Bạn có muốn xin hòa không?" (Cờ tướng): yes offers a draw (command 71, mid 1215). */
final class DrawOfferDialog extends ActionCommand {
    private final AppContext controller;

    DrawOfferDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        // The offer is marked pending before command 71 goes out, so the flag is already set while
        // onInput handles the command.
        controller.caroGame.drawOffered = true;
        controller.onInput(71, "");
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
