/*
 * Paged blog list screen that resets the AppContext's soft keys for writing, paging, viewing and
 * going back. Showing it sends a post-list request for the current page through the shared network
 * and registers the screen with the app. The page index sets both the request offset and which
 * paging items appear; refresh and reloadPage rebuild keys or resend the request.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;

public final class BlogScreen extends BaseScreen {
   public AppContext appContext;
   /**
    * Zero-based page index; the title shows it plus one.
    */
   public int page = 0;
   /**
    * Posts per page, used for the offset, the count and the next-page test.
    */
   private int pageSize = 10;

   public BlogScreen(String title, String titleText, int flags, Theme theme, AppContext appContext) {
      super(title, titleText, theme.getSmallFont());
      this.setTheme(theme);
      this.setBounds(0, 0, GameContext.getInstance().handler.width(), GameContext.getInstance().handler.height());
      this.appContext = appContext;
   }

   public final void buildMenu() {
      this.appContext.clearMenu();
      this.appContext.clearTitle();
      this.appContext.clearItems();
      this.appContext.addItem("Viết bài", 48);
      // Previous page is offered only past the first page.
      if (this.page > 0) {
         this.appContext.addItem("Trang trước", 147);
      }

      // A full page of 10 items suggests more exist, so next page is offered; a short page hides
      // it.
      if (this.items.size() == this.pageSize) {
         this.appContext.addItem("Trang sau", 148);
      }

      this.appContext.addBackItem("Quay lại", 38);
      this.appContext.addActionItem("Xem", 46);
      this.setTitle(new StringBuffer().append("Blog (trang: ").append(this.page + 1).append(")").toString());
   }

   public final void paint(Graphics g) {
      try {
         super.paint(g);
         this.appContext.paintNotice(g);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Keys are built and the request is sent before the screen is shown and made current.
    */
   public final void show() {
      this.appContext.refreshView();
      this.buildMenu();
      this.requestPage();
      super.show();
      this.appContext.setScreen(this);
   }

   public final void requestPage() {
      this.appContext.showLoading("Xin chờ...");
      // Offset is page times pageSize, e.g. page 2 requests 10 posts from offset 20.
      Packet packet = MessageFactory.buildPostList(this.page * this.pageSize, this.pageSize);
      GameContext.getInstance().network.send(packet);
   }

   /** Rebuilds the soft keys once a page has arrived. */
   public final void refresh() {
      this.buildMenu();
   }

   public final void reloadPage() {
      this.requestPage();
   }
}
