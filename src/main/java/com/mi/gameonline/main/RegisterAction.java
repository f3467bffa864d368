/*
 * Answers an invite from a given user. execute and onCancel each build a packet with
 * MessageFactory.buildFriendInviteReply from the static AppContext.matchId and the stored user id,
 * passing true or false respectively. Each sends it on the owner's network, then calls goBack.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;

final class RegisterAction extends ActionCommand
    {

     RegisterAction(AppContext owner, final int OK_INDEX, GameHandler theme0, String label, String name, String type, long userID)
        {
            super(1, theme0, label, name, type);
            this.owner = owner;userId=userID;
        }

        public final void execute()
        {
		Packet cc = MessageFactory.buildFriendInviteReply(AppContext.matchId, userId, true);
		// The reply is sent before goBack, so it goes out whichever screen comes next.
		owner.context.network.send(cc);
		owner.goBack();
        }

        public final void onCancel()
        {
		Packet cc = MessageFactory.buildFriendInviteReply(AppContext.matchId, userId, false);
		owner.context.network.send(cc);
		owner.goBack();
        }

    private final AppContext owner;
    private final long userId;
    }
