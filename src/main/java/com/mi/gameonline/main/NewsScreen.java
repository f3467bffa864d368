/*
 * Form screen that resets the app's soft keys to a single back item, shows a loading notice, sends
 * a news-feed request for the given id over the shared network, then shows itself.
 */
package com.mi.gameonline.main;

import unnamed.FormScreen;
import unnamed.MessageFactory;
import unnamed.Packet;

public final class NewsScreen extends FormScreen {
   public NewsScreen(String title, String titleText, AppContext app) {
      super(title, titleText, app);
      // Sets the inherited page size to 15 items.
      this.itemsPerPage = 15;
   }

   public final void showNews(long newsId) {
      this.app.refreshView();
      this.app.clearMenu();
      this.app.clearTitle();
      this.app.clearItems();
      this.app.addBackItem("Quay lại", 188);
      long requestedId = newsId;
      NewsScreen screen = this;
      screen.app.showLoading("Xin chờ...");

      try {
         new MessageFactory();
         Packet packet = MessageFactory.buildNewsFeed(requestedId);
         GameContext.getInstance().network.send(packet);
      } catch (Throwable e) {
         // A failed send is ignored; the screen still shows behind the loading notice.
         ;
      }

      System.out.println("SimpleNews show!");
      super.show();
   }

   public final void loadNews(long newsId) {
      // Same as showNews.
      this.showNews(newsId);
   }
}
