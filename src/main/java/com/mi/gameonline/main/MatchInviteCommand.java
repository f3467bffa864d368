package com.mi.gameonline.main;

import unnamed.Packet;

final class MatchInviteCommand extends ActionCommand {
    private final AppContext view;

    MatchInviteCommand(final AppContext view, final int n, final MenuScreen menuScreen, final String s, final String s2, final String s3) {
        super(1, menuScreen, s, s2, s3);
        this.view = view;
    }

    public final void execute() {
        this.view.closeDialog();
        AppContext.inGame = false;
        this.view.connected = true;
        this.sendResponse(true);
        this.view.invitePending = false;
    }

    public final void onCancel() {
        this.view.closeDialog();
        this.view.confirmSkipInvites();
        // The decline must go out before matchId is reset to -1, because sendResponse reads it.
        this.sendResponse(false);
        AppContext.matchId = -1L;
        this.view.connected = false;
    }

    /**
     * Message 1102 answers the invite. A failure to build or send is printed, not rethrown.
     */
    private void sendResponse(final boolean b) {
        try {
            final Packet packet;
            (packet = new Packet()).put("mid", 1102);
            packet.put("match_id", AppContext.matchId);
            packet.put("is_accept", b);
            packet.put("buddy_uid", this.view.inviterId);
            packet.put("uid", Session.player.id);
            GameScreen.getInstance().network.send(packet);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
