/*
 * Dialog command passing kind 1 to its base, whose action calls onBack on the XiangqiScreen's
 * controller.
 */
package com.mi.gameonline.main;

final class PlayerPanelBackCommand extends DialogBase { private final XiangqiScreen panel;
   PlayerPanelBackCommand(XiangqiScreen panel, int kind, GameHandler handler, String label) { super(1, handler, label); this.panel = panel; }

   public final void onAction() { this.panel.controller.onBack(); }
}
