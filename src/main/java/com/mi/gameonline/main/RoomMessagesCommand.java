package com.mi.gameonline.main;

final class RoomMessagesCommand extends ScreenCommand { private final RoomScreen screen;
   RoomMessagesCommand(RoomScreen screen, int kind, GameHandler handler, String label) { super(1, handler, label); this.screen = screen; }

   public final void onAction() { RoomScreen.contextOf(this.screen).table.onBack().onBack(); }
}
