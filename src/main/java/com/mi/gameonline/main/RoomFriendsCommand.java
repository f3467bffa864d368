/*
 * Dialog command passing kind 1 to its base, which closes the PhomRoom table's dialog and then
 * calls onShow on that table's room list panel.
 */
package com.mi.gameonline.main;

final class RoomFriendsCommand extends DialogBase { private final PhomRoom screen;
   RoomFriendsCommand(PhomRoom screen, int kind, GameHandler handler, String label) { super(1, handler, label); this.screen = screen; }

   public final void onAction() { this.screen.table.closeDialog(); this.screen.table.roomListPanel.onShow(); }
}
