/*
 * Dialog whose action first calls goBack and then shows the room list panel again.
 */
package com.mi.gameonline.main;

final class LobbyCommand extends DialogBase {
    private final AppContext game;
    
    LobbyCommand( AppContext g, int id, GameHandler h, String title ) {
        super( 1, h, title );
        game = g;
    }
    
    public final void onAction( ) {
        game.goBack();
        game.roomListPanel.onShow();
    }
}
