/*
 * Dialog whose action shows the room list panel first and then calls goBack on the app context.
 */
package com.mi.gameonline.main;

final class ResetCommand extends DialogBase {
    private final AppContext game;
    
    ResetCommand( AppContext g, int id, GameHandler h, String title ) {
        super( 1, h, title );
        game = g;
    }
    
    public final void onAction() {
        game.roomListPanel.onShow();
        game.goBack();
    }
}
