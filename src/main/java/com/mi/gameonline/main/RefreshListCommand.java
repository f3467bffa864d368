/*
 * Dialog action that closes the host's dialog, reached through LiengGame.getHost, and then re-runs
 * onShow on the host's room list panel.
 */
package com.mi.gameonline.main;

final class RefreshListCommand extends DialogBase {
    private final LiengGame listScreen;

    RefreshListCommand(LiengGame listScreen, int id, MenuScreen parent, String label) {
        super(8, parent, label);
        this.listScreen = listScreen;
    }

    public final void onAction() {
        LiengGame.getHost(listScreen).closeDialog();
        LiengGame.getHost(listScreen).roomListPanel.onShow();
    }
}
