/*
 * Horizontal strip for picking one of 28 punctuation symbols. Left and right cycle the selection
 * with wrap-around, fire hides the strip and passes the symbol to onSymbolChosen, and star hides
 * it without choosing. Painting centres the selected symbol, then walks outward in both
 * directions, drawing neighbours until one falls outside the strip.
 */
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

	// top-left corner of the strip (the bounds given by setBounds/layout)
	protected int posX;
	protected int posY;

	public SymbolPicker() {
		super("Symbol", 300);

		// A cell is the title font's 'W' width or height plus 2 px, so every symbol gets the same
		// slot.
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
				// Hiding comes before the callback, so onSymbolChosen runs with the picker already
				// hidden.
				dismiss();
				onSymbolChosen(SYMBOLS[selectedIndex]);
				return true;

			case Canvas.KEY_STAR:
				dismiss();
				return true;
		}

		return false;
	}

	/**
	 * Touch input is not consumed; returning false leaves it to other handlers.
	 */
	public final boolean handlePress(int x, int y) {
		return false;
	}

	public final boolean handleRelease(int x, int y) {
		return false;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final void update(long deltaTime) {
		// no need to implement this
    }

	public abstract void onSymbolChosen(char symbol);

	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		posX = x;
		posY = y;
	}

	public final void layout(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public final void paint(Graphics g) {
		paintSymbols(g);
	}

	public final void dismiss() {
		hide();
	}

	public final void refresh() {
		// Does the same as dismiss.
		hide();
	}

	public final boolean isShowing() {
		return isVisible();
	}

	// ActionForm's name for isShowing
	public final boolean isEmpty() {
		return isVisible();
	}

	private boolean drawSymbol(Graphics g, char symbol, int x, int y, boolean isSelected) {
		// The cell is tested against the strip inset by 6 px on each side; a false return draws
		// nothing and ends the caller's loop. A cell only partly inside still counts and is drawn.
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

		// Clips to the handler's full margin area while drawing, then restores the caller's clip
		// at the end.
		g.setClip(0, 0, (com.mi.gameonline.main.GameScreen.getInstance().handler.getMarginX()), (com.mi.gameonline.main.GameScreen.getInstance().handler.getMarginY()));

		g.setColor(0xf4f7e9);
		g.fillRect(posX, posY, width, height);
		g.setColor(0x91a15f);
		g.drawRect(posX, posY, width, height);

		drawSymbol(g, SYMBOLS[selectedIndex], posX + width / 2, posY + height / 2, true);

		int x = posX + width / 2;
		int y = posY + height / 2;
		int i = selectedIndex;

		// With width 100 and a 10 px cell, the centres step to posX+40, 30, 20 and 10; the next
		// cell's right edge, posX+5, fails the test, so 4 symbols are drawn on each side, plus the
		// selected one.
		do {
			--i;

			if (i < 0)
				i = SYMBOLS.length - 1;

			// The index wraps independently of x, so a very wide strip can show the same symbol
			// more than once.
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
