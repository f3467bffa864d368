package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A form row with an on/off state (the base of CheckBox): fire or a tap flips it.
 */
public abstract class ToggleItem extends Widget2 {

    protected boolean checked;

    // the menu the row sits in; CheckBox measures the row width with it
    protected ScrollMenu font;

    public ToggleItem(int id, ScrollMenu target) {
        super(id, target);
        this.font = target;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isSelected() {
        return this.checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public abstract int getRowHeight();

    public abstract int getTextWidth();

    public abstract void drawCheckBox(Graphics g, int x, int y, int anchor);

    public final int getHeight() {
        return getRowHeight();
    }

    public final int getWidth() {
        return getTextWidth();
    }

    public final void paint(Graphics g, int x, int y, int anchor) {
        drawCheckBox(g, x, y, anchor);
    }

    public final String getTypeName() {
        return getLabel();
    }

    public final boolean handleKey(int key) {
        if (key == -5) {
            this.checked = !this.checked;
            return true;
        }
        return false;
    }

    public final boolean handleAction(int x) {
        this.checked = !this.checked;
        return true;
    }

    public final boolean isFocusable() {
        return false;
    }
}
