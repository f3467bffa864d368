/*
 * Dialog command that passes kind 1 to its base; its action only calls the AppContext's onBack.
 */
package com.mi.gameonline.main;

final class AppNewsCommand extends DialogBase { private final AppContext app;
   AppNewsCommand(AppContext app, int kind, GameHandler handler, String label) { super(1, handler, label); this.app = app; }

   public final void onAction() { this.app.onBack(); }
}
