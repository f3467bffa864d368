/*
 * Dialog command passing kind 1 to its base, whose action calls onBack on the TienLenGame's table.
 */
package com.mi.gameonline.main;

final class TableReloadCommand extends DialogBase { private final TienLenGame cards;
   TableReloadCommand(TienLenGame cards, int kind, GameHandler handler, String label) { super(1, handler, label); this.cards = cards; }

   public final void onAction() { this.cards.table.onBack(); }
}
