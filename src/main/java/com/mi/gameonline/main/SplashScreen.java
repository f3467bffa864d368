/*
 * Shows a centered logo on black for about two seconds, then switches to the main menu, rescaling
 * the shared background once on the first paint.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;

public final class SplashScreen extends Session {
	private Image logo;
	/**
	 * Milliseconds left before switching; each update subtracts the elapsed delta, so 2000 with 50
	 * ms frames switches after 40 updates.
	 */
	private long remainingTime = 2000L;
	private boolean firstPaint = true;

	public SplashScreen() {
		try {
			this.logo = Image.createImage("/logo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameScreen.getInstance().loadResources(240, 320);
	}

	public final void update(long deltaMillis) {
		this.remainingTime = this.remainingTime - deltaMillis;
		if (this.remainingTime <= 0L) {
			MainMenuScreen next = new MainMenuScreen();
			GameScreen.getInstance().setScreen(next, false);
			GameScreen.getInstance().currentScreen = next.view;
			this.logo = null;
		}
	}

	public final void paint(Graphics g) {
		final int sw = g.getClipWidth(); 
		final int sh = g.getClipHeight();
		
		// scale the shared background to the screen once, on the first frame
		if (this.firstPaint) {
			this.firstPaint = false;
			GameScreen.backgroundImage = CardTable
					.scaleImage(GameScreen.backgroundImage,
							sw, sh);
		}
		g.setColor(0);
		g.fillRect(0, 0, GameScreen.getInstance().handler.getWidth(),
				GameScreen.getInstance().handler.getHeight());
		// Anchor 3 is HCENTER plus VCENTER, so the logo's center lands on the clip's center.
		g.drawImage(this.logo, g.getClipWidth() / 2,
				g.getClipHeight() / 2, 3);
	}
}
