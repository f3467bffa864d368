/*
 * Dialog command that closes its form, tries to open the "Thêm bạn" screen, then shows the friend
 * list of the screen found under TextUtil.defaultTitle.
 */
package com.mi.gameonline.main;

import unnamed.TextUtil;

final class AddFriendCommand extends DialogBase { private final ActionForm form;
   AddFriendCommand(ActionForm form, int kind, GameHandler handler, String label) { super(1, handler, label); this.form = form; }

   public final void onAction() {
      this.form.onBack();

      try {
         this.form.navigator.open("Thêm bạn");
      } catch (Exception e) {
         // A failed open is ignored, and the lookup below still runs.
         ;
      }

      AppContext context = (AppContext)this.form.navigator.find(TextUtil.defaultTitle);
      context.friendList.show();
   }
}
