/*
 * A vertical list of Widget2 items with a single highlighted entry, driven by keys and touch and
 * drawn inside a scrolling window. The selected field and each item's active flag are kept in step
 * by addItem, moveSelection, selectItem and handlePress, and the first item added starts out
 * active. handlePress positions the items on the first touch only, and hit-testing uses those
 * positions. paint works out its own drawing positions on every frame from the active item.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ScrollMenu extends GameEvent {

	private Vector items;
	private Widget2 selected;
	private boolean layoutDone = false;
	private SelectionListener selectionListener;

	public ScrollMenu(String name, SelectionListener lis) {
		super(name, 4);
		items = new Vector();
		selectionListener = lis;
		layoutDone = false;
	}

	public synchronized final void addItem(Widget2 item) {
		items.addElement(item);
		if (items.size() == 1) {
			selected = item;
			selected.setActive(true);
		} else {
			item.setActive(false);
		}
	}

	public synchronized final void clearItems() {
		items.removeAllElements();
		// This deactivates the previous selection. Because the list is now empty, no item can
		// match -1 and nothing is activated.
		selectItem(-1);
	}

	/**
	 * Finds the first active item and activates its neighbour. When there is no neighbour, or no
	 * item is active, it wraps instead: with three items and the third active, moving down
	 * activates the first. Returns the new selection's type, or -1 for an empty list.
	 */
	private int moveSelection(boolean down) {
		if (items.isEmpty()) {
			return -1;
		}
		if (down) {
			for (int i = 0; i < items.size() - 1; i++) {
				Widget2 item1 = (Widget2) items.elementAt(i);
				if (item1.isActive()) {
					Widget2 item2 = (Widget2) items.elementAt(i + 1);
					item2.setActive(true);
					item1.setActive(false);
					selected = item2;
					return selected.getType();
				}
			}

			((Widget2) items.lastElement()).setActive(false);
			selected = (Widget2) items.firstElement();
			selected.setActive(true);
			return selected.getType();
		} else {
			for (int i = 1; i < items.size(); i++) {
				Widget2 item1 = (Widget2) items.elementAt(i);
				if (item1.isActive()) {
					Widget2 item2 = (Widget2) items.elementAt(i - 1);
					item2.setActive(true);
					item1.setActive(false);
					selected = item2;
					return selected.getType();
				}
			}

			((Widget2) items.firstElement()).setActive(false);
			selected = (Widget2) items.lastElement();
			selected.setActive(true);
			return selected.getType();
		}

	}

	/**
	 * Requires a selection to exist, meaning at least one item has been added.
	 */
	public final String getSelectedLabel() {
		return selected.getTypeName();
	}

	/**
	 * Every item whose type matches is activated, and the last match becomes selected. If nothing
	 * matches, no item is left active.
	 */
	public final void selectItem(int type) {
		if (selected != null) {
			selected.setActive(false);
		}
		for (int i = 0; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);
			if (item.getType() == type) {
				item.setActive(true);
				selected = item;
			}
		}
	}

	public final Widget2 getSelectedItem() {
		return selected;
	}

	public final Widget2 findItem(int type) {
		for (int i = 0; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);
			if (item.getType() == type) {
				return item;
			}
		}
		return null;
	}


	/**
	 * Active items see the key first. Only if none of them consumes it do -2 and -1 move the
	 * selection down or up. When the menu is unfocused, every key is ignored.
	 */
	public final boolean handleKey(int i) {
		if (isFocused()) {
			for (int j = 0; j < items.size(); j++) {
				Widget2 w = (Widget2) items.elementAt(j);
				if (w.isActive()) {
					if (w.handleKey(i))
						return true;
				}
			}

			switch (i) {
			case -2:
				moveSelection(true);
				return true;
			case -1:
				moveSelection(false);
				return true;
			}
			return false;
		}
		return false;
	}

	private boolean containsPoint(int x, int y) {
		if (getX() <= x && getY() <= y && x < getX() + width && y < getY() + height) {
			return true;
		}
		return false;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final boolean handlePress(int x, int y) {
		// Items are stacked down from the menu's own x and y, each one offset by its height.
		// Because layoutDone is never reset, later changes to the items or to the menu position
		// are not laid out again.
		if (!layoutDone) {
			int layoutY = this.y;
			int layoutX = this.x;

			for (int i = 0; i < this.items.size(); i++) {
				Widget2 item1 = (Widget2) this.items.elementAt(i);
				item1.setPosition(layoutX, layoutY);
				layoutY = layoutY + (item1.getHeight() >> 1);
				layoutY = layoutY + (item1.getHeight() >> 1);
			}

			layoutDone = true;
		}

		if (containsPoint(x, y)) {
			System.out.println("touching me!");
			boolean touched = false;
			// Only the first item under the point is activated and receives handleAction, and
			// every other item is deactivated. The method returns false even when it hits an item.
			for (int i = 0; i < this.items.size(); i++) {
				Widget2 item = (Widget2) this.items.elementAt(i);
				if (item.contains(x, y) && !touched) {
					touched = true;
					System.out.println(item.getLabel() + " is touching!");
					item.setActive(true);
					selected = item;
					System.out.println("call me set activate here");
					item.handleAction(x);
				} else {
					item.setActive(false);
				}
			}
		}
		return false;
	}

	public final boolean handleRelease(int x, int y) {
		if (containsPoint(x, y)) {
			boolean touched = false;
			for (int i = 0; i < this.items.size(); i++) {
				Widget2 item = (Widget2) this.items.elementAt(i);
				// A release calls onRelease on the first item under the point but leaves the
				// selection as it is.
				if (item.contains(x, y) && !touched) {
					touched = true;
					item.onRelease();
				} 
			}
		}
		return false;
	}

	public final void paint(Graphics g) {
		int x = this.x;
		int y = this.y;

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		int totalHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);
			totalHeight += item.getHeight();
		}

		boolean hasScrollbar = false;
		if (totalHeight > getHeight()) {
			hasScrollbar = true;
		}

		// find the first visible item so that the active one fits on screen
		int position = 0;
		int coveredAreaHeight = 0;
		// Scans down to the active item, starting a new window whenever the next item would
		// overflow the height. With a height of 100 and items 40 tall, items 0 and 1 fill 80; item
		// 2 would make 120, so the window restarts at item 2.
		for (int i = 0; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);
			if (item.getHeight() + coveredAreaHeight > height) {
				coveredAreaHeight = item.getHeight();
				position = i;
			} else {
				coveredAreaHeight += item.getHeight();
			}

			if (item.isActive())
				break;
		}

		// The clip spans the full screen width so the scrollbar at the right edge is visible. The
		// caller's clip is restored at the end.
		g.setClip(0, y, GameScreen.getInstance().canvas.getScreenWidth(),
				height);
		int layoutX = x + (width >> 1);
		if (hasScrollbar)
			layoutX = layoutX - 5;

		int currentPosition = 0;
		int itemCovered = 0;
		// Drawing starts at the window's first item and stops before any item that would overflow.
		// Each item is centred in its slot, and y advances by twice its half-height, so a 21-pixel
		// item advances it by 20.
		for (int i = position; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);

			if (currentPosition + item.getHeight() > height)
				break;

			currentPosition += item.getHeight();
			itemCovered++;

			int layoutY = y + (item.getHeight() >> 1);
			item.paint(g, layoutX, layoutY, Graphics.VCENTER | Graphics.HCENTER);
			y = layoutY + (item.getHeight() >> 1);
		}

		// With 10 items of which 4 are drawn, starting at index 3, this passes 40 and 30.
		if (hasScrollbar)
			paintScrollbar(g, 100 * itemCovered / items.size(), 100 * position / items.size());

		g.setClip(clipX, clipY, clipW, clipH);
	}

	// draws a light track with a darker thumb along the right screen edge
	private void paintScrollbar(Graphics g, int visiblePercent, int offsetPercent) {
		int screenWidth = GameScreen.getInstance().canvas.getScreenWidth();
		int top = this.y;
		int barArea = this.height;
		// The track is the base colour lightened 30% toward white in each channel, and the thumb
		// is the same colour darkened 30%. With a height of 200, an offset of 30 and a visible
		// share of 40, the thumb is drawn 60 below the top and is 80 tall.
		if (visiblePercent < 100) {
			int red = 10406429 >> 16 & 0xff;
			int green = 10406429 >> 8 & 0xff;
			int blue = 10406429 & 0xff;
			g.setColor(red + 30 * (255 - red) / 100 << 16 | green + 30 * (255 - green) / 100 << 8
					| blue + 30 * (255 - blue) / 100);
			g.fillRect(screenWidth - 3, top, 3, barArea);
			int thumbY = top + offsetPercent * barArea / 100;
			int thumbHeight = visiblePercent * barArea / 100;
			g.setColor(red - red * 30 / 100 << 16 | green - green * 30 / 100 << 8 | blue - blue * 30 / 100);
			g.fillRect(screenWidth - 3, thumbY, 3, thumbHeight);
		}
	}

	public final void update(long elapsedTime) {
		for (int i = 0; i < items.size(); i++) {
			Widget2 item = (Widget2) items.elementAt(i);
			item.update(elapsedTime);
		}
	}

	public final void notifySelection(Widget2 item) {
		if (selectionListener != null) {
			// Reports the item's type, not its index.
			selectionListener.onSelect(item.getType());
		}
	}

}
