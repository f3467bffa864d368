/*
 * Dialog command that passes kind 2 to its base, whatever kind is given; its action only calls the
 * AppContext's onBack.
 */
package com.mi.gameonline.main;

final class AppSecondaryCommand extends DialogBase { private final AppContext app;
   AppSecondaryCommand(AppContext app, int kind, GameHandler handler, String label) { super(2, handler, label); this.app = app; }

   public final void onAction() { this.app.onBack(); }
}
