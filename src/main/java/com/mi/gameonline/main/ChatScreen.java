/*
 * Friend list screen for inviting the selected entry into the current match, identified by
 * AppContext.matchId, or opening it in a tab. Showing it registers the screen, resets the soft
 * keys to chat, invite and back, and sends a reward-level request. Both invite paths build the
 * same invite packet from the local player's id and the item's id and send it over the shared
 * network, then switch to the bacay table or the game view.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.Theme;
import unnamed.Packet;
import unnamed.MessageFactory;

public final class ChatScreen extends ListScreen {
   private AppContext game;

   public ChatScreen(String title, String titleText, int flags, Theme theme, AppContext game) {
      // Passes 4 to the list base instead of the flags argument.
      super(title, titleText, 4, theme.getSmallFont());
      this.setTheme(theme);
      this.setBounds(0, 0, GameContext.getInstance().handler.width(), GameContext.getInstance().handler.height());
      this.game = game;
   }

   public final void paint(Graphics g) {
      try {
         super.paint(g);
         // The notice is drawn over the list; any paint failure is printed, not thrown.
         this.game.paintNotice(g);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void sendInvite(ListItem2 item) {
      try {
         new MessageFactory();
         Packet packet = MessageFactory.buildInviteToRoom(LocalPlayer.info.id, item.getId(), AppContext.matchId);
         GameContext.getInstance().network.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The bacay table is shown even if building or sending the invite failed.
      this.game.bacayTable.show();
   }

   public final void sendChat() {
      try {
         ListItem2 item = this.getSelectedItem();
         new MessageFactory();
         Packet packet = MessageFactory.buildInviteToRoom(LocalPlayer.info.id, item.getId(), AppContext.matchId);
         GameContext.getInstance().network.send(packet);
         this.game.showGame();
      } catch (Exception e) {
         // Any exception is swallowed, in which case showGame is not reached.
         ;
      }
   }

   public final void onSelect() {
      ListItem2 item = this.getSelectedItem();
      // Opens a tab keyed by the selected entry's label and id.
      this.game.enterTab(item.getLabel(), item.getId());
   }

   public final void show() {
      this.game.setScreen(this);
      this.game.refreshView();
      this.game.clearItems();
      this.game.clearTitle();
      this.game.clearMenu();
      this.game.addItem("Chat", 21);
      this.game.addActionItem("Mời", 34);
      this.game.addBackItem("Quay lại", 15);
      // Sends the reward-level request with 0 each time the screen is shown.
      this.onLevelChanged();
      super.show();
   }

   public final void onLevelChanged() {
      try {
         new MessageFactory();
         Packet packet = MessageFactory.buildRewardLevel(0);
         GameContext.getInstance().network.send(packet);
      } catch (Throwable e) {
         ;
      }
   }

   public final void onItemSelected(ListItem2 item) {
      // Selecting an item sends an invite for that item.
      sendInvite(item);
   }

   public final void viewFriend() {
      onSelect();
   }

   public final void openItem() {
      sendChat();
   }
}
