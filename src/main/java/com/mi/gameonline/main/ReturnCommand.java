/*
 * Dialog tied to a SamTable; its action calls goBack on that table's table field.
 */
package com.mi.gameonline.main;

final class ReturnCommand extends DialogBase {
    private final SamTable cc;
    
    ReturnCommand( SamTable cc, int id, GameHandler h, String title ) {
        super( 1, h, title );
        this.cc = cc;        
    }
    
    public final void onAction() {
        cc.table.goBack();
    }
}
