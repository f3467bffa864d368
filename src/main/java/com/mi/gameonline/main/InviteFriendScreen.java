/*
 * Paged list with two modes, switched by the static inGuild flag. In guild mode the page comes
 * from a clan-logs request and the item action sends a clan invite. Otherwise the page is the
 * viewer's friend list, and the item action sends an invite into the context's current match and
 * then tells the context. The menu wording and the page request follow the same flag, so
 * setGuildMode has to run before show(). onSelect sends a match invite and returns to the table in
 * either mode.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;

public final class InviteFriendScreen extends ListScreen {
	private AppContext panel;
	/**
	 * Shared by every instance. buildMenu, onItemAction and onLevelChanged read it.
	 */
	private static boolean inGuild = false;

	public InviteFriendScreen(String title, String subtitle, int width,
			Theme theme, AppContext panel) {
		super(title, subtitle, 4, theme.getSmallFont());
		this.setTheme(theme);
		this.setBounds(0, 0, GameScreen.getInstance().handler.getWidth(),
				GameScreen.getInstance().handler.getHeight());
		this.panel = panel;
	}

	/**
	 * Exceptions from the invite are swallowed, and the table is shown regardless.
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

	/**
	 * Notices are drawn over the list. Painting errors are printed and not passed on.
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
	 * Shows a wait notice, then sends the invite for the current mode. onInviteSent runs only for
	 * a match invite, and only if building and sending did not throw. Exceptions are swallowed.
	 */
	public final void onItemAction() {
		this.panel.showPleaseWait();
		try {
			ListItem2 targetUser = this.selectedItem();
			MessageFactory mf = new MessageFactory();
			Packet p2 = null;
			if (inGuild) {
				p2 = MessageFactory.buildClanInvite(targetUser.getId(),
						Session.currentUser.clanId);
			} else {
				p2 = MessageFactory.buildInviteToRoom(
						Session.currentUser.id, targetUser.getId(),
						this.panel.matchId);
			}

			GameScreen.getInstance().network.send(p2);
			if (!inGuild) {
				this.panel.onInviteSent();
			}
		} catch (Exception e4) {
		}
		return;
	}

	/**
	 * With showPageNav true, only the fixed back item is added. With false, it also adds chat, the
	 * invite option labelled by mode, paging items and the page title.
	 */
	public final void buildMenu(boolean showPageNav) {
		this.panel.clearMenu();
		this.panel.hideMenu();
		this.panel.showMenu();
		if (!showPageNav) {
			this.panel.addItem("Chat", 21);
			if (inGuild) {
				this.panel.addOption("Mời vào bang", 20);
			} else {
				this.panel.addOption("Mời", 20);
			}
			// The previous page needs level > 0. The next page appears only when the page is full,
			// since a shorter page is the last.
			if (this.level > 0) {
				this.panel.addItem("Trang trước", 147);
			}
			if (this.items.size() == this.maxLevel) {
				this.panel.addItem("Trang sau", 148);
			}
			this.setTitle(new StringBuffer().append("Mời bạn bè (trang: ")
					.append(this.level + 1).append(")").toString());
		}
		this.panel.addFixedItem("Quay lại", 15);
	}

	/**
	 * Opens a tab for the selected row, using its label and id.
	 */
	public final void onSecondaryAction() {
		ListItem2 selected = this.selectedItem();
		this.panel.enterTab(selected.getLabel(), selected.getId());
	}

	/**
	 * Starts from the bare menu and sends the first page request before the base show().
	 */
	public final void show() {
		this.panel.resetMenu();
		this.buildMenu(true);
		this.onLevelChanged();
		super.show();
		this.panel.setScreen(this); // the only screen shown: the clan info under it took the keys
		this.panel.setStatusCallback(this);
	}

	public static void setGuildMode(boolean mode) {
		inGuild = mode;
	}

	public static boolean isGuildMode() {
		return inGuild;
	}

	/**
	 * Both requests ask for maxLevel entries from offset maxLevel * level, so level 3 with
	 * maxLevel 5 starts at 15. Guild mode uses the viewer's clanId. The true flag sets this friend
	 * request apart from FriendListScreen's false.
	 */
	public final void onLevelChanged() {
		this.panel.showPleaseWait();

		try {
			MessageFactory mf = new MessageFactory();
			if (inGuild) {
				Packet p = MessageFactory.buildClanLogs(
						Session.currentUser.id, Session.currentUser.clanId,
						maxLevel * level, maxLevel);
				GameScreen.getInstance().network.send(p);
			} else {
				Packet p = MessageFactory.buildFriendList(Session.currentUser.id,
						maxLevel * level, maxLevel, true);
				GameScreen.getInstance().network.send(p);
			}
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
	 * Routes to the tab-opening secondary action.
	 */
	public final void viewFriend() {
		onSecondaryAction();
	}
}
