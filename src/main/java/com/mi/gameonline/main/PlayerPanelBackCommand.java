package com.mi.gameonline.main;

final class PlayerPanelBackCommand extends ScreenCommand { private final PlayerPanel panel;
   PlayerPanelBackCommand(PlayerPanel panel, int kind, GameHandler handler, String label) { super(1, handler, label); this.panel = panel; }

   public final void onAction() { this.panel.controller.onBack(); }
}
