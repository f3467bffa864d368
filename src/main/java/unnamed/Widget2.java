/*
 * Base for a positioned item inside a ScrollMenu, holding a type code, a label, an active flag and
 * a top-left position, while subclasses supply size, painting and key handling. contains hit-tests
 * a point against that position and the subclass's width and height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget2 {

    protected String label;

    private boolean active;

    private int type;

    private int posX;

    private int posY;

    protected ScrollMenu container;

    /**
     * The type code is fixed here; the position stays at 0,0 until setPosition is called.
     */
    public Widget2(final int type, ScrollMenu container) {
        this.type = type;
        this.container = container;
    }

    /**
     * Edges are inclusive on every side: with posX 10 and width 50, px 10 through 60 counts as
     * inside.
     */
    public final boolean contains(final int px, final int py) {
        if (this.posX <= px && this.posY <= py && px - this.posX <= this.getWidth() &&
                py - this.posY <= this.getHeight()) {
            return true;
        }

        return false;
    }

    public final void setPosition(final int x, final int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public abstract String getTypeName();

    public final int getType() {
        return this.type;
    }

    public final void setActive(final boolean flag) {
        this.active = flag;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Returns the same flag as isActive.
     */
    public final boolean isFocused() {
        return this.active;
    }

    // a touch released on the item (a text entry hands itself to the native text box)
    public final boolean onRelease() {
        // The result comes only from the subclass's isFocusable.
        return isFocusable();
    }

    public abstract void paint(Graphics g, int color, int width, int corner);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void update(long now);

    public abstract boolean handleKey(int key);

    public abstract boolean handleAction(int key);

    public abstract boolean isFocusable();
}
