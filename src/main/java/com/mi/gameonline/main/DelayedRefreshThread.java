/*
 * Thread that waits 700 ms, then calls onBack on the game's table; an interrupt skips the call.
 */
package com.mi.gameonline.main;

final class DelayedRefreshThread extends Thread { private final TienLenGame cards;
   DelayedRefreshThread(TienLenGame cards) { this.cards = cards; }

   public final void run() { try { Thread.sleep(700L); this.cards.table.onBack(); } catch (InterruptedException e) {} }
}
