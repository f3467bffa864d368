/*
 * Shows a popup strip of emoticons centred on the current choice, where key -3 steps back, -4
 * steps forward, -5 confirms and key 42 closes. Confirming hides the strip and passes the chosen
 * code to the subclass's onSelect. paintList draws the selected cell at the centre, then walks
 * outward in both directions, wrapping around Emoticons.codes, until a cell falls outside the
 * inset area. Pointer input is ignored, and selectedIndex is the only state shared by key handling
 * and painting.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Popup strip for choosing an emoticon.
 */
public abstract class EmoticonPicker extends GameEvent {

    /**
     * Each cell is 20 by 20, and painting moves one cellWidth per emoticon; drawCell centres the
     * cell box on its point using half of these sizes (10).
     */
    private int cellWidth = 20;
    private int cellHeight = 20;
    /**
     * Index into Emoticons.codes, kept within 0..length-1 by the wrapping in handleKey.
     */
    private int selectedIndex;

    public EmoticonPicker() {
        super("Emoticons", 301);
    }

    public final void update(long now) {
    }

    /**
     * Returns true for the four keys it acts on and false for any other key.
     */
    public final boolean handleKey(final int key) {
        switch (key) {
            case -5:
                // Hides first, so the strip is already closed when onSelect runs; selectedIndex is
                // left unchanged for the next opening.
                hide();
                this.onSelect(Emoticons.codes[this.selectedIndex]);
                return true;
            case -3:
                this.selectedIndex -= 1;
                if (this.selectedIndex < 0) {
                    // Wraps around: with 10 codes, stepping back from 0 lands on 9.
                    this.selectedIndex = Emoticons.codes.length - 1;
                }
                return true;
            case -4:
                this.selectedIndex += 1;
                if (this.selectedIndex > Emoticons.codes.length - 1) {
                    this.selectedIndex = 0;
                }
                return true;
            case 42:
                hide();
                return true;
        }

        return false;
    }

    public final boolean handleDrag(int x, int y) {
        return false;
    }

    public final boolean handlePress(int x, int y) {
        return false;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    public abstract void onSelect(String emoticon);

    public final void layout(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public final void paint(Graphics g) {
        paintList(g);
    }

    /**
     * Tests the cell box centred on (emoticonx, emoticony) against the popup bounds, inset 6
     * pixels on the left and right. A false result is what ends the loops in paintList. Example:
     * with x 0 and width 100 the usable band in x is 6..94.
     */
    private boolean drawCell(Graphics g, String code, int emoticonx, int emoticony, boolean selected) {
        // only draw cells inside the popup area
        if (UiUtil.intersects(emoticonx - (this.cellWidth >> 1), emoticony - (this.cellHeight >> 1), this.cellWidth,
                this.cellHeight, x + 6, y + 0, width -
                12, height)) {
            if (selected) {
                g.setColor(0x0F4305);
                g.fillRect(emoticonx - (this.cellWidth >> 1), emoticony - (this.cellHeight >> 1), this.cellWidth,
                        this.cellHeight);
            }

            Emoticons.draw(g, code, emoticonx, emoticony, Graphics.HCENTER | Graphics.VCENTER);
            return true;
        } else {
            return false;
        }
    }

    public final void paintList(Graphics g) {
        int oldX = g.getClipX(), oldY = g.getClipY(), oldW = g.getClipWidth(), oldH = g.getClipHeight();
        // Widens the clip to the whole screen for the popup; the caller's clip is saved above and
        // restored at the end.
        g.setClip(0, 0, GameScreen.getInstance().handler.getWidth(), GameScreen.getInstance().handler.getHeight());

        g.setColor(0xF4F7E9);
        g.fillRect(x, y, width, height);
        g.setColor(0x91A15F);
        g.drawRect(x, y, width, height);

        // The selected cell sits at the popup centre and is the only one highlighted.
        this.drawCell(g, Emoticons.codes[this.selectedIndex], x + (width >> 1), y + (height >> 1), true);

        // draw previous
        int emoticonx = x + (width >> 1);
        int emoticony = y + (height >> 1);
        int index = this.selectedIndex;
        // Steps left one cell at a time, wrapping from index 0 to the last code, until drawCell
        // reports a cell outside the area. With few codes and a wide popup, the same code can
        // appear more than once.
        do {
            index -= 1;
            if (index < 0) {
                index = Emoticons.codes.length - 1;
            }
            emoticonx -= this.cellWidth;
        } while (drawCell(g, Emoticons.codes[index], emoticonx, emoticony, false));

        // draw next
        emoticonx = x + (width >> 1);
        index = this.selectedIndex;
        // Mirrors the loop above, stepping right and wrapping past the last code back to 0.
        do {
            index += 1;
            if (index > Emoticons.codes.length - 1) {
                index = 0;
            }
            emoticonx += this.cellWidth;
        } while (drawCell(g, Emoticons.codes[index], emoticonx, emoticony, false));

        g.setClip(oldX, oldY, oldW, oldH);
    }
}
