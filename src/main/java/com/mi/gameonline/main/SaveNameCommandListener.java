/*
 * Handles the commands of the name input box. Any command first puts the game canvas back on
 * screen. Only "Xong" then shows a wait notice and sends a user-info packet for the stored user
 * id.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.MessageFactory;
import unnamed.Packet;

final class SaveNameCommandListener implements CommandListener
    {

        SaveNameCommandListener(GameContext context, AppContext controller, long userID1)
        {
            this.owner = context;
            screen=controller;
            userID=userID1;
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            this.owner.showDisplayable(this.owner.canvas);
            if(command.getLabel().equals("Xong"))
            {
                screen.showPleaseWait();
	       // The text typed into the shared inputBox is the only value passed besides the user id.
	       Packet cc = MessageFactory.buildUserInfo(userID, null, null, owner.inputBox.getString());
                owner.network.send(cc);
            }


        }

        private final GameContext owner;
        private final AppContext screen;
        private final long userID;
    }
