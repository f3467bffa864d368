/*
 * Shows a player's profile. refresh rebuilds the controller's menu: it installs the panel, then
 * adds a back command (67), commands chosen by the friend flag and by whether the player is the
 * local one, and labels for name, level, experience, money and plays, before the base show. paint
 * draws the title bar, avatar, notices and panel. setPlayer must be called before show or paint,
 * as both read the player's fields.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.ItemFactory;
import unnamed.PlayerInfo;
import unnamed.TextUtil;
import unnamed.TreeNode;

public final class UserInfoScreen extends GameEvent {

	private PlayerInfo player;
	private AppContext menu;
	private boolean friend = false;
	/** The profile's lines; the controller's form panel while the profile is shown. */
	private final ItemFactory panel;

	public UserInfoScreen(AppContext menu) {
		super("UserInfo", 8);

		this.menu = menu;
		this.panel = new ItemFactory("MENU", menu);
		menu.setStatusCallback(this);
	}

	public final void refresh() {
		menu.clearScreen();
		menu.resetMenu();
		menu.setMenu(this.panel);
		this.panel.clearItems();
		menu.addFixedItem("Quay lại", 67);
		// With the flag clear, another player's profile offers adding a friend (command 68); the
		// player's own profile gets no extra command.
		if (!friend) {
			if (LocalPlayer.info.id != player.id) {
				if (!friend) {
					menu.addMenuItem("Kết bạn", 68);
				} else {
					menu.addMenuItem("Bỏ kết bạn", 68);
				}
			}
		}
		// With the flag set, the player's own profile offers an avatar submenu, a level upgrade
		// and editing. Another player's offers a gift and, only when gameId is 0, removing the
		// friend.
		if (friend) {
			if (LocalPlayer.info.id == player.id) {
				TreeNode avatarMenu = menu.addMenuItem("Thay avatar", -1);
				avatarMenu.addChild("Cửa hàng", 200);
				avatarMenu.addChild("Chụp ảnh", 134);
				avatarMenu.addChild("Chọn từ máy", 133);

				menu.addMenuItem("Nâng cấp độ", 61);
				menu.addMenuItem("Sửa thông tin", 63);
			} else {
				menu.addMenuItem("Tặng " + GameContext.extraValue, 62);
				if (GameContext.getInstance().gameId == 0) {
					menu.addMenuItem("Bỏ kết bạn", 68);
				}
			}
		}
		this.panel.setBounds(10, 35, GameContext.getInstance().handler.getWidth() - 80, GameContext.getInstance().handler.getHeight() - 35 - 12);

		System.out.println("[getUserInfo().getAvatar()" + player.avatarId);

		menu.addLabel("", 6);
		menu.addLabel("Tên: " + player.name, 2);
		// The level indexes tableNames, and levels past the end use the last name. For example,
		// with 5 names, level 7 shows tableNames[4].
		if (player.level >= GameContext.getInstance().tableNames.length) {
			menu.addLabel("Cấp độ: " + GameContext.getInstance().tableNames[GameContext.getInstance().tableNames.length - 1], 3);
		} else {
			menu.addLabel("Cấp độ: " + GameContext.getInstance().tableNames[player.level], 3);
		}
		menu.addLabel("Kinh nghiệm: " + player.exp, 3);
		menu.addLabel("Tiền: " + TextUtil.formatNumber(player.money) + GameContext.extraValue, 4);
		menu.addLabel("Số trận chơi: " + player.plays, 5);
		super.show();
	}

	public final void show() {
		this.refresh();
	}

	public final boolean handlePress(int ix, int iy) {
		this.panel.handlePress(ix, iy);
		return false;
	}

	public final boolean handleRelease(int ix, int iy) {
		this.panel.handleRelease(ix, iy);
		return false;
	}

	public final boolean handleDrag(int ix, int iy) {
		return false;
	}



	public final void update(long delta) {
	}

	public final boolean isFriend() {
		return this.friend;
	}

	public final void setFriend(boolean f) {
		this.friend = f;
	}

	/** The own profile opens editable; another player's opens with his friend state. */
	public final void setEditable(boolean editable) {
		this.setFriend(editable);
	}

	public final void setPlayer(PlayerInfo i) {
		this.player = i;
	}

	public final PlayerInfo getPlayer() {
		return this.player;
	}

	public final void paint(Graphics g) {
		g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Centres the text in the title bar: a titleHeight of 30 and a font height of 14 give y 8.
		int ty = GameContext.titleHeight / 2 - GameContext.getInstance().handler.getFont().getHeight() / 2;
		GameContext.getInstance().handler.getFont().drawString(g, "Hồ sơ", g.getClipWidth() / 2, ty, Graphics.TOP | Graphics.HCENTER);

		// Anchored at its top-right corner on the centre line, so the avatar sits just left of
		// centre.
		g.drawImage(GameContext.getAvatar(this.player.avatarId), g.getClipWidth() / 2, 27, Graphics.TOP | Graphics.RIGHT);

		menu.paintNotice(g);
		this.panel.paint(g);
	}

	public final boolean handleKey(int key) {
		this.panel.handleKey(key);
		return true;
	}
}
