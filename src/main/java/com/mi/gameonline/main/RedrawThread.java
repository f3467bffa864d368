/*
 * Thread that waits 700 ms and then calls goBack on the SamTable's table; if interrupted, it skips
 * goBack.
 */
package com.mi.gameonline.main;

final class RedrawThread extends Thread {
    private final SamTable cc;
    
    RedrawThread( SamTable cc ) {
        this.cc = cc;
    }
    
    public final void run() {
        try {
            Thread.sleep( 700L );
            cc.table.goBack();
        } catch ( InterruptedException ie ) {
        }
    }
}
