/*
 * Dialog command that passes kind 2 to its base; its action only calls the AppContext's onBack.
 */
package com.mi.gameonline.main;

final class AppSecondCommand extends DialogBase { private final AppContext app;
   AppSecondCommand(AppContext app, int kind, GameHandler handler, String label) { super(2, handler, label); this.app = app; }

   public final void onAction() { this.app.onBack(); }
}
