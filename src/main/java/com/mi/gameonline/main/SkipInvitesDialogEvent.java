package com.mi.gameonline.main;

/** "Bạn có muốn bỏ qua các lời mời tiếp theo không?": yes keeps further invitations blocked. */
final class SkipInvitesDialogEvent extends ActionCommand {
    private final AppContext controller;

    SkipInvitesDialogEvent(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
    }

    public final void execute() {
        controller.closeDialog();
        controller.invitePending = true;
    }

    public final void onCancel() {
        controller.closeDialog();
        controller.invitePending = false;
    }
}
