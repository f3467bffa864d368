/*
 * A Widget2 whose only key reaction is to report itself to its container's notifySelection on key
 * code -5, returning true then. Its label doubles as its type name, and update does nothing.
 */
package unnamed;

public abstract class SelectItem extends Widget2 {

    public SelectItem(int min, ScrollMenu menu) {
        super(min, menu);
    }

    public final boolean handleKey(int keyCode) {
        boolean handled = false;
        if (keyCode == -5) {
            container.notifySelection(this);
            handled = true;
        }
        return handled;
    }

    public final String getTypeName() {
        return getLabel();
    }

    public final void update(long deltaTime) {
    }
}
