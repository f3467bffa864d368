/*
 * Adds theme storage and drawing helpers to the ItemList base: a white background with the title
 * image at top and bottom, a bevelled row outline, a highlight fill, and an addItem overload that
 * takes its fonts from the screen handler. paint only delegates to paintList.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends ItemList {
	private Theme theme;

	public BaseScreen(final String s, final String s2, final TextRenderer textRenderer) {
		super(s, s2, textRenderer);
	}

	public final void setTheme(final Theme theme) {
		this.theme = theme;
	}

	public final void drawBackground(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		// Anchor 36 (BOTTOM|LEFT) at the clip height puts a copy of the title image against the
		// bottom edge, and anchor 20 (TOP|LEFT) puts another at the top.
		g.drawImage(GameScreen.titleImage, 0, g.getClipHeight(), 36);
		g.drawImage(GameScreen.titleImage, 0, 0, 20);
	}

	/**
	 * Moves x and y from the anchor point to the top-left first (width 100 with HCENTER turns x 50
	 * into 0), then draws left and bottom edges in lightened white and top and right edges in
	 * darkened white.
	 */
	public final void drawRow(final Graphics graphics, int x, int y, final int anchor) {
		if ((anchor & Graphics.HCENTER) > 0) {
			x -= this.width >> 1;
		}
		if ((anchor & Graphics.RIGHT) > 0) {
			x -= this.width;
		}
		if ((anchor & Graphics.VCENTER) > 0) {
			y -= this.height >> 1;
		}
		if ((anchor & Graphics.BOTTOM) > 0) {
			y -= this.height;
		}
		graphics.setColor(Theme.lighten(16777215, 30));
		graphics.drawLine(x, y, x, y + this.height);
		graphics.drawLine(x, y + this.height, x + this.width, y + this.height);
		graphics.setColor(Theme.darken(16777215, 30));
		graphics.drawLine(x + this.width, y, x + this.width, y + this.height - 1);
		graphics.drawLine(x + 1, y, x + this.width, y);
	}

	public final void drawHighlight(final Graphics graphics, final int x, final int y, final int w, final int h) {
		graphics.setColor(215, 218, 251);
		graphics.fillRect(x, y, w, h);
	}

	public final void drawFrame(final Graphics graphics, final int n, final int n2, final int n3, final int n4,
			final int n5) {
	}

	public void paint(Graphics g) {
		paintList(g);
	}

	/** Makes the list visible; the subclasses build their soft keys before calling it. */
	public void onShow() {
		super.show();
	}

	/** Adds a row drawn with the theme fonts (text, name line, time line); the sizes are unused. */
	public final void addItem(SaveInfo obj, int action, int width, int height, int width2) {
		ScreenMetrics theme = GameScreen.getInstance().handler;
		addItem(obj, action, theme.getSmallFont(), theme.getNameFont(), theme.getSmallFont());
	}

	public final SaveInfo selectedRecord() {
		return getSelectedItem();
	}
}
