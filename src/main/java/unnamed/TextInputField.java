/*
 * Edits one line of text on TextComponent's buffer and caret, keeping viewStart far enough right
 * that the caret stays inside the box. tick must be fed elapsed time in the unit of its 700 and
 * 2000 limits: it drives the caret blink, hides both pop-up pads once 2000 has passed since either
 * was last shown or used, and closes the window in which a repeated key 35 cycles the input mode.
 * While a pad is visible it receives keys first and the field sees none. setTheme must run before
 * text is set or typed, since those paths measure with the theme's normal font.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextInputField extends TextComponent {
	private Theme theme;
	/**
	 * Runs from 0 up to 700 and wraps; the caret is drawn while it is at least 350, so setting it
	 * to 350 after an edit shows the caret at once.
	 */
	private int blinkTimer = 0;
	private boolean focused = false;
	private EmoticonPicker symbolPad;
	private int viewStart;
	private int iconCenterX;
	private int iconCenterY;
	private int iconAnchor;
	private SymbolPicker keyPad = new LetterKeyboard(this);
	private Image icon;
	private long hideTimer;
	private long shiftTimer;

	static {
		String[] langMatrix = { "_$()", "\\~\"'", "/&*@", ".?!#", "-,:;", "%=+<", ">[]^", "`{|}" };
	}

	public final void setFocused(boolean b) {
		this.focused = true;
	}

	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * With an icon, a strip of the icon's width at the left holds it, centred by anchor 3
	 * (HCENTER|VCENTER), and the text area starts after the strip and narrows by the same amount.
	 */
	public final void layout(int x, int y, int w, int h) {
		super.layout(x, y, w, h);
		if (this.icon != null) {
			this.iconCenterX = x + (this.icon.getWidth() >> 1);
			this.iconCenterY = y + (h >> 1);
			this.iconAnchor = 3;
			this.posX += this.icon.getWidth();
			this.width -= this.icon.getWidth();
		}
	}

	public TextInputField(final String title, final Image icon) {
		super(title);
		this.blinkTimer = 0;
		this.keyPad.hide();
		(this.symbolPad = new SymbolKeyboard(this)).hide();
		this.icon = null;
	}

	@Override
	public final void setText(final String text) {
		super.setText(text);
		this.viewStart = 0;
		if (text.length() == 0) {
			return;
		}
		final int substringWidth = this.theme.getNormalFont().substringWidth(this.buffer.toString(), this.viewStart,
				this.caret);
		if (substringWidth > this.getWidth() - 20 && this.viewStart < this.caret) {
			++this.viewStart;
		}
	}

	public final void appendChar(final char c) {
		this.insertText(c + "", this.caret);
		this.caret++;
		this.keyPad.hide();
	}

	/**
	 * Pads the word with spaces, a leading one only after existing text, and moves the caret past
	 * all of it: caret 3 and "hi" insert " hi " and leave the caret at 7, while caret 0 inserts
	 * "hi " and leaves it at 3.
	 */
	public final void appendWord(final String s) {
		if (this.caret > 0) {
			this.insertText(" " + s + " ", this.caret);
		} else {
			this.insertText(s + " ", this.caret);
		}
		this.caret += s.length() + (this.caret > 0 ? 2 : 1);
		this.keyPad.hide();
	}

	@Override
	public final void tick(final long n) {
		super.tick(n);
		this.blinkTimer += n;
		if (this.blinkTimer >= 700) {
			this.blinkTimer = 0;
		}
		if (this.hideTimer > 0L) {
			this.hideTimer -= n;
			if (this.hideTimer <= 0L) {
				this.keyPad.hide();
				this.symbolPad.hide();
			}
		}
		if (this.shiftTimer > 0L) {
			this.shiftTimer -= n;
		}
	}

	@Override
	public final boolean handleKey(final int n) {
		switch (n) {
		// The first key 35 only opens a 2000 window; each further press while it lasts cycles the
		// mode 0, 1, 3, 2 and back to 0, and these presses do not extend the window.
		case 35: {
			if (this.shiftTimer > 0L) {
				if (this.getInputMode() == 0) {
					this.setInputMode(1);
				} else if (this.getInputMode() == 1) {
					this.setInputMode(3);
				} else if (this.getInputMode() == 3) {
					this.setInputMode(2);
				} else if (this.getInputMode() == 2) {
					this.setInputMode(0);
				}
			} else {
				this.shiftTimer = 2000L;
			}
			return true;
		}
		default: {
			// A visible pad takes the key first: if it handles it the hide countdown restarts at
			// 2000, and if not the method returns false without passing the key to the field.
			if (this.keyPad.isVisible()) {
				if (this.keyPad.handleKey(n)) {
					this.hideTimer = 2000L;
					return true;
				}
				return false;
			} else if (this.symbolPad.isVisible()) {
				if (this.symbolPad.handleKey(n)) {
					this.hideTimer = 2000L;
					return true;
				}
				return false;
			} else {
				if (this.keyPad.isVisible()) {
					return this.keyPad.handleKey(n);
				}
				synchronized (this.buffer) {
					final boolean handleKey = super.handleKey(n);
					// After the base class moves the caret the view follows it: on -4 it scrolls
					// right one character once the text up to the caret is wider than the box less
					// 15, on -3 back when the caret is before viewStart, and on -8 back when the
					// caret is at or before a viewStart above 0.
					if (n == -4) {
						if (this.theme.getNormalFont().substringWidth(this.buffer.toString(), this.viewStart,
								this.caret) > this.getWidth() - 15) {
							++this.viewStart;
						}
						this.blinkTimer = 350;
					} else if (n == -3) {
						if (this.caret < this.viewStart) {
							--this.viewStart;
						}
						this.blinkTimer = 350;
					} else if (n == -8 && this.caret <= this.viewStart) {
						if (this.viewStart > 0) {
							--this.viewStart;
						}
					}
					this.blinkTimer = 350;
					return handleKey;
				}
			}
		}
		}
	}

	/**
	 * Shows keyPad and hides symbolPad; showKeyPad below does the opposite, so these two never
	 * leave both pads visible.
	 */
	public final void showSymbolPad() {
		this.symbolPad.hide();
		this.keyPad.show();
		this.hideTimer = 2000L;
	}

	// the chat's "Cảm xúc" command: the emoticon strip
	public final void clear() {
		showKeyPad();
	}

	public final boolean isSymbolPadShown() {
		return this.symbolPad.isVisible();
	}

	public final void showKeyPad() {
		this.keyPad.hide();
		this.symbolPad.show();
		this.hideTimer = 2000L;
	}

	@Override
	protected final void insertChar(final char c) {
		synchronized (this.buffer) {
			super.insertChar(c);
			final int substringWidth = this.theme.getNormalFont().substringWidth(this.buffer.toString(), this.viewStart,
					this.caret);
			if (substringWidth > this.getWidth() - 20 && this.viewStart < this.caret) {
				++this.viewStart;
			}
		}
		this.blinkTimer = 350;
	}

	@Override
	public final void paintOverlay(final Graphics graphics) {
		super.paintOverlay(graphics);
		if (this.keyPad.isVisible()) {
			this.keyPad.layout(this.posX, this.posY - 18, this.width, 18);
			this.keyPad.paintSymbols(graphics);
		}
		if (this.symbolPad.isVisible()) {
			this.symbolPad.layout(this.posX, this.posY - 20, this.width, 20);
			this.symbolPad.paintList(graphics);
		}
	}

	@Override
	protected final void paintText(final Graphics g, int posX, final int posY, final char c) {
		if (this.icon != null) {
			g.drawImage(this.icon, this.iconCenterX, this.iconCenterY, this.iconAnchor);
		}
		try {
			final String text = this.getText();
			if (this.focused) {
				g.setColor(169, 200, 220);
				g.fillRoundRect(this.getPosX() - 1, this.getPosY() - 1, this.getWidth() + 2, this.getHeight() + 2, 3, 3);
				g.setColor(14870463);
				g.fillRoundRect(this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), 3, 3);
			} else {
				g.setColor(17, 136, 187);
				g.drawRoundRect(this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), 6, 6);
				g.drawRoundRect(this.getPosX() + 2, this.getPosY() + 2, this.getWidth() - 4, this.getHeight() - 4, 4, 4);
				g.setColor(0);
			}
			g.setColor(16777215);
			g.setColor(1000197);
			if (this.focused) {
				g.setColor(16777215);
				g.fillRoundRect(this.getPosX() + 5, this.getPosY() + 4, this.getWidth() - 10, this.getHeight() - 10, 3, 3);
			}
			if (this.shiftTimer > 0L) {
				String message = "abc";
				if (this.getInputMode() == 0) {
					message = "Abc";
				} else if (this.getInputMode() == 2) {
					message = "ABC";
				} else if (this.getInputMode() == 3) {
					message = "123";
				}
				final int stringWidth = GameScreen.getInstance().handler.getNormalFont().stringWidth(message);
				if (this.focused) {
					g.setColor(16777215);
				} else {
					g.setColor(16054249);
				}
				final int lineHeight = GameScreen.getInstance().handler.getNormalFont().getLineHeight();
				g.fillRect(this.getPosX() + this.getWidth() - stringWidth - 2, this.getPosY(), stringWidth + 2,
						lineHeight);
				g.setColor(9544031);
				g.drawRect(this.getPosX() + this.getWidth() - stringWidth - 2, this.getPosY(), stringWidth + 2,
						lineHeight);
				GameScreen.getInstance().handler.getTitleFont().drawString(g, message,
						this.getPosX() + this.getWidth() - (stringWidth >> 1) - 1, this.getPosY() + (lineHeight >> 1),
						3);
			}
			synchronized (this.buffer) {
				posX += 7;
				g.setClip(posX, posY, this.width - 14, this.height);
				if (c == '\0') {
					GameScreen.getInstance().handler.getTitleFont().drawSubstring(g, text, this.viewStart,
							text.length() - this.viewStart, posX, posY + (this.getHeight() >> 1), 6);
				} else {
					GameScreen.getInstance().handler.getTitleFont().drawSubstring(g, text, this.viewStart,
							this.caret - this.viewStart, posX, posY + (this.getHeight() >> 1), 6);
					final int substringWidth = GameScreen.getInstance().handler.getNormalFont()
							.substringWidth(text, this.viewStart, this.caret);
					final int charWidth = GameScreen.getInstance().handler.getNormalFont().charWidth(c);
					final int color = g.getColor();
					g.setColor(0);
					g.fillRect(posX + substringWidth,
							posY + (this.getHeight() - GameScreen.getInstance().handler.getNormalFont().getLineHeight()
									>> 1),
							charWidth, this.theme.getNormalFont().getLineHeight());
					GameScreen.getInstance().handler.getTitleFont().drawChar(g, c, posX + substringWidth,
							posY + (this.getHeight() >> 1), 6);
					g.setColor(color);
					GameScreen.getInstance().handler.getTitleFont().drawSubstring(g, text, this.caret,
							text.length() - this.caret, posX + substringWidth + charWidth, posY + (this.getHeight() >> 1),
							6);
				}
				// The caret is a 1-pixel bar at the width of the text from viewStart to the caret,
				// drawn only in the second half of each blink cycle.
				if (this.blinkTimer >= 350) {
					g.setColor(0);
					g.fillRect(
							posX + GameScreen.getInstance().handler.getNormalFont().substringWidth(text, this.viewStart,
									this.caret),
							posY - 1
									+ (this.getHeight()
											- GameScreen.getInstance().handler.getNormalFont().getLineHeight()
											>> 1),
							1, GameScreen.getInstance().handler.getNormalFont().getLineHeight() + 2);
				}
			}
			g.setClip(0, 0, GameScreen.getInstance().handler.getScreenWidth(),
					GameScreen.getInstance().handler.getScreenHeight());
		} catch (Exception ex) {
		}
	}
}
