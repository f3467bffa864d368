package com.mi.gameonline.main;

/** A form's "Xin chờ..." box while its request is on the way; "Hủy" closes it. */
final class WaitCommand extends ActionItem {
   private final ActionForm form;

   WaitCommand(ActionForm form, int kind, GameHandler handler, String label, boolean cancelable) { super(1, handler, label, true); this.form = form; }

   public final void execute() { this.form.onBack(); }
}
