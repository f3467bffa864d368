package com.mi.gameonline.main;

import unnamed.MessageFactory;

/**
 * "Nâng cấp bang": asks the leader to confirm that the clan's funds pay for the next level,
 * then sends the upgrade (clan cmd 7).
 */
final class UpgradeGuildDialog extends ActionCommand {

    UpgradeGuildDialog(GuildInfoScreen owner, int kind, AppContext parent, String message, String okLabel,
            String cancelLabel) {
        super(1, parent, message, okLabel, cancelLabel);
        this.owner = owner;
        this.parent = parent;
    }

    public final void execute() {
        parent.closeDialog();
        parent.showPleaseWait();
        GameContext.getInstance().connection.send(MessageFactory.buildClanDisband(owner.getGuild().getRecordTime()));
    }

    public final void onCancel() {
        parent.closeDialog();
    }

    private final GuildInfoScreen owner;
    private final AppContext parent;
}
