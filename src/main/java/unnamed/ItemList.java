/*
 * Keeps a scrolling list of saved-game slots, each wrapping a SaveInfo and three text renderers,
 * and paints them under a title with the selected row highlighted. Selection and scrolling live in
 * selected, scrollTop and visibleCount. moveSelection shifts them by key, handlePress maps a touch
 * to a row, handleDrag turns vertical drags into key steps, and paintList works out visibleCount
 * from the list height. Most reads and writes of the items Vector and the selection state happen
 * under a lock on items, so adding, clearing and painting from different threads do not interleave
 * there. Subclasses supply the background, row, highlight and frame drawing.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ItemList extends GameEvent {

    /**
     * Gap in pixels around rows; every row takes 45 + itemPadding pixels (47 by default) in
     * hit-testing and drag steps.
     */
    private int itemPadding;

    /**
     * Absolute index into items of the highlighted row.
     */
    private int selected;

    protected final Vector items;

    private String title;

    /**
     * Index of the first item drawn; moveSelection keeps selected within scrollTop..scrollTop +
     * visibleCount - 1.
     */
    private int scrollTop;

    /**
     * Number of rows that fit, where 0 means not yet measured; clear and addItem set it back to 0
     * so that paintList measures again.
     */
    private int visibleCount;

    private TextRenderer font;

    /**
     * Starts at the pixel width of the title and grows, by max, with the getSlotIndex value of
     * each added slot.
     */
    private int maxWidth;

    /** The y of the last pointer press, for dragging. */
    private int pointerY;

    public ItemList(String id, String title, TextRenderer font) {
        super(id, 5);
        this.title = title;
        this.items = new Vector();
        this.itemPadding = 2;
        this.scrollTop = 0;
        this.selected = 0;
        this.visibleCount = 0;
        this.font = font;
        this.maxWidth = font.getWidth(title);
    }

    public final int getWidth2() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Resets the selection and scroll in the same lock as the removal, so no paint sees an empty
     * list with a stale selection.
     */
    public final void clear() {
        synchronized (this.items) {
            this.items.removeAllElements();
            this.selected = 0;
            this.scrollTop = 0;
            this.visibleCount = 0;
        }
    }

    public final void addItem(SaveInfo obj, int action, TextRenderer root, TextRenderer label, TextRenderer icon) {
        synchronized (this.items) {
            final SaveSlot item = new SaveSlot(obj, 4, root, label, icon);
            this.items.addElement(item);
            this.maxWidth = Math.max(this.maxWidth, item.getSlotIndex());
        }
        // Forces the next paint to count the visible rows again.
        this.visibleCount = 0;
    }

    /**
     * Returns null instead of letting elementAt throw for an out-of-range index.
     */
    private SaveSlot getItem(int index) {
        synchronized (items) {
            if (index < 0 || index >= this.items.size()) {
                // index must be positive value
                return null;
            }

            return (SaveSlot) this.items.elementAt(index);
        }
    }

    /**
     * Returns null when the list is empty or selected lies outside 0..size-1.
     */
    public final SaveInfo getSelectedItem() {
        synchronized (this.items) {
            final int size = this.items.size();
            if (size <= 0 || this.selected < 0 || this.selected >= size) {
                return null;
            }

            final SaveSlot item = (SaveSlot) this.items.elementAt(this.selected);
            return item.getInfo();
        }
    }

    /**
     * Moves one row and scrolls only when the selection is on an edge of the visible window.
     * Example: scrollTop 2, visibleCount 4, selected 5 moving down gives scrollTop 3 and selected
     * 6. It stops at 0 and at size - 1 without wrapping.
     */
    private void moveSelection(boolean down) {
        synchronized (this.items) {
            if (down) {
                int size = this.items.size();
                if (this.selected < size - 1) {
                    if (this.selected == this.scrollTop + this.visibleCount - 1) {
                        this.scrollTop++;
                    }
                    this.selected++;
                }
            } else {
                if (this.selected > 0) {
                    if (this.selected == this.scrollTop) {
                        this.scrollTop--;
                    }
                    this.selected--;
                }
            }
        }
    }

    protected abstract void drawBackground(Graphics g);

    protected abstract void drawRow(Graphics g, int x, int y, int isSelected);

    protected abstract void drawHighlight(Graphics g, int x, int y, int width, int height);

    protected abstract void drawFrame(Graphics g, int x, int y, int offset, int frameWidth, int frameHeight);

    public final void update(long now) {
    }

    /**
     * Acts only while visible; each action accepts two key codes, with -2/56 moving down and -1/50
     * moving up, and every listed key reports as handled.
     */
    public final boolean handleKey(int key) {
        if (isVisible()) {
            switch (key) {
                case -5:
                case 53:
                    this.getSelectedItem();
                    return true;
                case -4:
                case 54:
                    return true;
                case -3:
                case 52:
                    return true;
                case -2:
                case 56:
                    this.moveSelection(true);
                    return true;
                case -1:
                case 50:
                    this.moveSelection(false);
                    return true;
            }
        }

        return false;
    }

    /**
     * Compares the pointer with the y stored at the last press or step. Each time it has moved a
     * full row height (47 px with padding 2), it sends one key step and re-anchors pointerY, so a
     * long drag steps once per row across successive calls. Dragging down sends -2, which moves
     * the selection down.
     */
    public final boolean handleDrag(int x, int y) {
        final int rowHeight = 45 + this.itemPadding;
        if (y - pointerY >= rowHeight) {
            handleKey(-2);
            pointerY = y;
        } else if (pointerY - y >= rowHeight) {
            handleKey(-1);
            pointerY = y;
        }
        return true;
    }

    public final boolean handlePress(int x, int y) {
        // A press in the right-hand strip, as wide as the arrow image plus 7 px, can hit the
        // arrows: the band just under the title scrolls up and the band just above the bottom
        // title area scrolls down.
        if (x >= GameScreen.getInstance().handler.getWidth() - GameScreen.arrowImage.getWidth() - 7) {
            if (y >= GameScreen.titleHeight
                    && y <= GameScreen.titleHeight + GameScreen.arrowImage.getHeight() + 5) {
                handleKey(-1);
                return true;
            } else if (y >= GameScreen.getInstance().handler.getHeight() - GameScreen.titleHeight
                    - GameScreen.arrowImage.getHeight() - 5
                    && y <= GameScreen.getInstance().handler.getHeight() - GameScreen.titleHeight) {
                handleKey(-2);
                return true;
            }
        }
        // Anchors later drags at this press.
        this.pointerY = y;
        int clickedIndex;

        // Rows start at titleHeight and each is 45 + itemPadding tall. Example: with titleHeight
        // 30 and padding 2, y 100 gives row (100 - 30) / 47 = 1, so selected becomes scrollTop +
        // 1.
        int count = this.visibleCount * (45 + this.itemPadding);
        if (y >= GameScreen.titleHeight && y <= GameScreen.titleHeight + count) {
            clickedIndex = (y - GameScreen.titleHeight) / (45 + this.itemPadding);
        } else {
            clickedIndex = -1;
        }

        if (clickedIndex >= 0) {
            this.selected = this.scrollTop + clickedIndex;
        }
        return true;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    /**
     * Draws nothing for an empty list. Otherwise, under the items lock, it draws the subclass
     * background, row 0, the frame and the title centred at half the clip width, then measures how
     * many rows fit and draws each visible slot with avatar, name, trimmed label and saved time.
     */
    public void paintList(Graphics g) {
        int y;
        int x = this.x;
        y = this.y;
        // preconditions
        if (this.items.size() == 0) {
            return;
        }

        synchronized (this.items) {
            // draw subclass-defined background
            this.drawBackground(g);

            // let subclass draw row 0
            this.drawRow(g, x, y, 0);

            y += this.itemPadding;

            final int size = this.items.size();

            this.drawFrame(g, x, this.y, 0, 100, 100);

            final TextRenderer title = GameScreen.getInstance().handler.getTitleFont();
            int titleWidth = g.getClipWidth() / 2;
            title.drawString(g, this.title, titleWidth, y + (this.font.getHeight() >> 1),
                    Graphics.HCENTER | Graphics.VCENTER);
            y += this.font.getHeight();

            // count the rows that fit in the list height
            int rowsHeight = font.getHeight() + this.itemPadding;
            // Adds up row heights from scrollTop, starting from one title line plus padding. The
            // first row whose bottom plus padding would pass this.height sets visibleCount to the
            // number of rows before it. Example: font 16, padding 2, height 200: 18 + 47 * 3 = 159
            // fits, a fourth row makes 206 > 200, so three rows show.
            for (int i = this.scrollTop; i < size; i++) {
                final int canvasHeight = this.height;
                getItem(this.selected);
                rowsHeight += 45 + this.itemPadding;

                if (rowsHeight + this.itemPadding > canvasHeight) {
                    // client can't see this item
                    this.visibleCount = i - this.scrollTop;
                    break; // for
                }
            }
            // all items fit
            if (this.visibleCount == 0 && size > 0) {
                this.visibleCount = size;
            }

            // draw items
            for (int i = 0; i < this.visibleCount; i++) {
                y += this.itemPadding;
                // i counts visible rows, so the absolute item index is i + scrollTop.
                final boolean selected = (i + this.scrollTop == this.selected);
                if (selected) {
                    // selection background
                    int width = this.width;
                    getItem(0);
                    this.drawHighlight(g, x, y, width, 45);
                }

                final SaveSlot item = (SaveSlot) getItem(i + this.scrollTop);
                // Text in every row starts right of the avatar, at the width of the first avatar
                // image plus 5 px.
                int wIcon = GameScreen.avatarImages[0].getWidth() + 5;
                PlayerInfo playerInfo = item.getInfo().getPayload();

                int yIcon = y + 5;
                g.drawImage(GameScreen
                        .getAvatar(playerInfo.avatarId), x, yIcon,
                        Graphics.LEFT | Graphics.TOP);

                GameScreen
                        .getInstance().handler.getAltFont()
                        .drawString(g, playerInfo.name, x + wIcon, y,
                                Graphics.LEFT
                                | Graphics.TOP);
                y += item.getLabelTable().getHeight();
                // Kiem tra chieu rong chu nho hon chieu rong man hinh. Bo
                // bot neu can thiet
                String saveAt = "";
                // Builds the label one character at a time and stops once its width plus the
                // avatar offset and a 25 px margin reaches the clip width; the character that
                // reaches the limit is included.
                for (int n = 0; n < item.getInfo().getLabel().length(); n++) {
                    saveAt += item.getInfo().getLabel().charAt(n);
                    int widtItem = item.getRootTable().getWidth(saveAt);
                    if (x + widtItem + wIcon + 25 >= g.getClipWidth()) {
                        break;
                    }
                }
                item.getRootTable().drawString(g, saveAt, x + wIcon, y, Graphics.LEFT | Graphics.TOP);
                y += item.getRootTable().getHeight();
                item.getIconTable().drawString(g, TextUtil.timeAgo(item.getInfo().getSavedAt()), x +
                        wIcon, y, Graphics.LEFT | Graphics.TOP);

                // Pads y so each row advances exactly 45 px from its top, whatever the font
                // heights; the height of the saved-time line is absorbed in this total.
                y += (45 - item.getLabelTable().getHeight() - item.getRootTable().getHeight());
                g.setColor(0xccd7e6);
                // The separator spans the full clip width from x 0, not just the list bounds.
                g.drawLine(0, y, g.getClipWidth(), y);
            }
            if (size > 0) {
                // Arrows are drawn only when the screen reports pointer support, beside the bands
                // that handlePress treats as arrow taps.
                if (GameScreen.getInstance()
                        .supportsPointerEvents()) {
                    g.drawImage(GameScreen.arrowImage,
                            GameScreen.getInstance().handler.getWidth()
                                    - GameScreen.arrowImage.getWidth()
                                    - 2,
                            GameScreen.titleHeight + 2,
                            Graphics.LEFT | Graphics.TOP);
                    g.drawImage(GameScreen.arrowImageFlipped,
                            GameScreen.getInstance().handler.getWidth()
                                    - GameScreen.arrowImageFlipped.getWidth()
                                    - 2,
                            g.getClipHeight() - GameScreen.titleHeight
                                    - 2,
                            Graphics.LEFT | Graphics.BOTTOM);
                }
            }
        }
    }
}
