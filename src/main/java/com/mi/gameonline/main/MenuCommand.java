/*
 * Menu dialog whose action calls goBack on the app context, closing the dialog.
 */
package com.mi.gameonline.main;

final class MenuCommand extends DialogBase {
    private final AppContext game;
    
    MenuCommand( AppContext g, int id, GameHandler h, String title ) {
        super( 1, h, title );
        game = g;
    }
    
    public final void onAction( ) {
        game.goBack();
    }
}
