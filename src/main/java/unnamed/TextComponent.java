package unnamed;

import com.mi.gameonline.main.GameContext;

import javax.microedition.lcdui.Graphics;

/**
 * A single-line text editor with multi-tap keypad entry (the base of the chat field
 * TextInputField). Its owner lays it out and drives it: layout, handleKey, tick, paintOverlay.
 */
public abstract class TextComponent {

	private final String name;

	protected final StringBuffer buffer = new StringBuffer();
	protected int caret;

	protected int posX;
	protected int posY;
	protected int width;
	protected int height;

	// 0 = "Abc", 1 = "abc", 2 = "ABC", 3 = "123"
	private int inputMode;
	private int keyGroup;
	// index into the pending key's characters while a multi-tap key is active, -1 if none
	private int pendingIndex = -1;
	private long pendingTime;

	public TextComponent(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public void layout(int x, int y, int w, int h) {
		posX = x;
		posY = y;
		width = w;
		height = h;
	}

	public final int getPosX() {
		return posX;
	}

	public final int getPosY() {
		return posY;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getInputMode() {
		return inputMode;
	}

	public final void setInputMode(int mode) {
		synchronized (buffer) {
			commitPending();
			inputMode = mode;
		}
	}

	public final String getText() {
		synchronized (buffer) {
			return buffer.toString();
		}
	}

	public void setText(String text) {
		synchronized (buffer) {
			buffer.setLength(0);
			buffer.append(text);
			caret = buffer.length();
			pendingIndex = -1;
		}
	}

	protected final void insertText(String s, int pos) {
		synchronized (buffer) {
			buffer.insert(pos, s);
		}
	}

	protected void insertChar(char c) {
		// In "Abc" mode the first letter and the letter after a full stop are capitals
		if (inputMode == 0 && (caret == 0 || buffer.charAt(caret - 1) == '.') && c >= 'a' && c <= 'z') {
			c -= 32;
		}
		buffer.insert(caret, c);
		caret++;
		pendingIndex = -1;
		pendingTime = 0;
	}

	private void commitPending() {
		if (pendingIndex >= 0) {
			insertChar(GameContext.keyChars[inputMode][keyGroup].charAt(pendingIndex));
		}
	}

	public void tick(long delta) {
		synchronized (buffer) {
			if (pendingIndex >= 0) {
				pendingTime += delta;
				// Commit the pending multi-tap character once its key timeout has passed
				if (pendingTime >= GameContext.timeouts[inputMode]) {
					commitPending();
				}
			}
		}
	}

	public boolean handleKey(int key) {
		synchronized (buffer) {
			switch (key) {
			case 42: // '*': the symbol strip
				commitPending();
				showSymbolPad();
				return true;
			case -8: // clear: drop the pending character, else the one before the caret
				if (pendingIndex >= 0) {
					pendingIndex = -1;
				} else if (caret > 0) {
					buffer.deleteCharAt(--caret);
				}
				return true;
			case -3: // left
				commitPending();
				if (caret > 0) {
					caret--;
				}
				return true;
			case -4: // right
				commitPending();
				if (caret < buffer.length()) {
					caret++;
				}
				return true;
			}
			if (GameContext.ready) {
				// Direct input: the key code is the character itself
				if (key == 8) {
					return handleKey(-8);
				}
				if (key >= 32) {
					insertChar((char) key);
					return true;
				}
				return false;
			}
			// Multi-tap input: repeated presses cycle through the key's characters
			for (int i = 0; i < GameContext.keyCodes.length; i++) {
				if (GameContext.keyCodes[i] == key) {
					if (keyGroup != i) {
						commitPending();
					}
					keyGroup = i;
					pendingTime = 0;
					pendingIndex = (pendingIndex + 1) % GameContext.keyChars[inputMode][keyGroup].length();
					return true;
				}
			}
			return false;
		}
	}

	public final boolean handleKeyPress(int key) {
		return handleKey(key);
	}

	public final void updateTimers(long delta) {
		tick(delta);
	}

	public void paintOverlay(Graphics g) {
		char pending;
		synchronized (buffer) {
			pending = pendingIndex >= 0 ? GameContext.keyChars[inputMode][keyGroup].charAt(pendingIndex) : '\0';
		}
		paintText(g, posX, posY, pending);
	}

	protected abstract void paintText(Graphics g, int posX, int posY, char c);

	public abstract void showSymbolPad();
}
