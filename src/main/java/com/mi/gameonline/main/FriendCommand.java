/*
 * Friends dialog whose action only calls goBack on the app context, closing it.
 */
package com.mi.gameonline.main;

final class FriendCommand extends DialogBase {
    private final AppContext game;
    
    FriendCommand( AppContext g, int id, GameHandler h, String title ) {
        super( 1, h, title );
        game = g;
    }
    
    public final void onAction( ) {
        game.goBack();
    }
}
