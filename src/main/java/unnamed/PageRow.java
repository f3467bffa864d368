package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row of a scrolling page (the news lists and the news page, see FormScreen): it knows
 * its height, paints itself at a given y and may react when it is chosen.
 */
public abstract class PageRow {
    /** Height of the row's own content, without the gap to the next row. */
    protected int height;
    /** Colour of the cursor drawn behind the chosen row. */
    protected int backgroundColor = 0xD7DAFB;

    public final int getHeight() {
        return height;
    }

    public abstract void paint(Graphics g, int y);

    /** Paints the cursor behind the row whose content starts at y. */
    public void paintBackground(Graphics g, int x, int y) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, g.getClipWidth(), height);
    }

    /** Called when the row is chosen; a row without an action ignores it. */
    public void onSelect() {
    }
}
