/*
 * Draws the soft-key bar and the command boxes of SoftKeyMenu and renames several of its
 * operations. drawSoftKeys puts three labels on the bottom bar. paintItems draws the command list
 * above the bar, and paintSubItems draws the child list beside it. Painting the main list also
 * records its position, size, row height and count in inherited fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.mi.gameonline.main.GameContext;

/**
 * The soft-key bar of a form or dialog: the left key opens the command list (or runs the
 * only command), the right key runs the back command, fire runs the centre command.
 */
public final class MenuHandler extends SoftKeyMenu {

	public MenuHandler(CommandListener2 h) {
		super(h);
	}

	public final TreeNode addItem(int id, String name, boolean isBack) {
		return addCommand(id, name, isBack);
	}

	public final TreeNode addOption(int id, String name) {
		// Fills the right-hand command slot rather than adding a list entry.
		return setRightCommand(id, name);
	}

	public final TreeNode addLine(int id, String name) {
		return addCommand(id, name, false);
	}

	public final void refresh() {
		clearRightCommand();
	}

	public final void setActive(boolean active) {
		setOpen(active);
	}

	public final boolean isActive() {
		return isOpen();
	}

	public final void update(long time) {
	}

	public final void updateTimers(long time) {
		update(time);
	}

	protected final void drawSoftKeys(Graphics g, String first, String second, String third) {
		TextRenderer font = GameContext.getInstance().handler.getTitleFont();
		// Vertical centre of the bottom strip, which is one title height tall.
		int y = g.getClipY() + g.getClipHeight() - GameContext.titleHeight / 2;
		font.drawString(g, first, g.getClipX() + 4, y, Graphics.LEFT | Graphics.VCENTER);
		font.drawString(g, second, g.getClipX() + g.getClipWidth() - 4, y, Graphics.RIGHT | Graphics.VCENTER);
		font.drawString(g, third, g.getClipX() + g.getClipWidth() / 2, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected final void paintItems(Graphics g, Vector items) {
		paintBox(g, items, 2, selectedIndex, true);
	}

	protected final void paintSubItems(Graphics g, Vector children) {
		// Placed 4 px right of the main box, using the menuWidth stored by the last paintItems
		// call, so the main list must be painted first.
		paintBox(g, children, menuWidth + 4, subIndex, false);
	}

	private void paintBox(Graphics g, Vector items, int x, int selected, boolean main) {
		TextRenderer font = GameContext.getInstance().handler.getSmallFont();
		// Row height is the line height plus 4; with a 12 px font a row is 16 px, and three items
		// give a 48 px box.
		int row = font.getLineHeight() + 4;
		int w = 0;
		for (int i = 0; i < items.size(); i++) {
			w = Math.max(w, font.getStringWidth(((TreeNode) items.elementAt(i)).name));
		}
		// Adds 6 px on each side, matching the text drawn at x + 6.
		w += 12;
		int h = row * items.size();
		// The box's bottom edge sits on the top of the soft-key bar.
		int y = g.getClipY() + g.getClipHeight() - GameContext.titleHeight - h;
		if (main) {
			posX = x;
			posY = y;
			menuWidth = w;
			menuHeight = h;
			rowHeight = row;
			itemCount = items.size();
		}
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, w, h);
		g.setColor(0x9ECA1D);
		// Highlights the selected row in the same green as the theme's focus colour.
		g.fillRect(x, y + selected * row, w, row);
		g.setColor(0x404040);
		g.drawRect(x, y, w, h);
		for (int i = 0; i < items.size(); i++) {
			font.drawString(g, ((TreeNode) items.elementAt(i)).name, x + 6, y + i * row + 2, Graphics.LEFT | Graphics.TOP);
		}
	}
}
