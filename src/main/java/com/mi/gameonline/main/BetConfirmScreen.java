/*
 * Menu screen asking whether to let a player join: it shows the player's name and formatted money
 * as two text lines. Command 0 goes to onAccept and command 1 to onCancel, both supplied by
 * subclasses.
 */
package com.mi.gameonline.main;

import unnamed.PlayerInfo;
import unnamed.TextUtil;

public abstract class BetConfirmScreen extends MenuBase {
   long playerId;

   public BetConfirmScreen(int id, GameHandler handler, PlayerInfo player, String acceptLabel, String cancelLabel) {
      super(id, handler);
      // Item ids 0 and 1 must match the cases in handleCommand.
      this.addItem(0, acceptLabel, false);
      this.addItem(1, cancelLabel, true);
      StringBuffer text = new StringBuffer();
      this.addText(text.append(player.name).append(" đang muốn vào chơi").toString(), GameContext.getInstance().handler.getNormalFont(), 0, 1);
      text = new StringBuffer();
      // The money line appends GameContext.extraValue after the formatted amount.
      this.addText(text.append("Số tiền: ").append(TextUtil.formatNumber(player.money)).append(GameContext.extraValue).toString(), GameContext.getInstance().handler.getNormalFont(), 1, 1);
      // Only the id is kept; name and money live on in the text lines.
      this.playerId = player.id;
   }

   public final void handleCommand(int command, String text) {
      switch(command) {
      case 0:
         this.onAccept();
         break;
      case 1:
         this.onCancel();
      }

   }

   public final void onShow() {
   }

   public final void addCoins(long amount) {
   }

   public abstract void onAccept();

   public abstract void onCancel();
}
