/*
 * Dialog command passing kind 1 to its base; its action only calls the ActionForm's onBack.
 */
package com.mi.gameonline.main;

final class FormOpenCommand extends DialogBase { private final ActionForm form;
   FormOpenCommand(ActionForm form, int kind, GameHandler handler, String label) { super(1, handler, label); this.form = form; }

   public final void onAction() { this.form.onBack(); }
}
