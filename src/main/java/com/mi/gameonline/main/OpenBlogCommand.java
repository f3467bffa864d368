package com.mi.gameonline.main;

import unnamed.Screen;
import unnamed.TextUtil;

final class OpenBlogCommand extends ScreenCommand { private final ActionForm form;
   OpenBlogCommand(ActionForm form, int kind, GameHandler handler, String label) { super(1, handler, label); this.form = form; }

   public final void onAction() {
      this.form.onBack();

      try {
         this.form.navigator.open("Blog");
      } catch (Exception e) {
         ;
      }

      Screen screen = this.form.navigator.find(TextUtil.defaultTitle);
      this.form.navigator.show(screen);
      ((AppContext)screen).datingBlogForm.show();
   }
}
