/*
 * A selection menu over OptionList that draws a title, one 18-pixel framed row, and either the
 * selected item alone (when disabled) or every item with a frame around the selected one. Calling
 * setFont switches it into a loading style: a banner built from theme images, a bottom image, and
 * item text cut after the first '-'. The frames and arrows are hidden in that style. After
 * finishLoading, the title goes back to the left-aligned plain form. The theme images are static,
 * so every instance shares them and each constructor reloads them.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ChoiceMenu extends OptionList {
    private int visibleRows;
    private TextRenderer font;
    /**
     * Set only by setFont. It switches every loading-style branch in drawMenu.
     */
    private boolean loading = false;
    /**
     * Once set, drawMenu skips the banner and draws the plain title. The other loading-style
     * branches still follow loading.
     */
    private boolean loadDone = false;
    /**
     * If image loading fails, the trace is printed and these fields keep their previous values,
     * which are null before any load has succeeded.
     */
    private static Image stateImage;
    private static Image stateImageRight;
    private static Image centerImage;
    private static Image bottomImage;

    public ChoiceMenu(int id, ScrollMenu menu, String title, Vector items) {
        super(id, menu);

        setTitle(title);

        new Vector();


        setItems(items);
        visibleRows = 8;
        font = GameScreen.getInstance().handler.getNormalFont();

        try {
            stateImage = Image.createImage("/theme/state.jpg");
            // A mirrored copy of the banner's left cap, used as its right end.
            stateImageRight = Image.createImage(stateImage, 0, 0, stateImage.getWidth(), stateImage.getHeight(), Sprite.TRANS_MIRROR);
            centerImage = Image.createImage("/theme/centerSt.jpg");
            bottomImage = Image.createImage("/theme/cbb.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChoiceMenu(int id, ScrollMenu menu, String title, String[] items) {
        super(id, menu);

        setTitle(title);

        Vector vector = new Vector();
        for (int i = 0; i < items.length; i++) {
            vector.addElement(items[i]);
        }

        setItems(vector);
        visibleRows = 8;
        font = GameScreen.getInstance().handler.getNormalFont();

        try {
            stateImage = Image.createImage("/theme/state.jpg");
            stateImageRight = Image.createImage(stateImage, 0, 0, stateImage.getWidth(), stateImage.getHeight(), Sprite.TRANS_MIRROR);
            centerImage = Image.createImage("/theme/centerSt.jpg");
            bottomImage = Image.createImage("/theme/cbb.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setFont(TextRenderer font) {
        this.font = font;
        loading = true;
    }

    public final void finishLoading() {
        loadDone = true;
    }

    /**
     * Adds one small-font line and one normal-font line, each with 6 pixels of padding. For
     * example, fonts 12 and 14 pixels high give 38.
     */
    public final int getRowHeight() {
        return GameScreen.getInstance().handler.getSmallFont().getHeight() + 6 + GameScreen.getInstance().handler.getNormalFont().getHeight() + 6;
    }

    public final int getWidth() {
        return super.bounds.getWidth();
    }

    public final void drawMenu(Graphics g, int anchorX, int anchorY, int anchor) {
        // the menu is always centered on the given point
        anchor = 3;
        int x = anchorX;
        int y = anchorY;
        // Anchor is forced to 3, so only the bit-1 and bit-2 branches run. For example, width 160
        // and anchorX 120 give x = 40, and y moves up by half a row height.
        if ((anchor & 1) > 0) {
            x -= super.bounds.getWidth() >> 1;
        }

        if ((anchor & 8) > 0) {
            x -= super.bounds.getWidth();
        }

        if ((anchor & 2) > 0) {
            y -= getRowHeight() >> 1;
        }

        if ((anchor & 32) > 0) {
            y -= getRowHeight();
        }


        if (loading && !loadDone) {
            // Centres a 120-pixel banner in the clip. A clip 240 wide gives stateX 60, a left cap
            // at 35, 120 one-pixel tiles of the centre image, and the right cap at 180.
            int stateX = (g.getClipWidth() - 120) / 2;
            g.drawImage(stateImage, stateX - 25, y, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i < 120; i++) {
                g.drawImage(centerImage, stateX + i, y, Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(stateImageRight, stateX + 120, y, Graphics.TOP | Graphics.LEFT);
            // Moves the title 10 pixels into the banner and centres it on the clip rather than on
            // the menu.
            y += 10;
            font.draw(g, super.title, g.getClipWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            font.draw(g, super.title, x, y, Graphics.TOP | Graphics.LEFT);
        }

        y += GameScreen.getInstance().handler.getNormalFont().getHeight();

        // A 2-pixel gap after the title line before the 18-pixel selection row.
        y += 2;
        // When unfocused, it draws a white frame only. When focused and not loading, it draws the
        // frame with a dark green fill inside its 1-pixel border. When focused while loading, it
        // draws no frame.
        if (!isFocused()) {
            g.setColor(0xffffff);
            UiUtil.drawCornerFrame(g, x, y, super.bounds.getWidth(), 18);
        } else {
            if (!loading) {
                g.setColor(0xffffff);
                UiUtil.drawCornerFrame(g, x, y, super.bounds.getWidth(), 18);
                g.setColor(0x0f4305);
                g.fillRect(x + 1, y + 1, super.bounds.getWidth() - 1 - 1, 16);
            }
        }

        if (loading) {
            // The bottom image sits centred on the clip, 2 pixels above the row's top.
            g.drawImage(bottomImage, g.getClipWidth() >> 1, y - 2, Graphics.TOP | Graphics.HCENTER);
        }

        long time = System.currentTimeMillis();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        // Moves y to the middle of the 18-pixel row, because the text and arrows below are
        // vertically centred on it.
        y += 9;

        // The disabled form shows only the item at the selected index, which must be within range.
        // In loading style, the text after the first '-' is shown, so "3-Room" shows "Room".
        if (disabled) {
            if (items.size() > 0) {
                String s;
	            if (loading) {
		            s = (String) items.elementAt(selected);
		            if (s.indexOf("-") != -1) {
			            s = s.substring(s.indexOf("-") + 1);
		            }
	            } else {
		            s = (String) items.elementAt(selected);
	            }
	
	            font.draw(g, s, x + (super.bounds.getWidth() >> 1), y, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            // Items are spaced by the font height plus 6. The selection frame is placed at y +
            // selected * 18 + 12, so selected = 2 puts its top at y + 48.
            int fy = y;
            for (int i = 0; i < items.size(); i++) {
                font.draw(g, (String) items.elementAt(i), x + (super.bounds.getWidth() >> 1), fy, Graphics.HCENTER | Graphics.VCENTER);
                fy += font.getHeight() + 6;
            }

            int wy = y + selected * 18 + 12;
            UiUtil.drawCornerFrame(g, x, wy, super.bounds.getWidth(), 18);
        }

        if (!loading) {
            // left-pointing arrow
            g.setColor(0xffffff);
            // The left arrow mirrors Theme.drawArrow: columns 1, 3 and 5 pixels tall, with the tip
            // at x + 4. Both arrows sit 5 pixels in from the row's edges.
            g.fillRect(x + 5 - 1, y, 1, 1);
            g.fillRect(x + 5, y - 1, 1, 3);
            g.fillRect(x + 5 + 1, y - 2, 1, 5);
            Theme.drawArrow(g, x + super.bounds.getWidth() - 5, y, 0xffffff);
        }
    }

    public final void onTimer(long elapsed) {
    }

    public final void paint(Graphics g, int x, int y, int anchor) {
        drawMenu(g, x, y, anchor);
    }

    public final int getHeight() {
        return getRowHeight();
    }

    public final void update(long elapsed) {
        onTimer(elapsed);
    }
}
