/*
 * Paged shop list that tracks its own offset and a page size of 10 rather than the base level
 * fields. It also has an avatarType filter that cycles between 0 and 1. Each change of page sends
 * a packet from buildHeartbeat carrying start, length and avatar_type. The item action pages
 * forward, the extra action pages back, and the secondary action flips the filter. purchase stores
 * the selected item's id in AppContext.pendingCount, then asks the context to confirm.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;

public final class ShopListScreen extends ListScreen {
	private AppContext menu;

	/**
	 * Start index sent as "start". The paging methods move it by pageSize, and paging back never
	 * takes it below 0.
	 */
	int offset;

	int pageSize;

	/**
	 * Either 0 or 1. A value of 0 gives the "Tất cả" label in the menu.
	 */
	int avatarType;

	public ShopListScreen(String title, String subtitle, int width,
			Theme theme, AppContext menu) {
		super(title, subtitle, 4, theme.getSmallFont());

		this.offset = 0;
		this.pageSize = 10;
		this.avatarType = 0;
		this.setTheme(theme);
		this.setBounds(0, 0, GameScreen.getInstance().handler.getWidth(),
				GameScreen.getInstance().handler.getHeight());
		this.menu = menu;
	}

	public final void onSelect(ListItem2 item) {
	}

	/**
	 * Advances one page, so offset 10 becomes 20, then requests that page.
	 */
	public final void onItemAction() {
		this.offset = this.offset + this.pageSize;
		this.onLevelChanged();
	}

	/**
	 * The offset returns to 0 before the filter flips, so a new filter always opens at its first
	 * page. The menu is rebuilt so the filter label matches.
	 */
	public final void onSecondaryAction() {
		this.offset = 0;
		// toggle between the two avatar filters
		this.avatarType = this.avatarType + 1;
		if (this.avatarType > 1) {
			this.avatarType = 0;
		}

		this.buildMenu();
		onLevelChanged();
	}

	/**
	 * At offset 0 nothing is sent. Otherwise it steps back one page and clamps at 0, so offset 5
	 * with pageSize 10 gives 0.
	 */
	public final void onExtraAction() {
		if (this.offset == 0) {
			return;
		}
		this.offset = this.offset - this.pageSize;
		if (this.offset < 0) {
			this.offset = 0;
		}
		onLevelChanged();
	}

	/**
	 * The cast to int keeps only the low 32 bits of the long item id. The id is stored in the
	 * static field before confirmBuyAvatar runs.
	 */
	public final void purchase() {
		ListItem2 item = this.selectedItem();
		AppContext.pendingCount = (int) item
				.getItemId();
		this.menu.confirmBuyAvatar();
	}

	/**
	 * Back, buy, next, previous and the filter item, whose label shows the current avatarType.
	 */
	private void buildMenu() {
		this.menu.clearMenu();
		this.menu.hideMenu();
		this.menu.showMenu();
		this.menu.addFixedItem("Quay lại", 38);
		this.menu.addOption("Mua", 19);
		this.menu.addItem("Trang sau", 149);
		this.menu.addItem("Trang trước", 150);
		if (this.avatarType == 0) {
			this.menu.addItem("Loại : Tất cả", 151);
		} else {
			this.menu.addItem("Loại : To", 151);
		}
	}

	public final void paint(Graphics g) {
		try {
			super.paint(g);
			this.menu.paintNotice(g);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public final void show() {
		this.menu.resetMenu();
		this.buildMenu();
		this.onLevelChanged();
		super.show();
		this.menu.setScreen(this); // opened from the profile (200) too: the shop alone is shown
	}

	/**
	 * The paging and filter keys are added to the packet before sending. For example, the second
	 * page with filter 1 carries start 10, length 10 and avatar_type 1. Errors are printed.
	 */
	public final void onLevelChanged() {
		this.menu.showLoading("Xin chờ...");
		try {
			Packet p = MessageFactory.buildHeartbeat();
			p.put("start", this.offset);
			p.put("length", this.pageSize);
			p.put("avatar_type", this.avatarType);
			GameScreen.getInstance().network.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same path as onSelect, which does nothing.
	 */
	public final void onItemSelected(ListItem2 item) {
		onSelect(item);
	}

	/**
	 * Pages forward.
	 */
	public final void previewItem() {
		onItemAction();
	}

	/**
	 * Pages back.
	 */
	public final void selectItem() {
		onExtraAction();
	}

	/**
	 * Flips the filter.
	 */
	public final void goBack() {
		onSecondaryAction();
	}
}
