/*
 * Confirm screen that answers a match invitation. Accept and cancel both send an accept-match
 * packet for the current matchId and the stored player id, differing only in the true or false
 * answer. Each then calls goBack. The packet goes straight through the network's connection
 * object.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

final class InviteCommand extends BetConfirmScreen {
    private final AppContext game;
    
    InviteCommand( AppContext g, int id, GameHandler h, PlayerInfo owner, String title, String amount ) {
        super( 8, h, owner, title, amount );
        game = g;
    }
    
    public final void onAccept( ) {
        {
            long matchId = AppContext.matchId;
            Packet p = MessageFactory.buildAcceptMatch( matchId, super.playerId, true );
            game.network.connection.send( p );
        }
        
        game.goBack();
    }
    
    public final void onCancel() {
        {
            long matchId = AppContext.matchId; 
            Packet p = MessageFactory.buildAcceptMatch( matchId, super.playerId, false );
            game.network.connection.send( p );
        }
      
        game.goBack();
    }
}
