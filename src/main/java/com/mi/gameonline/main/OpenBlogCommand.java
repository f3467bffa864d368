/*
 * Dialog command that closes its form, tries to open the "Blog" screen, then shows the screen
 * found under TextUtil.defaultTitle and that screen's dating blog form.
 */
package com.mi.gameonline.main;

import unnamed.TextUtil;

final class OpenBlogCommand extends DialogBase { private final ActionForm form;
   OpenBlogCommand(ActionForm form, int kind, GameHandler handler, String label) { super(1, handler, label); this.form = form; }

   public final void onAction() {
      this.form.onBack();

      try {
         this.form.navigator.open("Blog");
      } catch (Exception e) {
         ;
      }

      // The screen found here is cast to AppContext two lines below.
      MenuScreen screen = this.form.navigator.find(TextUtil.defaultTitle);
      this.form.navigator.show(screen);
      ((AppContext)screen).datingBlogForm.show();
   }
}
