package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.PlayerInfo;
import unnamed.TextUtil;
import unnamed.TreeNode;

public final class UserInfoScreen extends GameEvent {

	private PlayerInfo player;
	private AppContext menu;
	private boolean friend = false;

	public UserInfoScreen(AppContext menu) {
		super("UserInfo", 8);

		this.menu = menu;
		menu.setStatusCallback(this);
	}

	public final void refresh() {
		menu.clear();
		menu.resetMenu();
		menu.buildHeader();
		menu.buildFooter();
		menu.addCommand("Quay lại", 67);
		if (!friend) {
			if (LocalPlayer.info.userId != player.userId) {
				if (!friend) {
					menu.addMenuItem("Kết bạn", 68);
				} else {
					menu.addMenuItem("Bỏ kết bạn", 68);
				}
			}
		}
		if (friend) {
			if (LocalPlayer.info.userId == player.userId) {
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
		menu.setBounds(10, 35, GameContext.getInstance().handler.getWidth() - 80, GameContext.getInstance().handler.getHeight() - 35 - 12);

		System.out.println("[getUserInfo().getAvatar()" + player.avatarId);

		menu.addLabel("", 6);
		menu.addLabel("Tên: " + player.name, 2);
		if (player.level >= GameContext.getInstance().tableNames.length) {
			menu.addLabel("Cấp độ: " + GameContext.getInstance().tableNames[GameContext.getInstance().tableNames.length - 1], 3);
		} else {
			menu.addLabel("Cấp độ: " + GameContext.getInstance().tableNames[player.level], 3);
		}
		menu.addLabel("Kinh nghiệm: " + player.experience, 3);
		menu.addLabel("Tiền: " + TextUtil.formatNumber(player.money) + GameContext.extraValue, 4);
		menu.addLabel("Số trận chơi: " + player.gamesPlayed, 5);
		super.refresh();
	}

	public final boolean onPointerPressed(int ix, int iy) {
		return false;
	}

	public final boolean onPointerReleased(int ix, int iy) {
		return false;
	}

	public final boolean onPointerDragged(int ix, int iy) {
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

	public final void setPlayer(PlayerInfo i) {
		this.player = i;
	}

	public final PlayerInfo getPlayer() {
		return this.player;
	}

	public final void paint(Graphics g) {
		g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		int ty = GameContext.titleHeight / 2 - GameContext.getInstance().handler.getFont().getHeight() / 2;
		GameContext.getInstance().handler.getFont().drawString(g, "Hồ sơ", g.getClipWidth() / 2, ty, Graphics.TOP | Graphics.HCENTER);

		g.drawImage(GameContext.getAvatar(this.player.avatarId), g.getClipWidth() / 2, 27, Graphics.TOP | Graphics.RIGHT);

		menu.paintNotice(g);
	}

	public final boolean isKeyEnabled(int key) {
		return true;
	}
}
