/*
 * A registration or edit form whose content lives in an ItemFactory panel below the title bar.
 * Painting, key, press and release calls go to that panel. show goes through refresh, which clears
 * the owner's screen and refreshes the panel before the base show. Press, release and drag return
 * false (not handled), while keys return true (handled).
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ItemFactory;
import unnamed.GameEvent;
import unnamed.TextEntry;

public final class RegisterScreen extends GameEvent {

	GameHandler owner;

	public ItemFactory menu;

	public TextEntry usernameField;
	public TextEntry passwordField;
	public TextEntry confirmField;
	public TextEntry currentField;
	public String username;
	/** The form's heading: "Đăng ký" or "Sửa thông tin" (set by the controller). */
	public String title;
	public static String savedConfirm;
	public static String savedPassword;

	public RegisterScreen(GameHandler parent, String agent) {
		super("RegisterSimple", 8);

		this.owner = parent;
		this.username = agent;
		// The panel is inset 40 px on each side and runs from y 35 to 12 px above the bottom. For
		// example, a 240x320 display gives a 160x273 panel.
		int sx = 40;
		int sy = 35;
		int wt = GameContext.getInstance().handler.getWidth() - 80;
		int ht = GameContext.getInstance().handler.getHeight() - 35 - 12;
		this.menu = new ItemFactory("MENU", this.owner);
		this.menu.setBounds(sx, sy, wt, ht);
	}

	public final void refresh() {
		this.owner.clearScreen();
		this.menu.refresh();
		super.show();
	}

	public final void show() {
		this.refresh();
	}

	public final void update(long time) {
		this.menu.update(time);
	}

	public final boolean handlePress(int ix, int iy) {
		this.menu.handlePress(ix, iy);
		return false;
	}

	public final boolean handleRelease(int ix, int iy) {
		this.menu.handleRelease(ix, iy);
		return false;
	}

	public final boolean handleDrag(int ix, int iy) {
		return false;
	}

	public final boolean handleKey(int key) {
		System.out.println("Register key : " + key);
		this.menu.handleKey(key);
		return true;
	}

	public final void paint(Graphics g) {
		this.menu.paint(g);
	}
}
