package com.mi.gameonline.main;

final class RoomFriendsCommand extends ScreenCommand { private final RoomScreen screen;
   RoomFriendsCommand(RoomScreen screen, int kind, GameHandler handler, String label) { super(1, handler, label); this.screen = screen; }

   public final void onAction() { RoomScreen.contextOf(this.screen).table.onBack().onBack(); }
}
