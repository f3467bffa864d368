package com.mi.gameonline.main;

final class DelayedRefreshThread extends Thread { private final LastCardsTable cards;
   DelayedRefreshThread(LastCardsTable cards) { this.cards = cards; }

   public final void run() { try { Thread.sleep(700L); this.cards.table.onBack(); } catch (InterruptedException e) {} }
}
