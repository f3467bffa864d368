/*
 * Shows the player's charge history as a paged list, fetched from the server one page at a time.
 * show resets the shared AppContext, rebuilds the soft keys and then requests the current page.
 * onLevelChanged sends the request, and refresh rebuilds the keys once the rows have arrived,
 * because the next-page key depends on how many items the list holds.
 */
package com.mi.gameonline.main;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.Theme;

public final class ChargeHistoryScreen extends ListScreen {
	private AppContext c;

	public ChargeHistoryScreen (final String title,
								final String name,
                               	final int size,
								final Theme theme,
                               	final AppContext cp) {
		super(title, name, 4, theme.getSmallFont());
		setTheme(theme);
		setBounds(0, 0, GameScreen.getInstance().display.getWidth(), GameScreen.getInstance().display.getHeight());
		this.c = cp;
		// Page size: each request asks for maxLevel rows, and page n starts at row n * maxLevel.
		maxLevel = 7;
	}


	public final void onItemAction(ListItem2 itemx) {
		
	}

	public final void show() {
		System.out.println("History List show!");
		c.reset();
		updateSoftkeys();
		onLevelChanged();
		super.show();
	}

	public final void updateSoftkeys() {

		c.clearSoftkeys();
		c.clearLeftSoftkey();
		c.clearRightSoftkey();		
		c.addSoftkey("Cập nhật", 145);
		System.out.println("Update Softkey : getSize : " + getItemCount());
		// The next-page key appears only when the list holds exactly maxLevel + 1 items (8 with
		// maxLevel 7), and the previous-page key only when level is above zero.
		if (getItemCount() == (maxLevel + 1)) {
			c.addSoftkey("Trang sau", 144);			
		}
		if (level > 0) {
			c.addSoftkey("Trang trước", 142);			
		}
		c.addBackSoftkey("Quay lại", 143);		
	}

	public final void onLevelChanged() {
		try {
			new MessageFactory();
			Packet packet = MessageFactory.buildHeartbeat();
			packet.put("uid", Session.player.id);
			packet.put("getChargeHistory", true);
			// With level 2 and maxLevel 7 this asks for rows from 14, length 7; any failure while
			// building or sending is caught and only printed.
			packet.put("start", (level * maxLevel));
			packet.put("length", maxLevel);
			GameScreen.getInstance().network.send(packet);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final void onItemSelected(ListItem2 item) {
		onItemAction(item);
	}

	/** Rebuilds the soft keys once a page has arrived. */
	public final void refresh() {
		updateSoftkeys();
	}
}
