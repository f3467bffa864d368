/*
 * A ScrollableList base that paints a background image pair, a rounded dark-blue panel for the
 * highlighted row and a two-tone scroll bar. It keeps a level counter that enter and exit step and
 * report through onLevelChanged. setBounds caches the scroll-bar geometry that paintScrollBar
 * uses. Many public methods only forward to ScrollableList members under other names.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

import com.mi.gameonline.main.GameContext;

public abstract class ListScreen extends ScrollableList {
	public int level = 0;
	public int maxLevel = 10;
	private Theme theme;

	/**
	 * maxLevel is not consulted here, and onLevelChanged runs after every step up.
	 */
	public final void enter() {
		this.level += 1;
		onLevelChanged();
	}

	/**
	 * The hook fires only while level stays at 0 or above, so going from 0 to -1 changes level
	 * without notifying.
	 */
	public final void exit() {
		this.level -= 1;
		if (this.level >= 0)
			onLevelChanged();
		if (this.level < 0)
			return;
	}

	public ListScreen(String title, String subtitle, int type, TextRenderer font) {
		super(title, subtitle, type, font);
	}

	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * The arguments are ignored. The background is drawn at the top-left, and the title image is
	 * anchored bottom-left at the clip height, so it sits at the bottom of the clip.
	 */
	public void paintBackground(Graphics g, int y, int minY, int height) {
		g.drawImage(GameScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameScreen.titleImage,
				0,
				g.getClipHeight(),
				Graphics.LEFT | Graphics.BOTTOM);
	}

	public final int getItemCount() {
		return items.size();
	}

	public void paintPanel(Graphics g, int x, int y, int width, int height) {
		g.setColor(0x003959);
		// The height comes from getPanelHeight, not the height argument. The fill is shifted one
		// pixel left and the outline one pixel up so the white border frames the fill.
		g.fillRoundRect(x - 1, y, width - 1, getPanelHeight() - 1, 8, 8);
		g.setColor(0xffffff);
		g.drawRoundRect(x, y-1, width-2, getPanelHeight(), 8, 8);
	}

	public final void paintSelection(Graphics g, int x, int y, int width,
			int height, int offset) {
	}

	public final void paintScrollBar(Graphics g, int x, int y, int width,
			int height, int offset) {
		// height and offset are read as percentages of the track. For example, with
		// scrollBarHeight 200, offset 25 and height 40, the thumb starts 50 px down and is 80 px
		// tall. A height of 100 or more, meaning everything is visible, draws no bar.
		if (height < 100) {
			g.setColor(0x5F7A7A);
			g.fillRect(x + scrollBarOffset, y, 3, scrollBarHeight);
			y = y + (offset * scrollBarHeight / 100);
			height = height * scrollBarHeight / 100;
			g.setColor(Theme.lighten(0x5F7A7A, 30));
			g.fillRect(x + scrollBarOffset, y, 3, height);
		}
	}

	public void onLevelChanged() {
	}

	// ScrollableList's painting hooks under this class's names.
	protected void paintFrame(Graphics g, int x, int y, int layout) {
		paintBackground(g, x, y, layout);
	}

	protected void paintOverlay(Graphics g, int x, int y, int width, int height) {
		paintPanel(g, x, y, width, height);
	}

	protected void paintHighlight(Graphics g, int x, int y, int width, int height, int offset) {
		paintSelection(g, x, y, width, height, offset);
	}

	protected void paintScrollbar(Graphics g, int x, int y, int width, int height, int offset) {
		paintScrollBar(g, x, y, width, height, offset);
	}

	/** Scroll bar track: its x offset inside the list and its height. */
	protected int scrollBarOffset;
	protected int scrollBarHeight;

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The track sits 6 px in from the right edge, and its height excludes the title strip.
		scrollBarOffset = width - 6;
		scrollBarHeight = height - GameContext.titleHeight;
	}

	public final void layout(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	/** Height of one row; subclasses with taller rows override it. */
	public int getItemHeight() {
		return 40;
	}

	public int getRowHeight() {
		return getItemHeight();
	}

	protected final int getPanelHeight() {
		// Tied to the row height, so overriding getItemHeight also resizes the highlight panel.
		return getRowHeight();
	}

	public final void drawHighlight(Graphics g, int x, int y, int width, int height) {
		paintPanel(g, x, y, width, height);
	}

	/** Set once the screen has been shown. */
	protected boolean shown;

	/** Makes the list visible; the subclasses build their soft keys before calling it. */
	public void onShow() {
		// Set before super.show() so code run during showing already sees the screen as shown.
		shown = true;
		super.show();
	}

	public void showScreen() {
		onShow();
	}

	/**
	 * Rebuilds the soft keys once a page has arrived; an empty page offers no
	 * item commands.
	 */
	public void buildMenu(boolean empty) {
	}

	public void setEmpty(boolean empty) {
		buildMenu(empty);
	}

	public final void nextPage() {
		enter();
	}

	public final void prevPage() {
		exit();
	}

	/** Adds a row; the two sizes are the screen size (unused, as in addItem). */
	public void addItem(ListItem2 item, int align, int width, int height) {
		// The fonts are passed as null.
		addItem(item, align, (TextRenderer) null, (TextRenderer) null);
	}

	public final void resetSelection() {
		clear();
	}

	public final ListItem2 selectedItem() {
		return getSelectedData();
	}

	public final ListItem2 getSelectedItem() {
		return getSelectedData();
	}

	public final ListItem2 getSelectedEntry() {
		return getSelectedData();
	}

	public final ListItem2 getSelected() {
		return getSelectedData();
	}

	public final ListItem2 selected() {
		return getSelectedData();
	}

	public final int size() {
		return getItemCount();
	}

	public final EntryView getItemAt(int i) {
		return getItem(i);
	}

	public final EntryView getRow(int i) {
		return getItem(i);
	}

	public final TextRenderer getFont() {
		return getTitleFont();
	}

	public final int getListWidth() {
		return getWidth();
	}

	public final int getWidth2() {
		return getWidth();
	}

	public final int getVisibleRows() {
		return getVisibleCount();
	}

	public final void setScrollState(int direction) {
		startScroll(direction);
	}

	public final void setFocus(boolean focused) {
		setFocused(focused);
	}

	public final void clearItems() {
		clear();
	}
}
