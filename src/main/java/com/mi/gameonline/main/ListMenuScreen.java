/*
 * Choice screen anchored near the bottom: it adds back (1), accept (0) and a menu line (3), fills
 * a lazily created box with a ChoiceMenu of the options, and paints the box, a dark title strip
 * and the handler. Taps on the box become -3 or -4 commands, and commands 0, 1 and 3 go to
 * subclass hooks. addCoins adds elapsed time to the current game's table, chosen by gameId, before
 * updating the handler's timers.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.ChoiceMenu;
import unnamed.ItemFactory;
import unnamed.TextRenderer;

public abstract class ListMenuScreen extends MenuBase {
   private AppContext game;
   /**
    * Stored from the constructor; nothing in this class reads it.
    */
   long timeLeft;

   public ListMenuScreen(int id, AppContext game, String acceptLabel, String backLabel, String menuLabel, Vector options, long amount, long timeLeft) {
      super(id, game);
      this.game = game;
      this.addItem(1, backLabel, true);
      this.addItem(0, acceptLabel, false);
      this.handler.addLine(3, menuLabel);
      this.buildMenu(options, "");
      // Options must hold at least one element, or this throws.
      options.elementAt(0);
      this.timeLeft = timeLeft;
   }

   public final void buildMenu(Vector options, String label) {
      // The box is created once; later calls add another ChoiceMenu to the same box.
      if(this.box == null) {
         this.box = new ItemFactory("menu.box", this.display);
         if(GameContext.ready) {
            // With height 320 and titleHeight 30 the box sits at y 240 here, or at y 244 below,
            // and is 106 high either way.
            this.box.setBounds(0, GameContext.getInstance().handler.height() - GameContext.titleHeight - 50, GameContext.getInstance().handler.width(), GameContext.getInstance().handler.height() / 3);
         } else {
            this.box.setBounds(0, GameContext.getInstance().handler.height() - GameContext.getInstance().handler.height() / 3 + 30, GameContext.getInstance().handler.width(), GameContext.getInstance().handler.height() / 3);
         }

         this.box.show();
      }

      ItemFactory menuBox = this.box;
      TextRenderer font = GameContext.getInstance().handler.getFont();
      ChoiceMenu choices;
      (choices = new ChoiceMenu(1, menuBox, label, options)).setFont(font);
      // Loading finishes before the menu is added to the box.
      choices.finishLoading();
      menuBox.addItem(choices);
   }

   public final String getSelectedValue() {
      return this.box.getSelectedValue();
   }

   public final void paint(Graphics g) {
      if(this.box != null) {
         this.box.paint(g);
      }

      // Dark strip of titleHeight across the bottom edge, under the title image.
      g.setColor(0x202020);
      g.fillRect(0, this.height - GameContext.titleHeight, this.width, GameContext.titleHeight);
      // Anchor 36 is BOTTOM|LEFT, so the image sits on the screen's bottom edge.
      g.drawImage(GameContext.titleImage, 0, this.height, 36);
      // The handler is painted last, on top of box and strip.
      this.handler.paint(g);
   }

   public final void handlePointer(int x, int y) {
      boolean inside = false;
      if(x >= this.box.getX() && x <= this.box.getX() + this.box.getWidth() && y >= this.box.getY() && y <= this.box.getY() + this.box.getHeight()) {
         inside = true;
      }

      // a tap on the right half of the box sends -4, on the left half -3
      if(inside) {
         // The split is width/2 from x 0, which matches the box when buildMenu placed it at x 0.
         if(x >= this.box.getWidth() / 2) {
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
         return;
      case 1:
         this.onBack();
         return;
      case 3:
         this.onMenu();
      }

   }

   public final void onShow() {
   }

   public final void addCoins(long amount) {
      // Game ids 3, 2 and 13 map to the poker, xiTo and lieng tables; any other id only updates
      // the handler timers.
      if(GameContext.getInstance().gameId == 3) {
         this.game.pokerTable.elapsedTime2 += amount;
      } else if(GameContext.getInstance().gameId == 2) {
         this.game.xiToTable.elapsedTime2 += amount;
      } else if(GameContext.getInstance().gameId == 13) {
         this.game.liengTable.idleNs += amount;
      }

      this.handler.updateTimers(amount);
   }

   public abstract void onAccept();

   public abstract void onBack();

   public abstract void onMenu();
}
