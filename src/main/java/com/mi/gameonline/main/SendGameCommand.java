/*
 * Confirm screen that answers a caro match request. Accept first enables and shows the caro
 * canvas, then sends a positive response for the current matchId and stored player id. Cancel only
 * sends a negative response. Both end with goBack.
 */
package com.mi.gameonline.main;

import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

final class SendGameCommand extends BetConfirmScreen {
    private final AppContext game;
    
    SendGameCommand( AppContext g, int id, GameHandler h, PlayerInfo owner, String title, String amount ) {
        super( 8, h, owner, title, amount );
        game = g;
    }
    
    public final void onAccept() {
        game.caroGame.setEnabled(true);
        game.caroGame.onShow();
        {
            long matchId = AppContext.matchId;
            Packet p = MessageFactory.buildRespondMatch( matchId, super.playerId, true );
            game.network.connection.send( p );
        }        
        game.goBack();
    }
    
    public final void onCancel() {
        {
            long matchId = AppContext.matchId;
            Packet p = MessageFactory.buildRespondMatch( matchId, super.playerId, false );
            game.network.connection.send( p );
        }

        game.goBack();
    }
}
