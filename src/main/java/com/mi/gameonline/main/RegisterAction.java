package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

final class RegisterAction extends ActionCommand
    {

     RegisterAction(GameController owner, final int OK_INDEX, Theme theme0, String label, String name, String type, long userID)
        {
            super(1, theme0, label, name, type);
            this.owner = owner;userId=userID;
        }

        public final void runAction()
        {
		Packet cc = MessageFactory.buildFriendInviteReply(GameController.matchId, userId, true);
		owner.context.network.send(cc);
		owner.goBack();
        }

        public final void runAlternateAction()
        {
		Packet cc = MessageFactory.buildFriendInviteReply(GameController.matchId, userId, false);
		owner.context.network.send(cc);
		owner.goBack();
        }

    private final GameController owner;
    private final long userId;
    }
