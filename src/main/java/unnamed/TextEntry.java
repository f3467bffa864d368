/*
 * Editable text kept in a StringBuffer, guarded by both the entry's monitor and the buffer's own
 * lock. Subclasses supply key handling. Asking whether the entry is focusable opens the screen's
 * text box for it instead of taking focus.
 */
package unnamed;

public abstract class TextEntry extends Widget2 {

    protected final StringBuffer text = new StringBuffer("");

    public TextEntry(int id, ScrollMenu target) {
        super(id, target);
    }

    public final synchronized String getText() {
        synchronized (this.text) {
            return text.toString();
        }
    }

    public synchronized void setText(String s) {
        synchronized (this.text) {
            // Clears and refills the buffer in place, keeping the same final object; a null s
            // appends the text "null".
            text.delete(0, text.length());
            text.append(s);
        }
    }

    public final String getTypeName() {
        return getText();
    }

    public abstract boolean handleKey(int key);

    public final boolean handleAction(int i) {
        return false;
    }

    public final boolean isFocusable() {
        // hands this entry over to the screen's text box
        (com.mi.gameonline.main.GameScreen.getInstance()).showTextBox(this);
        return false;
    }
}
