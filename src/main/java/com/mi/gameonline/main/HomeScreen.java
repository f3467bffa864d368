/*
 * Draws the eleven services as a grid of icon cells under the title bar and moves a selection over
 * them with the arrow keys or taps. The constructor fixes the layout once: three columns, or four
 * when GameContext.ready is set, with cells a fraction of the screen width wide and 44 pixels plus
 * one small-font line high. The key and tap handlers change selected, then scrollToSelection
 * adjusts scrollOffset, which paint subtracts from every cell's top. Firing hands
 * services[selected] to the owner's handleService.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEvent;
import unnamed.TextRenderer;

/**
 * The service grid shown after login. Fire (or a second tap on a cell) opens the selected
 * service through AppContext.handleService; the soft keys log out (130) or quit (36).
 */
public final class HomeScreen extends GameEvent {

	/** The service ids AppContext.handleService runs; icon_i / small_i from the server is entry i. */
	private static final int[] services = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11 };

	/**
	 * Cell labels, matched to services by index; paint also draws names[selected] in the title
	 * bar.
	 */
	private static final String[] names = { "Cửa hàng", "Trò chơi", "Trợ giúp", "Xếp hạng", "Hồ sơ", "Blog",
			"Bạn bè", "Bang hội", "Thông báo", "Nạp tiền", "Tin tức" };

	private final AppContext owner;

	private int selected = 0;

	private int scrollOffset = 0;

	private int columnCount = 3;

	private int cellWidth;

	private int cellHeight;

	private int gridTop;

	public HomeScreen(String name, AppContext owner) {
		super(name, 8);
		this.owner = owner;
		this.setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
		if (GameContext.ready) {
			columnCount = 4;
		}
		// Integer division: on a 240-pixel screen with three columns each cell is 80 wide, and any
		// remainder is left blank at the right.
		cellWidth = width / columnCount;
		cellHeight = 44 + GameContext.getInstance().handler.getSmallFont().getLineHeight();
		gridTop = GameContext.titleHeight + 6;
	}

	/** Back to the first service, at the top of the grid. */
	public final void reset() {
		selected = 0;
		scrollOffset = 0;
	}

	public final void show() {
		owner.clearScreen();
		owner.clearItems();
		owner.clearOptions();
		owner.addItem("Đăng xuất", 130);
		owner.addItem("Thông báo", 190); // the server's welcome notice (noticeText), with "Góp ý"
		owner.addFixedItem("Thoát", 36);
		owner.setStatusCallback(this); // a form opened from here ("Quay lại" 67) comes back here
		super.show();
	}

	private int getRowCount() {
		// Ceiling division: 11 services in 3 columns give (11 + 2) / 3 = 4 rows, with only two
		// cells on the last row.
		return (services.length + columnCount - 1) / columnCount;
	}

	/** Keeps the selected row inside the area between the title bar and the soft-key bar. */
	private void scrollToSelection() {
		int row = selected / columnCount;
		// The bottom strip, the soft-key bar, is taken to be titleHeight high as well.
		int visible = height - gridTop - GameContext.titleHeight;
		// A row above the view scrolls up until its top is at the top edge; a row below scrolls
		// down until its bottom touches the visible bottom.
		if (row * cellHeight - scrollOffset < 0) {
			scrollOffset = row * cellHeight;
		} else if ((row + 1) * cellHeight - scrollOffset > visible) {
			scrollOffset = (row + 1) * cellHeight - visible;
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(GameContext.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		TextRenderer font = GameContext.getInstance().handler.getSmallFont();
		for (int i = 0; i < services.length; i++) {
			int cx = (i % columnCount) * cellWidth + cellWidth / 2;
			int top = gridTop + (i / columnCount) * cellHeight - scrollOffset;
			if (i == selected) {
				g.setColor(0x72837A);
				g.fillRoundRect(cx - cellWidth / 2 + 3, top, cellWidth - 6, cellHeight - 2, 10, 10);
			}
			// A missing icon falls back to the small image, and with neither one a green square is
			// drawn in its place.
			Image icon = GameContext.iconImages[i] != null ? GameContext.iconImages[i] : GameContext.smallImages[i];
			if (icon != null) {
				g.drawImage(icon, cx, top + 22, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0x9ECA1D);
				g.fillRoundRect(cx - 18, top + 4, 36, 36, 8, 8);
			}
			font.drawString(g, names[i], cx, top + 44, Graphics.HCENTER | Graphics.TOP);
		}
		// The title bar is drawn after the grid so that cells scrolled upward are hidden beneath
		// it.
		g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		int y = GameContext.titleHeight / 2 - GameContext.getInstance().handler.getTitleFont().getLineHeight() / 2;
		GameContext.getInstance().handler.getLargeFont().drawString(g, names[selected], g.getClipWidth() / 2, y,
				Graphics.HCENTER | Graphics.TOP);
		owner.paintNotice(g);
	}

	public final boolean handleKey(int key) {
		switch (key) {
		case -5:
			owner.handleService(services[selected]);
			return true;
		case -3:
			// Left and right wrap through the whole list and cross rows, so left from 0 lands on
			// 10.
			selected = (selected + services.length - 1) % services.length;
			break;
		case -4:
			selected = (selected + 1) % services.length;
			break;
		case -1:
			selected -= columnCount;
			// Up from the top row jumps to the same column on the last row. With 3 columns, from
			// 1: -2 + 12 = 10, which is valid. From 2: 11 is past the end, so it steps back a row
			// to 8.
			if (selected < 0) {
				selected += getRowCount() * columnCount;
				if (selected >= services.length) {
					selected -= columnCount;
				}
			}
			break;
		case -2:
			selected += columnCount;
			if (selected >= services.length) {
				// Down past the end returns to the same column in the top row: from 9 with 3
				// columns, 12 becomes 0.
				selected %= columnCount;
			}
			break;
		default:
			return false;
		}
		scrollToSelection();
		return true;
	}

	public final boolean handlePress(int x, int y) {
		if (y < gridTop || y > height - GameContext.titleHeight) {
			return false;
		}
		// The row comes from y in content coordinates, that is, with scrollOffset added back; the
		// column comes from x.
		int index = ((y - gridTop + scrollOffset) / cellHeight) * columnCount + x / cellWidth;
		if (index < 0 || index >= services.length) {
			return false;
		}
		// A tap on the cell already selected opens it, while a tap on any other cell only selects
		// it.
		if (index == selected) {
			owner.handleService(services[selected]);
		} else {
			selected = index;
			scrollToSelection();
		}
		return true;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final boolean handleRelease(int x, int y) {
		return false;
	}

	public final void update(long time) {
	}
}
