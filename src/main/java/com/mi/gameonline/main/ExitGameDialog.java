package com.mi.gameonline.main;

/** "Bạn muốn thoát?" in the offline Caro game: yes goes back to the game list. */
final class ExitGameDialog extends ActionCommand {
    private final AppContext controller;

    ExitGameDialog(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        // The dialog is closed before the game list is shown. Cancel only closes it and leaves the
        // player in the game.
        controller.closeDialog();
        controller.gameListScreen.show();
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
