/*
 * Paged member list for one clan, where the clan id and the viewer's leader flag are static and so
 * shared by every instance. show() builds a bare menu and at once requests a page of members for
 * guildId, starting at level * maxLevel. The full menu offers chat, view and paging, and adds a
 * kick entry only for a leader. Selecting a member sends an invite into the context's current
 * match and returns to the table. The secondary action requests the member's info, and the extra
 * action sends a kick request.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;

public final class GuildMemberScreen extends ListScreen {
	private AppContext panel;
	/**
	 * Static, so one value holds for all instances, even though setLeader writes it through an
	 * instance. It only decides whether buildMenu adds the kick item.
	 */
	private static boolean isLeader;
	/**
	 * Used by every member request and kick. It must be set through setGuildId before show(),
	 * because show() requests a page for it straight away.
	 */
	private static long guildId;

	public GuildMemberScreen(String title, String subtitle, int width,
			Theme theme, AppContext panel) {
		super(title, subtitle, 4, theme.getSmallFont());
		this.setTheme(theme);
		this.setBounds(0, 0, GameScreen.getInstance().handler.getWidth(),
				GameScreen.getInstance().handler.getHeight());
		this.panel = panel;
		this.shown = true;
	}

	/**
	 * Any exception from building or sending the invite is swallowed, and the table is shown
	 * either way.
	 */
	public final void onSelect(ListItem2 friend) {
		try {
			MessageFactory mf = new MessageFactory();
			Packet p2 = MessageFactory.buildInviteToRoom(
					Session.currentUser.id, friend.getId(), this.panel.matchId);
			GameScreen.getInstance().network.send(p2);
		} catch (Exception e) {
		}
		this.panel.bacayTable.show();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		this.panel.paintNotice(g);
	}

	public final void setLeader(boolean l) {
		isLeader = l;
	}

	public static void setGuildId(long guildId2) {
		guildId = guildId2;
	}

	/**
	 * With showPageNav true, only the fixed back item (15) is added. With false, it also adds
	 * chat, the kick item when isLeader is set, view, paging items and the page title.
	 */
	public final void buildMenu(boolean showPageNav) {
		this.panel.clearMenu();
		this.panel.hideMenu();
		this.panel.showMenu();

		if (!showPageNav) {
			this.panel.addItem("Chat", 21);
			if (isLeader) {
				this.panel.addItem("Xóa thành viên", 173);
			}
			this.panel.addOption("Xem", 172);
			// The previous page needs level > 0. The next page needs a full page, for example 10
			// rows with maxLevel 10.
			if (this.level > 0) {
				this.panel.addItem("Trang trước", 147);
			}
			if (this.items.size() == this.maxLevel) {
				this.panel.addItem("Trang sau", 148);
			}
			// Pages count from 1, so level 0 shows "(trang: 1)".
			this.setTitle(new StringBuffer().append("Thành viên (trang: ")
					.append(this.level + 1).append(")").toString());
		}
		this.panel.addFixedItem("Quay lại", 15);
	}

	public final void onItemAction() {
		ListItem2 selected = this.selectedItem();
		this.panel.enterTab(selected.getLabel(), selected.getId());
	}

	/**
	 * Starts from the bare menu of buildMenu(true) and sends the first page request before the
	 * base show().
	 */
	public final void show() {
		this.panel.resetMenu();
		this.buildMenu(true);
		this.onLevelChanged();
		super.show();
		this.panel.setScreen(this); // the only screen shown: the clan info under it took the keys
		this.panel.setStatusCallback(this);
	}

	/**
	 * Shows a wait notice, then asks for the selected member's user info.
	 */
	public final void onSecondaryAction() {
		this.panel.showPleaseWait();
		ListItem2 selected = this.selectedItem();
		long userId = selected.getId();
		GameScreen.getInstance().network.send(MessageFactory.buildUserInfo(userId));
	}

	/**
	 * Sends a kick request for the selected member from the clan in the static guildId.
	 */
	public final void onExtraAction() {
		ListItem2 selected = this.selectedItem();
		long userId = selected.getId();
		GameScreen.getInstance().network.send(MessageFactory.buildClanKick(userId,
				guildId));
	}

	/**
	 * Requests maxLevel members from offset level * maxLevel. For example, level 1 with maxLevel
	 * 10 starts at 10. Errors are dropped without output.
	 */
	public final void onLevelChanged() {
		this.panel.showPleaseWait();
		try {
			MessageFactory mf = new MessageFactory();
			Packet p = MessageFactory.buildClanMembers(guildId, level
					* maxLevel, maxLevel);
			GameScreen.getInstance().network.send(p);
		} catch (Throwable t) {
		}
	}

	/**
	 * Same path as onSelect.
	 */
	public final void onItemSelected(ListItem2 friend) {
		onSelect(friend);
	}

	/**
	 * Routes to the member-info request, not to navigation.
	 */
	public final void goBack() {
		onSecondaryAction();
	}

	/**
	 * Routes to the kick request.
	 */
	public final void selectItem() {
		onExtraAction();
	}
}
