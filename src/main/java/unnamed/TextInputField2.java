/*
 * A single-line text field, drawn as a label above an input box and edited with phone-style keys.
 * handleKey turns key codes into edits: a multi-tap key sets a pending character, which update
 * commits after a timeout and which is also committed when a different key is pressed. Key codes
 * 42 and 64 open a candidate picker, and 35 or -50 shows or cycles the input mode. paint draws the
 * label, the box, the text from scrollPos onward, the uncommitted pending character at the cursor,
 * a blinking cursor and the picker. handleKey and paint both lock the text buffer, lock guards the
 * multi-tap state shared with update, and update must be called regularly with elapsed time.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

public final class TextInputField2 extends TextEntry {

	/**
	 * Index of the first character drawn; any text before it is scrolled off the left edge.
	 */
	private int scrollPos;
	/**
	 * Insertion point in input, kept between 0 and its length.
	 */
	private int cursorPos;
	// 0 = "Abc", 1 = "abc", 2 = "ABC", 3 = "123"
	private int inputMode;
	// Index into the pending key's character list while a multi-tap key is active, -1 if none
	private int pendingIndex;

	/**
	 * Time accumulated by update since the last multi-tap press; the pending character is
	 * committed when this reaches GameScreen.timeouts[inputMode].
	 */
	private int pendingTime;
	/**
	 * Index into GameScreen.keyCodes of the last multi-tap key pressed, which selects its
	 * character list in keyChars.
	 */
	private int keyGroup;
	/**
	 * Guards the multi-tap state shared by update and handleKey.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * update cycles this from 0 to 700, and the cursor is drawn while it is 350 or more, so
	 * setting it to 350 after an edit shows the cursor at once.
	 */
	private int blinkTimer;
	
	public SymbolPicker candidates;

	// the entry's text buffer under this file's name
	private final StringBuffer input = text;

	/**
	 * The pending character as last computed by paint, or '\0' when there is none; handleKey reads
	 * it to commit the old key's character when another key is pressed.
	 */
	private char pendingChar;

	private boolean passwordMode = false;
	/**
	 * update counts this down after the picker is shown or used, and the candidates are refreshed
	 * when it crosses zero.
	 */
	private long commitTimer;
	/**
	 * While positive, the mode badge is drawn, and a further mode-key press cycles the mode
	 * instead of only showing it.
	 */
	private long caseTimer;
	/**
	 * When set, handleKey ignores every key and the non-password cursor is hidden.
	 */
	private boolean disabled = false;

	public final void setInputMode(int mode) {
		this.inputMode = mode;
	}

	/**
	 * Commits c at the cursor and ends any multi-tap sequence. Only ASCII a to z are capitalised,
	 * by subtracting 32. Scrolling advances by at most one character per insert, and only once the
	 * text from scrollPos to the cursor is wider than the field minus 15.
	 */
	private void insertCharacter(char c) {
		// In "Abc" mode, capitalise the first letter of the text and the letter after a full stop
		if (this.inputMode == 0 && !this.passwordMode && (cursorPos == 0 || this.input.charAt(this.cursorPos - 1) == '.')) {
			if (c >= 97 && c <= 122) {
				c -= 32;
			}
		} 

		input.insert(cursorPos, c);

		pendingIndex = -1;
		pendingTime = 0;
		cursorPos++;
		if (cursorPos > input.length()) {
			cursorPos = input.length();
		}
		int width;
		if ((width = GameScreen.getInstance().handler.getTextRenderer()
				.measureRange(this.input.toString(), scrollPos, cursorPos)) > this
				.getWidth() - 15 && scrollPos < cursorPos) {
			scrollPos++;
		}
		blinkTimer = 350;
	}

	/**
	 * A positive length deletes forward from offset, while a negative length deletes that many
	 * characters before it, so (3, -1) removes index 2. A zero length, or a range outside the
	 * buffer, does nothing.
	 */
	private void deleteRange(int offset, int length) {
		if (length > 0 && offset + length <= input.length() && offset >= 0) {
			input.delete(offset, offset + length);
		} else {
			if (length < 0 && offset + length >= 0 && offset <= input.length()) {
				input.delete(offset + length, offset);
			}
		}
	}

	/**
	 * delta is added to and subtracted from every timer unchanged, so all the limits here are in
	 * its unit.
	 */
	public final synchronized void update(long delta) {
		if (pendingIndex >= 0) {
			synchronized (lock) {
				// pendingIndex is tested again under the lock because a key press may change it in
				// between.
				pendingTime += delta;
				// Commit the pending multi-tap character once its key timeout has passed
				if (pendingTime >= GameScreen.timeouts[inputMode]
						&& pendingIndex >= 0) {
					insertCharacter(GameScreen.keyChars[inputMode][keyGroup]
							.charAt(pendingIndex));
					pendingIndex = -1;
				}
			}
		}

		// The refresh happens once, on the update that takes commitTimer to zero or below.
		if (commitTimer > 0) {
			commitTimer -= delta;
			if (commitTimer <= 0) {
				candidates.refresh();
			}
		}
		
		if (caseTimer > 0) {
			caseTimer -= delta;
		}

		blinkTimer += delta;
		// The timer wraps to 0 rather than subtracting 700, so any excess in a large delta is
		// dropped.
		if (blinkTimer >= 700) {
			blinkTimer = 0;
		}
	}

	/**
	 * Starts with the cursor at 0, no pending key, and a CandidateList bound to this field that is
	 * refreshed once before first use.
	 */
	public TextInputField2(int id, ScrollMenu menu, String label) {
		super(id, menu);
		setLabel(label);
		cursorPos = 0;
		pendingIndex = -1;
		pendingTime = 0;
		this.candidates = new CandidateList(this);
		this.candidates.refresh();
	}

	/**
	 * Inserts c at the cursor without capitalisation or a scroll update, leaves any multi-tap
	 * sequence untouched, and refreshes the candidates.
	 */
	public final void typeChar(char c) {
		String s = c + "";

		if (cursorPos <= input.length() & cursorPos >= 0) {
			input.insert(cursorPos, s);
		}
		cursorPos++;
		candidates.refresh();
	}

	/**
	 * The font height plus fixed padding of 2, 18 and 4 pixels.
	 */
	@Override
	public final int getHeight() {
		return GameScreen.getInstance().handler.getFont().getHeight() + 2
				+ 18
				+ 4;
	}

	@Override
	public final int getWidth() {
		return GameScreen.getInstance().handler.getWidth() - 1;
	}

	/**
	 * Puts the cursor after the last character and resets scrolling. At most one scroll step
	 * follows, using a 20-pixel margin where insertCharacter uses 15.
	 */
	@Override
	public final void setText(String text) {
		super.setText(text);
		cursorPos = text.length();
		scrollPos = 0;
		if (text.length() == 0) {
			return;
		}
		int width;
		if ((width = GameScreen.getInstance().handler.getTextRenderer()
				.measureRange(this.input.toString(), this.scrollPos,
						this.cursorPos)) > this.getWidth() - 20
				&& this.scrollPos < this.cursorPos) {
			this.scrollPos++;
		}
		
	}
	
	public final void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}
	
	public final void setPassword(boolean passwordMode) {
		setPasswordMode(passwordMode);
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Returns true when the key is consumed. The whole method holds the text buffer's lock, so
	 * edits never interleave with paint, and any exception is printed and reported as not
	 * consumed.
	 */
	public final boolean handleKey(int key) {
		if (this.disabled) return false;
		synchronized (input) {
			try {
				switch (key) {
					case 42:
					case 64:
						// If the picker is closed, show it and start commitTimer; if it is already
						// open, refresh it.
						if (!candidates.isShowing()) {
							this.commitTimer = 2000;
							candidates.show();
						} else {
							candidates.refresh();
						}
						return true;
					case -50:
					case 35:
						// The first mode-key press only starts caseTimer, which shows the badge.
						// Further presses before it runs out cycle Abc, abc, 123, ABC and back to
						// Abc, and they do not restart the timer.
						if (caseTimer > 0) {
							if (this.inputMode == 0) {
								this.inputMode = 1;
							} else if (this.inputMode == 1) {
								this.inputMode = 3;
							} else if (this.inputMode == 3) {
								this.inputMode = 2;
							} else if (this.inputMode == 2) {
								this.inputMode = 0;
							}
						} else {
							this.caseTimer = 2000;
						}
						return true;
					default:
						// While the picker is open, every other key goes to it, and keys it
						// declines leave the text unchanged.
						if (candidates.isShowing()) {
							if (candidates.handleKey(key)) {
								commitTimer = 2000;
								return true;
							}
							return false;
						}
						synchronized (lock) {
							switch (key) {
								case -8:
									// Backspace
									if (cursorPos > 0) {
										// Removes the character before the cursor, and scrolls
										// back one when the cursor reaches the left edge of the
										// visible text.
										deleteRange(cursorPos, -1);
										--cursorPos;
										if (cursorPos <= scrollPos) {
											if (scrollPos > 0)
												--scrollPos;
										}
									} else {
										// At the start of the text, the character after the cursor
										// is deleted instead.
										deleteRange(cursorPos, 1);
									}
									blinkTimer = 350;
									return true;

								case -3:
									// Left
									if (cursorPos > 0) {
										--cursorPos;
									}
		
									// Keeps the cursor from moving left of the visible text.
									if (cursorPos < scrollPos) {
										--scrollPos;
									}
		
									blinkTimer = 350;
									return true;
		
								case -4:
									// Right
									if (cursorPos < input.length()) {
										++cursorPos;
									}
		
									// Masked text is measured as the star width times the number
									// of visible characters, because only stars are drawn.
									if (passwordMode) {
										int width = GameScreen.getInstance().handler
												.getTextRenderer()
												.measureChar('*')
												* (cursorPos - scrollPos);
										if (width > getWidth() - 15) {
											++scrollPos;
										}
									} else {
										int width = GameScreen.getInstance().handler
												.getTextRenderer()
												.measureRange(input.toString(),
														scrollPos, cursorPos);
										if (width > getWidth() - 15) {
											++scrollPos;
										}
									} 
									blinkTimer = 350;
									return true;
		
								default:
									// While GameScreen.ready is set, key code 8 also acts as
									// backspace, and any other key found in keyCodes is inserted
									// as its own character.
									if (GameScreen.ready && key == 8) {
										if (cursorPos > 0) {
											deleteRange(cursorPos, -1);
											--cursorPos;
											if (cursorPos <= scrollPos) {
												if (scrollPos > 0)
													--scrollPos;
											}
										} else {
											deleteRange(cursorPos, 1);
										}
										blinkTimer = 350;
										return true;
		
									} else if (!GameScreen.ready) {
										// Multi-tap input: repeated presses cycle through the key's characters
										for (int i = 0; i < GameScreen.keyCodes.length; ++i) {
											if (GameScreen.keyCodes[i] == key) {
												// Pressing a different key first commits the old
												// key's pending character. insertCharacter also
												// resets pendingIndex to -1, so the new key starts
												// at its first character.
												if (keyGroup != i && pendingChar > 0) {
													insertCharacter(pendingChar);
												}
												keyGroup = i;
												pendingTime = 0;
												// Repeated presses of the same key step through its
												// list and wrap; for a three-character list the
												// index goes from -1 to 0, 1, 2, then back to 0.
												pendingIndex = ++pendingIndex
														% GameScreen.keyChars[inputMode][keyGroup]
																.length();
												return true;
											}
										}
									} else {
										// Direct input: the key code is the character itself
										for (int i = 0; i < GameScreen.keyCodes.length; ++i) {
											if (GameScreen.keyCodes[i] == key) {
												insertCharacter((char) GameScreen.keyCodes[i]);
												return true;
											}
										}
									}
									// Keys not found in keyCodes fall through and return false.
									break;
							}
						}
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();

				return false;
			}
		}
	}

	/**
	 * x and y give the field's centre. The label is drawn at the field's top-left, and the input
	 * box sits at y2, one text line plus 2 pixels lower.
	 */
	@Override
	public final void paint(Graphics g, int x, int y, int anchor) {
		synchronized (input) {		
			try {
				// Recomputed on every frame from the multi-tap state; handleKey relies on this
				// value.
				this.pendingChar = (char) ((pendingIndex >= 0) ? GameScreen.keyChars[inputMode][keyGroup]
						.charAt(pendingIndex)
						: '\0');
				
				// The field is always drawn centred on (x, y); the anchor argument is not used
				int align = Graphics.HCENTER | Graphics.VCENTER;
				if ((align & Graphics.BOTTOM) > 0) {
					y -= getHeight();
				}
				if ((align & Graphics.RIGHT) > 0) {
					x -= getWidth();
				}
				if ((align & Graphics.HCENTER) > 0) {
					x -= getWidth() >> 1;
				}
				if ((align & Graphics.VCENTER) > 0) {
					y -= getHeight() >> 1;
				}

				String cachedText;

				cachedText = input.toString();

				GameScreen.getInstance().handler.getTextRenderer().drawText(g,
						label, x, y,
						Graphics.TOP | Graphics.LEFT);
				int y2 = y + GameScreen.getInstance().handler
                .getTextRenderer().getHeight() + 2;

				int inputBorderH = GameScreen.getInstance().handler.getTextRenderer()
						.getHeight()
						+ 6;
				int inputBorderW = this.getWidth() + 4;
				
					// Active fields get an outline and a filled box, while inactive fields get
					// only the outline.
					if (this.isActive()) {
						g.setColor(0xFFFFFF);
						g.drawRoundRect(x - 2, y2 - 4, inputBorderW + 2, inputBorderH + 2, 8, 8);
						g.setColor(0x16387C);
						g.fillRoundRect(x - 1, y2 - 3, inputBorderW, inputBorderH, 8, 8);
					} else {
						g.setColor(0xF1D078);
						g.drawRoundRect(x - 2, y2 - 4, inputBorderW + 2, inputBorderH + 2, 8, 8);
					}
				
				// Mode badge at the box's right edge, shown while caseTimer runs.
				if (this.caseTimer > 0) {
					String focusedTxt = "abc";
					if (this.inputMode == 0) {
						focusedTxt = "Abc";
					} else if (this.inputMode == 2) {
						focusedTxt = "ABC";
					} else if (this.inputMode == 3) {
						focusedTxt = "123";
					}
					
					int focusedTxtI = GameScreen.getInstance().handler.getTextRenderer().measureText(focusedTxt);
					g.setColor(0xF4F7E9);
					int h = GameScreen.getInstance().handler.getTextRenderer().getHeight();
					g.fillRoundRect(x + getWidth() - focusedTxtI - 2, y2 + 3, focusedTxtI + 2, h, 8, 8);
					g.setColor(0x91A15F);
					g.drawRect(x + getWidth() - focusedTxtI - 2, y2 + 3, focusedTxtI + 2, h);
					GameScreen.getInstance().handler.getTextRenderer().drawText(
							g,
							focusedTxt,
							x + getWidth() - (focusedTxtI >> 1) - 1, y2 + (h >> 1) + 3,
							Graphics.VCENTER | Graphics.HCENTER);
				}
				
				// Clips the text to the field so that characters beyond its width are cut off; the
				// full-screen clip is restored at the end.
				g.setClip(x, y2, getWidth(), getHeight());

				int tx, ty;
				// Text starts 7 pixels in from the left, and ty is the vertical centre of the text
				// row.
				tx = x + 7;
				ty = y2 + 2;
				ty += (GameScreen.getInstance().handler.getTextRenderer().getHeight() >> 1) + 1;

				// In password mode every character is drawn as a fixed-width star, so positions
				// are the star width times a character count. Only the pending character appears
				// as itself, on a black box at the cursor, and the stars after it are shifted
				// right by its width.
				if (passwordMode) {
					if (pendingChar == '\0') {
						// Whole text masked
						int tmpTx = tx;
						for (int i = 0; i < cachedText.length(); ++i) {
							GameScreen.getInstance().handler.getTextRenderer()
									.drawChar(g, '*', tmpTx, ty,
											Graphics.LEFT
													| Graphics.VCENTER);
							tmpTx += GameScreen.getInstance().handler
									.getTextRenderer().measureChar('*');
						}
					} else {

						// Masked text before the cursor
						int rngWidth = GameScreen.getInstance().handler
								.getTextRenderer().measureChar('*')
								* (cursorPos - scrollPos);
						int tmpTx = tx;
						for (int i = scrollPos; i < cursorPos; ++i) {
							GameScreen.getInstance().handler.getTextRenderer()
									.drawChar(g, '*', tmpTx, ty,
											Graphics.LEFT
													| Graphics.VCENTER);
							tmpTx += GameScreen.getInstance().handler
									.getTextRenderer().measureChar('*');
						}

						// Pending character shown in clear

						int charWidth = GameScreen.getInstance().handler
								.getTextRenderer().measureChar(pendingChar);

						int oldColor = g.getColor();
						g.setColor(0x000000);
						g.fillRect(
								tx + rngWidth, ty - (GameScreen.getInstance().handler
										.getTextRenderer().getHeight() >> 1),
								charWidth, GameScreen.getInstance().handler
										.getTextRenderer().getHeight());
						GameScreen.getInstance().handler.getTextRenderer()
								.drawChar(g, pendingChar, tx + rngWidth, ty,
										Graphics.LEFT
												| Graphics.VCENTER);
						g.setColor(oldColor);

						// Masked text after the cursor
						tmpTx = tx + rngWidth + charWidth;
						for (int i = cursorPos; i < cachedText.length(); ++i) {
							GameScreen.getInstance().handler.getTextRenderer()
									.drawChar(g, '*', tmpTx, ty,
											Graphics.LEFT
													| Graphics.VCENTER);
							tmpTx += GameScreen.getInstance().handler
									.getTextRenderer().measureChar('*');
						}
					}
					// Cursor
					if (isActive() && blinkTimer >= 350) {
						g.setColor(0xffffff);
						g.fillRect(
								tx
										+ (GameScreen.getInstance().handler
												.getTextRenderer()
												.measureChar('*') * (cursorPos - scrollPos)),
								ty
										- (GameScreen.getInstance().handler
												.getTextRenderer().getHeight() >> 1)
										- 1, 1, GameScreen.getInstance().handler
										.getTextRenderer().getHeight());
					}
				} else {

					// Without a pending character, the text is drawn from scrollPos. Otherwise the
					// text is split at the cursor, so the pending character, which is not yet in
					// the buffer, appears inserted there.
					if (pendingChar == '\0') {
						// Whole text
						
						GameScreen.getInstance().handler.getTextRenderer()
								.drawRange(g, cachedText, scrollPos,
										cachedText.length() - scrollPos, tx, ty,
										Graphics.LEFT
												| Graphics.VCENTER);
					} else {

						int rngWidth = 0;
						try {
							rngWidth = GameScreen.getInstance().handler
									.getTextRenderer().measureRange(cachedText,
											scrollPos, cursorPos);
						} catch (Exception iae) {
						}

						rngWidth = GameScreen.getInstance().handler
								.getTextRenderer().measureRange(cachedText,
										scrollPos, cursorPos);

						// Text before the cursor
						GameScreen.getInstance().handler.getTextRenderer()
								.drawRange(g, cachedText, scrollPos,
										cursorPos - scrollPos, tx, ty,
										Graphics.LEFT
												| Graphics.VCENTER);

						// Pending character

						int charWidth = GameScreen.getInstance().handler
								.getTextRenderer().measureChar(pendingChar);

						int oldColor = g.getColor();
						g.setColor(0x000000);
						g.fillRect(
								tx + rngWidth, ty - (GameScreen.getInstance().handler
										.getTextRenderer().getHeight() >> 1),
								charWidth, GameScreen.getInstance().handler
										.getTextRenderer().getHeight());
						GameScreen.getInstance().handler.getTextRenderer()
								.drawChar(g, pendingChar, tx + rngWidth, ty,
										Graphics.LEFT
												| Graphics.VCENTER);
						g.setColor(oldColor);

						// Text after the cursor
						GameScreen.getInstance().handler.getTextRenderer()
								.drawRange(g, cachedText, cursorPos,
										cachedText.length() - cursorPos, tx
												+ rngWidth + charWidth, ty,
										Graphics.LEFT
												| Graphics.VCENTER);
					}
					// Cursor
					if (!this.disabled && isActive() && blinkTimer >= 350) {
						g.setColor(0xffffff);
						// If measuring fails, the cursor falls back to x = 0.
						int cursorX;
						try {
							cursorX = tx + GameScreen.getInstance().handler
									.getTextRenderer().measureRange(cachedText,
											scrollPos, cursorPos);
						} catch (Exception iae) {
							cursorX = 0;
						}
						g.fillRect(
								cursorX,
								ty
										- (GameScreen.getInstance().handler
												.getTextRenderer().getHeight() >> 1)
										- 1, 1, GameScreen.getInstance().handler
										.getTextRenderer().getHeight());
					}
				}
				
				
				
				if (candidates.isShowing()) {
					
					// The picker strip spans the screen width and is 18 pixels high, ending 2
					// pixels below y2, so it covers the area just above the text row.
					candidates.setBounds(0, y2 + 2 - 18,
					        GameScreen.getInstance().handler.getScreenWidth(),
							18);
					candidates.paintSymbols(g);
				}
				
				g.setClip(0,0, GameScreen.getInstance().handler.getScreenWidth(),
						GameScreen.getInstance().handler.getScreenHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
