/*
 * A list row that either shows wrapped text or, when showImage is set, a fixed hint string
 * followed by the no-image icon. Text rows are lines times (font height + gap), minus one gap,
 * tall, and image rows take the icon's height.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ViewHintItem extends PageRow {
	private boolean showImage;
	private Vector lines;
	private static int lineGap = 5;
	private static TextRenderer font = GameScreen.getInstance().handler.getNormalFont();

	public ViewHintItem(String text, boolean showImage) {
		this.showImage = showImage;
		if (!showImage) {
			this.lines = TextUtil.wrapWords(text, GameScreen.counter - 5, font);

			super.height = (this.lines.size() * (font.getHeight() + lineGap) - lineGap);
		} else {
			super.height = GameScreen.noImageIcon.getHeight();
		}
	}

	public final void paint(Graphics g, int y) {
		int py = y;
		if (!this.showImage) {
			for (int i = 0; i < this.lines.size(); i++) {
				// Lines outside 0 to GameScreen.selectedIndex are skipped but still advance py.
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				if ((py >= 0) && (py <= GameScreen.selectedIndex))
					font.drawString(g, this.lines.elementAt(i).toString(), 5,
							py, 20);
				py += lineGap + font.getHeight();
			}
		} else {
			String hint = "B\u1ea5m \u0111\u1ec3 xem \u1ea3nh";
			font.drawString(g, hint, 5, y, 20);

			g.drawImage(GameScreen.noImageIcon, 10 + font.stringWidth(hint), y, 20);
		}
	}
}
