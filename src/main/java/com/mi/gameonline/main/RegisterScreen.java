package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.Decorator;
import unnamed.GameEvent;
import unnamed.MenuPanel;
import unnamed.TextEntry;

public final class RegisterScreen extends GameEvent {

	GameHandler owner;

	public MenuPanel menu;

	public TextEntry userField;
	public TextEntry passwordField;
	public TextEntry confirmField;
	public TextEntry emailField;
	public String username;
	public static String savedUsername;
	public static String savedPassword;

	public RegisterScreen(GameHandler parent, String agent) {
		super("RegisterSimple", 8);

		this.owner = parent;
		this.username = agent;
		int sx = 40;
		int sy = 35;
		int wt = GameContext.getInstance().handler.getWidth() - 80;
		int ht = GameContext.getInstance().handler.getHeight() - 35 - 12;
		this.menu = new MenuPanel("MENU", this.owner);
		this.menu.setBounds(sx, sy, wt, ht);
		new Decorator(this.owner);
		this.owner.setPanel(menu);
	}

	public final void refresh() {
		this.owner.clearScreen();
		this.menu.refresh();
		super.refresh();
	}

	public final void update(long time) {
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

	public final boolean isKeyEnabled(int key) {
		System.out.println("Register key : " + key);
		return true;
	}

	public final void paint(Graphics g) {
	}
}
