package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

public abstract class ListScreen extends BaseScreen {
	public int level = 0;
	public int maxLevel = 10;
	private Theme theme;

	public final void enter() {
		this.level += 1;
		onLevelChanged();
	}

	public final void exit() {
		this.level -= 1;
		if (this.level >= 0)
			onLevelChanged();
		if (this.level < 0)
			return;
	}

	public ListScreen(String title, String subtitle, int type, TextRenderer font) {
		super(title, subtitle, type, font);
	}

	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	public void paintBackground(Graphics g, int y, int minY, int height) {
		g.drawImage(GameScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameScreen.titleImage,
				0,
				g.getClipHeight(),
				Graphics.LEFT | Graphics.BOTTOM);
	}

	public final int getItemCount() {
		return items.size();
	}

	public void paintPanel(Graphics g, int x, int y, int width, int height) {
		g.setColor(0x003959);
		g.fillRoundRect(x - 1, y, width - 1, getPanelHeight() - 1, 8, 8);
		g.setColor(0xffffff);
		g.drawRoundRect(x, y-1, width-2, getPanelHeight(), 8, 8);
	}

	public final void paintSelection(Graphics g, int x, int y, int width,
			int height, int offset) {
	}

	public final void paintScrollBar(Graphics g, int x, int y, int width,
			int height, int offset) {
		if (height < 100) {
			g.setColor(Theme.lighten(0x5F7A7A, 30));
			g.fillRect(x + scrollBarOffset, y, 3, scrollBarHeight);
			y = y + (offset * scrollBarHeight / 100);
			height = height * scrollBarHeight / 100;
			g.setColor(Theme.lighten(0x5F7A7A, 30));
			g.fillRect(x + scrollBarOffset, y, 3, height);
		}
	}

	public void onLevelChanged() {
	}
}
