package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class SymbolPicker extends GameEvent {

	private static final char[] SYMBOLS = {
		'.', ',', '\'', '?', '!', '"', '-', '(', ')', '@', '/', ':',
		'_', ';', '+', '&', '%', '*', '=', '<', '>', '[', ']', ' ',
		'\\', '#', '~', '|'
	};

	private int cellWidth;
	private int cellHeight;

	private int selectedIndex;

	public SymbolPicker() {
		super("Symbol", 300);

		cellWidth = (com.mi.gameonline.main.GameScreen.getInstance().handler.getTitleFont().charWidth('W') + 2);
		cellHeight = (com.mi.gameonline.main.GameScreen.getInstance().handler.getTitleFont().getHeight() + 2);
	}

	public final boolean handleKey(int key) {
		switch (key) {
			// left
			case -3:
				--selectedIndex;

				if (selectedIndex < 0)
					selectedIndex = SYMBOLS.length - 1;

				return true;

			// right
			case -4:
				++selectedIndex;

				if (selectedIndex > SYMBOLS.length - 1)
					selectedIndex = 0;

				return true;

			// fire
			case -5:
				dismiss();
				onSymbolChosen(SYMBOLS[selectedIndex]);
				return true;

			case Canvas.KEY_STAR:
				dismiss();
				return true;
		}

		return false;
	}

	public final boolean onPointerPressed(int x, int y) {
		return false;
	}

	public final boolean onPointerReleased(int x, int y) {
		return false;
	}

	public final boolean onPointerDragged(int x, int y) {
		return false;
	}

	public final void update(long deltaTime) {
		// no need to implement this
    }

	public abstract void onSymbolChosen(char symbol);

	private boolean drawSymbol(Graphics g, char symbol, int x, int y, boolean isSelected) {
		if (UiUtil.intersects(x - cellWidth / 2, y - cellHeight / 2, cellWidth, cellHeight, posX + 6, posY, width - 12, height) == false)
			return false;

		if (isSelected) {
			g.setColor(0x0f4305);
			g.fillRect(x - cellWidth / 2, y - cellHeight / 2, cellWidth, cellHeight);
		}

		com.mi.gameonline.main.GameScreen.getInstance().handler.getTitleFont().drawText(g, "" + symbol, x, y, Graphics.HCENTER | Graphics.VCENTER);

		return true;
	}

	public final void paintSymbols(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		g.setClip(0, 0, (com.mi.gameonline.main.GameScreen.getInstance().handler.getMarginX()), (com.mi.gameonline.main.GameScreen.getInstance().handler.getMarginY()));

		g.setColor(0xf4f7e9);
		g.fillRect(posX, posY, width, height);
		g.setColor(0x91a15f);
		g.drawRect(posX, posY, width, height);

		drawSymbol(g, SYMBOLS[selectedIndex], posX + width / 2, posY + height / 2, true);

		int x = posX + width / 2;
		int y = posY + height / 2;
		int i = selectedIndex;

		do {
			--i;

			if (i < 0)
				i = SYMBOLS.length - 1;

			x -= cellWidth;
		} while (drawSymbol(g, SYMBOLS[i], x, y, false));

		x = posX + width / 2;

		i = selectedIndex;

		do {
			++i;

			if (i > SYMBOLS.length - 1)
				i = 0;

			x += cellWidth;
		} while (drawSymbol(g, SYMBOLS[i], x, y, false));

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
