/*
 * Menu screen for choosing a bet amount: with money it offers accept plus a choice box built from
 * the options, otherwise only back and a notice. Taps on the box become -3 or -4 commands, and
 * commands 0 and 1 go to subclass hooks.
 */
package com.mi.gameonline.main;

import java.util.Vector;

public abstract class BetScreen extends MenuBase {
   public BetScreen(int id, GameHandler handler, String acceptLabel, String backLabel, Vector options, long money, String label) {
      super(id, handler);
      // Back is always added first as item 1.
      this.addItem(1, backLabel, true);
      // With zero or negative money buildMenu is skipped, so accept (0) never appears.
      if(money > 0L) {
         this.addItem(0, acceptLabel, false);
         this.buildMenu(options, label);
      } else {
         this.addText("Bạn không đủ tiền để theo.", GameContext.getInstance().handler.getNormalFont(), 0, 1);
      }

      this.layout();
      // Options must hold at least one element even when money is zero, or this throws.
      options.elementAt(0);
   }

   public final String getText() {
      // Returns the option currently selected in the box.
      return this.box.getSelectedValue();
   }

   public final void handlePointer(int x, int y) {
      boolean inside = false;
      if(x >= this.box.getX() && x <= this.box.getX() + this.box.getWidth() && y >= this.box.getY() && y <= this.box.getY() + this.box.getHeight()) {
         inside = true;
      }

      // a tap on the right half of the box sends -4, on the left half -3
      if(inside) {
         // The midpoint is measured from the box's own left edge, e.g. box at x 20 width 100
         // splits at 70.
         if(x >= this.box.getX() + this.box.getWidth() / 2) {
            this.dispatchCommand(-4);
         } else {
            this.dispatchCommand(-3);
         }
      }

   }

   public final void handleCommand(int command, String text) {
      switch(command) {
      case 0:
         this.onAccept();
         break;
      case 1:
         this.onBack();
      }

   }

   public final void onShow() {
   }

   public final void addCoins(long amount) {
      // Passes the amount straight to handler.updateTimers.
      this.handler.updateTimers(amount);
   }

   public abstract void onAccept();

   public abstract void onBack();
}
