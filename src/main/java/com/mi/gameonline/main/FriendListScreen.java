/*
 * Paged friend list that drives the context's menu and sends its page requests through the shared
 * network connection. show() resets and builds the menu, requests the current page and shows a
 * wait notice, then registers itself as the context's status callback. Paging uses level as a
 * zero-based page number and maxLevel as the page size, so each request starts at maxLevel *
 * level. Selecting a row and the secondary action both request the chosen user's info, while the
 * item action opens a tab named after the friend.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;
import unnamed.UiUtil;

public final class FriendListScreen extends ListScreen {
	private AppContext panel;

	public FriendListScreen(String title, String subtitle, int width,
			Theme theme, AppContext panel) {
		super(title, subtitle, 4, theme.getSmallFont());
		this.setTheme(theme);
		this.setBounds(0, 0, GameScreen.getInstance().handler.getWidth(),
				GameScreen.getInstance().handler.getHeight());
		this.panel = panel;
		new UiUtil(10000);
	}

	/**
	 * With showPageNav true, as show() passes, the view and chat entries are left out and only
	 * refresh, add-friend, paging and back are offered.
	 */
	public final void buildMenu(boolean showPageNav) {
		this.panel.showMenu();
		this.panel.hideMenu();
		this.panel.clearMenu();
		if (!showPageNav) {
			this.panel.addOption("Xem", 17);
			this.panel.addItem("Chat", 21);
		}
		this.panel.addItem("Cập nhật", 153);
		this.panel.addItem("Thêm bạn", 32);
		// The previous-page item appears only once past the first page (level 0).
		if (this.level > 0) {
			this.panel.addItem("Trang trước", 147);
		}
		System.out.println(new StringBuffer().append("this.mLines.size()")
				.append(this.items.size()).toString());
		// A full page, with size equal to maxLevel, is the only case that offers a next page. A
		// short page such as 7 of 10 is treated as the last.
		if (this.items.size() == this.maxLevel) {
			this.panel.addItem("Trang sau", 148);
		}
		this.panel.addFixedItem("Quay lại", 44);
		// Pages are shown counting from 1, so level 0 gives "(trang: 1)".
		this.setTitle(new StringBuffer().append("Danh sách bạn (trang: ")
				.append(this.level + 1).append(")").toString());
	}

	/**
	 * Sends a user-info request for the given friend's id and returns without waiting for a reply.
	 */
	public final void onSelect(ListItem2 friend) {
		MessageFactory mf = new MessageFactory();
		Packet p = MessageFactory.buildUserInfo(friend.getId());
		GameScreen.getInstance().network.send(p);
	}

	/**
	 * Notices are painted after the list so they sit on top of it. Any exception while painting is
	 * printed and not passed on.
	 */
	public final void paint(Graphics g) {
		try {
			super.paint(g);
			this.panel.paintNotice(g);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Opens a tab for the selected row, using its label and id.
	 */
	public final void onItemAction() {
		ListItem2 selected = this.selectedItem();
		this.panel.enterTab(selected.getLabel(), selected.getId());
	}

	public final void onSecondaryAction() {
		ListItem2 selected = this.selectedItem();
		MessageFactory mf = new MessageFactory();
		Packet p = MessageFactory.buildUserInfo(selected.getId());
		GameScreen.getInstance().network.send(p);
	}

	/**
	 * The menu starts in its paged-only form, and the first page request goes out before the base
	 * show() runs and the callback is registered.
	 */
	public final void show() {
		this.shown = true;
		System.out.println("Friend List show!");
		this.panel.resetMenu();
		this.buildMenu(true);
		this.onLevelChanged();
		super.show();
		this.panel.setStatusCallback(this);
	}

	/**
	 * Requests maxLevel entries starting at maxLevel * level. For example, level 2 with maxLevel
	 * 10 asks from offset 20. The false flag separates this from InviteFriendScreen's request,
	 * which passes true. Errors are printed.
	 */
	public final void onLevelChanged() {
		this.panel.showLoading("Xin chờ...");

		try {
			MessageFactory mf = new MessageFactory();
			Packet p = MessageFactory.buildFriendList(Session.currentUser.id,
					maxLevel * level, maxLevel, false);
			GameScreen.getInstance().network.send(p);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Same path as onSelect.
	 */
	public final void onItemSelected(ListItem2 friend) {
		onSelect(friend);
	}

	/**
	 * Routes to the secondary action, which is a user-info request.
	 */
	public final void scrollDown() {
		onSecondaryAction();
	}
}
