/*
 * Dialog command passing kind 2 to its base, whose action calls onBack on the RegisterScreen's
 * owner.
 */
package com.mi.gameonline.main;

final class RegisterRefreshCommand extends DialogBase { private final RegisterScreen screen;
   RegisterRefreshCommand(RegisterScreen screen, int kind, GameHandler handler, String label) { super(2, handler, label); this.screen = screen; }

   public final void onAction() { this.screen.owner.onBack(); }
}
