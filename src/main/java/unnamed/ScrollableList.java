package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A generic list widget with paging, selection, and scrollbar support. Items
 * are painted one-by-one and selection is handled via abstract methods.
 */
public abstract class ScrollableList extends GameEvent {
	protected int gap; // Vertical gap between items
	protected int selected; // Currently selected item index
	protected final Vector items; // List of items to display
	private String title;
	protected int firstVisible; // Index of the first visible item
	protected int visibleCount; // Number of visible rows
	private TextRenderer titleFont; // Font used for the title
	private int maxWidth; // Max width of an item
	protected int scrollOffset = 0; // Vertical offset for scrolling animation
	/**
	 * Holds the startScroll kind, 1 to 4, while animating. update() sets it back to 0 once the
	 * offset passes its target.
	 */
	protected long scrollState = 0; // Animation state (0=idle, >0=scrolling)
	protected boolean showMarkers = false; // Whether to draw switch/status

	/**
	 * Creates a new scrollable list with the given display title.
	 *
	 * @param parent name passed to the base event
	 * @param title  the title shown at the top
	 * @param t      unused
	 * @param g      renderer used to measure the title width
	 */
	public ScrollableList(String parent, String title, int t, TextRenderer g) {
		super(parent, 5);
		this.title = title;
		items = new Vector();
		gap = 2; // Default item spacing
		firstVisible = 0;
		selected = 0;
		visibleCount = 0;
		titleFont = GameScreen.getInstance().handler.getDefaultFont();
		// The title width is measured with g, not titleFont. addItem only ever raises maxWidth
		// from here.
		maxWidth = g.getStringWidth(title);
	}

	/**
	 * Returns the number of items that were visible during the most recent paint.
	 */
	public final int getVisibleCount() {
		// Zero before the first paint and after clear or addItem.
		return visibleCount;
	}

	/**
	 * Enables the display of switch/status markers next to list items.
	 *
	 * @param flag ignored; markers are always enabled
	 */
	public final void enableMarkers(boolean flag) {
		showMarkers = true;
	}

	/**
	 * Returns the number of items in the list.
	 */
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Starts a scrolling animation of the given kind.
	 *
	 * @param direction animation kind, 1 to 4
	 */
	public void startScroll(int direction) {
		// Only animate if there are more items than can be visibly displayed

		if (getItemCount() * getRowHeight() < height - (2 * GameScreen.titleHeight)) {
			// No animation when all rows fit, gap not counted. For example, 5 rows need 200 px,
			// which is under a 320 px list minus two 30 px title bars (260). The selection still
			// moves.
			return;
		}
		// Set animation state and reset scrollOffset
		scrollState = direction;

		// Kinds used by moveSelection: 1 is a row down, 2 a row up, 3 a wrap to the top, 4 a wrap
		// to the bottom.
		switch (direction) {
		case 1:
			scrollOffset = 0;
			break;
		case 2:
			scrollOffset = -getRowHeight();
			break;
		case 3:
			scrollOffset = visibleCount * getRowHeight();
			break;
		case 4:
			scrollOffset = -visibleCount * getRowHeight();
			break;
		}
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/** Returns the font used for the list title. */

	public final TextRenderer getTitleFont() {
		return titleFont;
	}

	/** Sets a new title for the list view. */
	public final void setTitle(String title) {
		this.title = title;
	}

	/** Removes all items and resets scroll/selection state. */
	public final void clear() {
		synchronized (items) {
			items.removeAllElements();
			selected = 0;
			firstVisible = 0;
			visibleCount = 0;
		}
	}

	/** Replaces the item at the given index. */
	public final void setItemAt(int i, ListItem2 item, int align, TextRenderer img, TextRenderer str) {
		synchronized (items) {
			EntryView s = new EntryView(item, 4);
			// Vector throws ArrayIndexOutOfBoundsException for i outside the list. maxWidth and
			// visibleCount stay unchanged.
			items.setElementAt(s, i);
		}
	}

	/** Adds an item to the list, updates the max width and resets the visible count. */
	public final void addItem(ListItem2 item, int align, TextRenderer img, TextRenderer str) {
		synchronized (items) {

			EntryView s = new EntryView(item, 4);

			items.addElement(s);
			maxWidth = Math.max(maxWidth, s.getNameHash());
		}
		// Reset so that the next paint recounts. paintList replaces a nonzero count only when rows
		// overflow.
		visibleCount = 0;
	}

	/** Returns the item at the given index. */
	public final EntryView getItem(int i) {
		synchronized (items) {
			return i >= 0 && i < items.size() ? (EntryView) items.elementAt(i) : null;
		}
	}

	/** Returns the {@link ListItem2} at the currently selected index. */
	public ListItem2 getSelectedData() {
		synchronized (items) {
			int size = items.size();
			if (size <= 0 || selected < 0)
				return null;

			if (selected >= size)
				return null;

			EntryView s = (EntryView) items.elementAt(selected);
			return s.getEntry();
		}
	}

	/**
	 * Moves the selection up or down, triggering paging and animation if needed.
	 *
	 * @param down true to move down, false to move up
	 */
	public void moveSelection(boolean down) {
		synchronized (items) {
			if (down) {
				int size = items.size();
				if (selected < size - 1) {
					// Moving past the last visible row shifts the window one row. From the last
					// item, the selection wraps to the top.
					if (selected == firstVisible + (visibleCount - 1)) {
						++firstVisible;
						startScroll(1);
					}
					++selected;
				} else {
					selected = 0;
					firstVisible = 0;
					startScroll(3);
				}
			} else if (selected > 0) {
				if (selected == this.firstVisible) {
					startScroll(2);
					--this.firstVisible;
				}
				--selected;
			} else {
				// Wrapping up shows the last page. For example, 10 items with 6 visible gives
				// selected 9 and firstVisible 4.
				selected = getItemCount() - 1;
				firstVisible = selected - visibleCount + 1;
				startScroll(4);

			}
		}
	}

	protected abstract void paintFrame(Graphics g, int x, int y, int layout);

	protected abstract void paintOverlay(Graphics g, int x, int y, int layout, int h);

	protected abstract void paintScrollbar(Graphics g, int x, int y, int i, int t, int b);

	protected abstract void paintHighlight(Graphics g, int x, int y, int i, int t, int b);

	/**
	 * Paints all visible items in the list with scrolling and selection support.
	 *
	 * @param g       the graphics context used for rendering
	 * @param x       the x-coordinate of the list’s top-left corner
	 * @param y       the y-coordinate of the list’s top-left corner
	 * @param options unused
	 */
	protected void paintList(Graphics g, int x, int y, int options) {
		synchronized (items) {
			// Draw the background/frame of the list
			{
				paintFrame(g, x, y, 0);
				int hash = y + gap;
				int size = items.size();
				paintHighlight(g, x, y, 0, 100, 100);

				hash += GameScreen.titleHeight;
				// Take gap 2, a 20 px title line, height 320 and a 30 px title bar. temp starts at
				// 22 and grows by 42 per row. The seventh row reaches 316, past the 290 limit, so
				// visibleCount is 6.
				int temp = this.titleFont.getLineHeight() + gap;
				// Measure how many items can fit on the screen at once
				for (int i = firstVisible; i < size; i++) {
					EntryView s = getItem(selected);
					temp += getRowHeight() + gap;

					// Stop when the next item would overflow the visible height
					if (temp + gap > height - GameScreen.titleHeight) {
						visibleCount = i - firstVisible;
						break;
					}
				}

				// If nothing overflowed, all items fit
				if (visibleCount == 0 && size > 0) {
					visibleCount = size;
				}

				// State 1 starts one row early to draw the row leaving at the top. State 2 draws
				// the row leaving at the bottom. States 3 and 4 add no row.
				int before = 0;
				int after = visibleCount;
				// During scroll animations draw one extra row
				if (scrollState == 2)
					++after;

				else if (scrollState == 1)
					--before;

				// Render each visible item
				for (int m = before; m < after; m++) {
					int n = hash + gap;

					// Draw selection background or horizontal divider
					if (m + firstVisible == selected) {
						paintOverlay(g, x, n, width, getRowHeight());
					} else {
						g.setColor(0, 57, 89);
						g.drawLine(x - 1, n - 2, 60, n - 2);
						g.drawLine(width - 60, n - 2, width + 1, n - 2);
					}

					// Draw the item icon, or the avatar for its type
					EntryView item = getItem(m + firstVisible);
					// An explicit icon wins. Otherwise a type of 0 or more picks an avatar, and a
					// negative type draws nothing. Anchor 20 is TOP|LEFT.
					if (item.getEntry().icon != null) {
						g.drawImage(item.getEntry().icon, x + 5, n + 1, 20);
					} else if (item.getEntry().getType() >= 0) {
						g.drawImage(GameScreen.getAvatar(item.getEntry().getType()), x + 5, n, 20);
					}

					item.getImageTable().drawString(g, item.getName() + item.getEntry().getText(), x + 35 + 5, n + (item.getStringTable().getLineHeight() >> 1),
							Graphics.VCENTER | Graphics.LEFT);

					int mid = n + (getRowHeight() >> 1);

					item.getStringTable().drawString(g, item.getDescription(), x + 35 + 5, mid + (item.getStringTable().getLineHeight() >> 1), Graphics.TOP | Graphics.VCENTER);
					// Draw status/switch icon if enabled
					if (showMarkers) {
						if (item.getEntry().getHandler().locked) {
							g.drawImage(GameScreen.getInstance().switchImages[0], g.getClipWidth() - 20, mid, 20);

						} else
							g.drawImage(GameScreen.getInstance().switchImages[1], g.getClipWidth() - 20, mid, 20);
					}
					// The next row starts at this row's bottom plus gap, so each row takes 42 px.
					// rowAt and handleDrag use the same step.
					hash = mid + (getRowHeight() >> 1);
				}

				if (size > 0) {
					// Thumb size and position are integer percentages. For example, 6 of 24
					// visible gives 25, and firstVisible 12 gives 50.
					paintScrollbar(g, x, y, 0, visibleCount * 100 / size, firstVisible * 100 / size);
					if (GameScreen.getInstance().supportsPointerEvents()) {
						g.drawImage(GameScreen.arrowImage, GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImage.getWidth() - 2, GameScreen.titleHeight + 2, 20);
						g.drawImage(GameScreen.arrowImageFlipped, GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImageFlipped.getWidth() - 2,
								g.getClipHeight() - GameScreen.titleHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
					}
				}

			}
		}
	}

	public int getRowHeight() {
		// Scroll limits, rowAt, handleDrag and the paint step all derive from this fixed height.
		return 40;
	}

	/** Called when an item is selected by the user. */
	public abstract void onItemSelected(ListItem2 selected);

	/**
	 * Negative codes pair with number keys: -1 and 2 move up, -2 and 8 move down, -5 and 5 select.
	 * Left and right are consumed without action.
	 */
	public boolean handleKey(int key) {
		if (isVisible()) {
			switch (key) {
			case -3:
			case Canvas.KEY_NUM4:
				break;
			case -5:
			case Canvas.KEY_NUM5:
				ListItem2 i;
				if ((i = getSelectedData()) != null) {
					onItemSelected(i);
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				moveSelection(false);
				break;
			case -2:
			case Canvas.KEY_NUM8:
				moveSelection(true);
				break;
			case -4:
			case Canvas.KEY_NUM6:
				break;
			default:
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Moves the selection one row toward the given y coordinate.
	 */
	public boolean handleDrag(int a, int b) {
		// index holds the last pointer y, set in handlePress. At most one row moves per call,
		// however far the pointer travelled.
		if (b - index >= getRowHeight() + gap) {
			// Step down when moving a row below the last position
			handleKey(-2);
			index = b;
		} else if (index - b >= getRowHeight() + gap) {
			// Step up when moving a row above the last position
			handleKey(-1);
			index = b;
		}
		return true;

	}

	/**
	 * Handles taps on the scroll arrows and selects the tapped list row.
	 */
	public boolean handlePress(int x, int y) {
		if ((x >= GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImage.getWidth() - 7) && (y >= GameScreen.titleHeight && y <= GameScreen.titleHeight + GameScreen.arrowImage.getHeight() + 5)) {
			this.handleKey(-1);
			return true;

		}
		if ((x >= GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImage.getWidth() - 7) && (y >= GameScreen.getInstance().handler.getScreenHeight() - GameScreen.titleHeight - GameScreen.arrowImage.getHeight() - 5
				&& y <= GameScreen.getInstance().handler.getScreenHeight() - GameScreen.titleHeight)) {
			this.handleKey(-2);
			return true;
		}
		index = y;
		// Update selection index if tapped row is valid
		int row = rowAt(y);
		if (row >= 0) {
			// A tap only moves the selection. onItemSelected runs only from the select key.
			selected = firstVisible + row;
		}
		return true;

	}

	/**
	 * Calculates which visible row is at the specified y-coordinate.
	 *
	 * <p>
	 * Returns -1 if the point lies outside the visible rows.
	 */

	public int rowAt(int y) {
		// Pixel height of the visible rows. For example, 6 rows of 42 give 252 below a 30 px title
		// bar, and y 100 gives row 70/42 = 1.
		int visibleCount = this.visibleCount * (getRowHeight() + gap);
		// Abort if the point is outside the total row region
		if (y < GameScreen.titleHeight || y > GameScreen.titleHeight + visibleCount) {
			return -1;
		}

		// Row index from the offset below the title
		int row = (y - GameScreen.titleHeight) / (getRowHeight() + gap);
		return row;
	}

	/**
	 * Release events are not handled.
	 */

	public final boolean handleRelease(int x, int y) {
		return false;
	}

	/**
	 * Renders the scrollable list, applying scroll animation if needed.
	 */

	public void paint(Graphics g) {
		if (scrollState > 0) {
			paintList(g, x, y + scrollOffset, 0);
		} else {
			paintList(g, x, y, 0);
		}
		// The title bar is painted after the list so that it covers rows scrolled under it.
		g.drawImage(GameScreen.titleImage, 0, 0, 20);

		titleFont.drawString(g, title, g.getClipWidth() / 2, (GameScreen.titleHeight / 2) - (titleFont.getLineHeight() / 2), Graphics.HCENTER | Graphics.TOP);

	}

	/**
	 * Advances the scroll animation by one step.
	 */

	public final void update(long i) {
		// Single-row kinds move 6 px per tick and wraps move 12. Kind 1 ends after 7 ticks at -42.
		// Kind 3 from 240 ends after 21 ticks at -12.
		if (scrollState == 1) {
			scrollOffset -= 6;
			if (scrollOffset < -getRowHeight())
				scrollState = 0;
		} else if (scrollState == 3) {
			scrollOffset -= 12;
			if (scrollOffset < 0)
				scrollState = 0;
		} else if (scrollState == 2) {
			scrollOffset += 6;
			if (scrollOffset > 0)
				scrollState = 0;
		} else if (scrollState == 4) {
			scrollOffset += 12;
			if (scrollOffset > 0)
				scrollState = 0;
		}
	}
}
