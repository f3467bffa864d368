package unnamed;

import com.mi.gameonline.main.AppContext;
import com.mi.gameonline.main.GameContext;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A page of rows (PageRow) under a title, scrolled with up/down or by dragging; the base
 * of the news page (NewsScreen) and of the news lists (NewsListForm).
 */
public class FormScreen extends GameEvent {
    protected AppContext app;
    /** Pixels scrolled by one press of up or down. */
    protected int itemsPerPage = 10;
    /** Gap between two rows. */
    public int rowHeight = 10;
    protected final Vector rows = new Vector();
    /** Row under the cursor, or -1 for a page without a cursor. */
    protected int selected = -1;
    protected int scrollY;
    private String title;
    private int pointerY;

    public FormScreen(String name, String title, AppContext app) {
        super(name, 0);
        this.title = title;
        this.app = app;
        ScreenMetrics metrics = GameContext.getInstance().handler;
        setBounds(0, 0, metrics.getScreenWidth(), metrics.getScreenHeight());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clear() {
        synchronized (rows) {
            rows.removeAllElements();
        }
        scrollY = 0;
    }

    public final void add(PageRow row) {
        synchronized (rows) {
            rows.addElement(row);
        }
    }

    public final int getRowCount() {
        return rows.size();
    }

    /** Shows the page as the only sub-screen of the controller. */
    public void show() {
        super.show();
        app.setScreen(this);
    }

    /** Top of the row at the given index, relative to the top of the content. */
    protected final int rowTop(int index) {
        int y = 0;
        for (int i = 0; i < index; i++) {
            y += ((PageRow) rows.elementAt(i)).getHeight() + rowHeight;
        }
        return y;
    }

    /** Height of the visible part between the title bar and the soft-key bar. */
    protected final int viewHeight() {
        return height - 2 * GameContext.titleHeight - 10;
    }

    /** Keeps the scroll offset between the top and the end of the content. */
    protected final void scrollBy(int dy) {
        int max = rowTop(rows.size()) - viewHeight();
        scrollY = Math.max(0, Math.min(scrollY + dy, Math.max(0, max)));
    }

    public void paint(Graphics g) {
        g.drawImage(GameContext.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        synchronized (rows) {
            int y = GameContext.titleHeight + 5 + rowHeight / 2 - scrollY;
            for (int i = 0; i < rows.size(); i++) {
                PageRow row = (PageRow) rows.elementAt(i);
                if (y + row.getHeight() >= 0 && y <= height) {
                    if (i == selected) {
                        row.paintBackground(g, 0, y);
                    }
                    row.paint(g, y);
                }
                y += row.getHeight() + rowHeight;
            }
        }
        g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        TextRenderer font = GameContext.getInstance().handler.getTitleFont();
        font.drawString(g, title, g.getClipWidth() / 2, GameContext.titleHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(GameContext.titleImage, 0, g.getClipHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    public boolean handleKey(int key) {
        if (!isVisible()) {
            return false;
        }
        switch (key) {
        case -1:
        case Canvas.KEY_NUM2:
            scrollBy(-itemsPerPage);
            return true;
        case -2:
        case Canvas.KEY_NUM8:
            scrollBy(itemsPerPage);
            return true;
        }
        return false;
    }

    public boolean handlePress(int x, int y) {
        pointerY = y;
        return isVisible();
    }

    public boolean handleDrag(int x, int y) {
        scrollBy(pointerY - y);
        pointerY = y;
        return isVisible();
    }

    public boolean handleRelease(int x, int y) {
        return false;
    }

    /** Nothing on the page moves by itself. */
    public void update(long time) {
    }
}
