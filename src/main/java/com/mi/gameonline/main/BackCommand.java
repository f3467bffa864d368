/*
 * Dialog whose action calls goBack on the shared app context, returning to the previous screen.
 */
package com.mi.gameonline.main;

final class BackCommand extends DialogBase {
    private final AppContext game;
    
    BackCommand( AppContext g, int id, GameHandler h, String title ) {
        super( 1, h, title );
        game = g;
    }
    
    public final void onAction( ) {
        game.goBack();
    }
}
