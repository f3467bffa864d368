/*
 * Shows stacked paragraphs in a fixed box. setText wraps each paragraph and appends its lines to
 * two parallel vectors, and contentHeight adds up the space they take. handleKey uses that total
 * to bound scrolling. paint draws the lines under the box's clip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling view of paragraphs (help, notices): each paragraph has its own font and is
 * word-wrapped to the view's width; up and down scroll it.
 */
public final class TextBox extends GameEvent {
	/**
	 * Entry i of lines is drawn with entry i of fonts. The two grow and clear together.
	 */
	private final Vector lines = new Vector();
	private final Vector fonts = new Vector();
	private int scrollY = 0;
	private int contentHeight = 0;

	public TextBox(String name) {
		super(name, 0);
	}

	public final void setup() {
		reset();
	}

	public final void reset() {
		lines.removeAllElements();
		fonts.removeAllElements();
		contentHeight = 0;
		scrollY = 0;
	}

	/** Appends a paragraph, wrapped to the width; gap is the space above it. */
	public final void setText(String text, TextRenderer font, int indent, int gap) {
		contentHeight += gap;
		// The wrap width is read from the current bounds, so setBounds must come before setText; 4
		// px is left beside the indent.
		Vector rows = TextUtil.wrapWords(text, width - indent - 4, font);
		for (int i = 0; i < rows.size(); i++) {
			addLine(((String) rows.elementAt(i)).trim(), font);
		}
	}

	private void addLine(String text, TextRenderer font) {
		lines.addElement(text);
		fonts.addElement(font);
		contentHeight += font.getLineHeight();
	}

	/**
	 * Not clamped; the caller keeps it within range.
	 */
	public final void setScrollY(int y) {
		scrollY = y;
	}

	public final void paint(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// Saves the caller's clip so text scrolled outside the box is cut off; the clip is
		// restored after drawing.
		g.setClip(x, y, width, height);
		int ty = y - scrollY;
		for (int i = 0; i < lines.size(); i++) {
			TextRenderer font = (TextRenderer) fonts.elementAt(i);
			font.drawString(g, (String) lines.elementAt(i), x + 2, ty, Graphics.LEFT | Graphics.TOP);
			ty += font.getLineHeight();
		}
		g.setClip(cx, cy, cw, ch);
	}

	public final boolean handleKey(int key) {
		if (key == -1 && scrollY > 0) {
			// Scrolls by a quarter of the box height, down to zero; a 200 px box moves 50 px per
			// press.
			scrollY = Math.max(0, scrollY - height / 4);
			return true;
		}
		// Scrolls down only while content remains below the view; the last step may run past the
		// end by less than one step.
		if (key == -2 && scrollY + height < contentHeight) {
			scrollY += height / 4;
			return true;
		}
		return false;
	}

	public final boolean handlePress(int x, int y) {
		return false;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final boolean handleRelease(int x, int y) {
		return false;
	}

	public final void update(long time) {
	}
}
