package com.mi.gameonline.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.FormScreen;
import unnamed.MessageFactory;
import unnamed.PageRow;
import unnamed.TextRenderer;

/**
 * The news lists (mid 1504 with forNews): the categories (cmd 0), the pages of a category
 * (cmd 1) and the news of a page (cmd 2). Its rows are MessageItem; choosing one goes one
 * level down, and a news item opens in the news page (NewsScreen).
 */
public final class NewsListForm extends FormScreen {
    /** The list shown: 0 the categories, 1 the pages of a category, 2 the news of a page. */
    public static int listType = 0;
    /** The category whose pages are listed, to come back to from the news of a page. */
    public static int pending;
    public final AppContext canvas;
    /** Name of the chosen category and of the chosen page, for the titles. */
    public String categoryTitle = "";
    public String subTitle = "";
    private final String defaultTitle;
    private boolean loading;
    private boolean empty;

    public NewsListForm(String name, String title, AppContext app) {
        super(name, title, app);
        this.canvas = app;
        this.defaultTitle = title;
        this.selected = 0;
    }

    public final void show() {
        canvas.resetMenu();
        canvas.clearMenu();
        canvas.addOption("Xem", 187);
        canvas.addFixedItem("Quay lại", 186);
        super.show();
    }

    /** Asks for the categories. */
    public final void reload() {
        listType = 0;
        setTitle(defaultTitle);
        setLoading(true);
        canvas.showLoading("Xin chờ...");
        GameContext.getInstance().network.send(MessageFactory.buildNewsList());
    }

    /** Asks for the pages of a category. */
    public final void open(int pageId) {
        listType = 1;
        pending = pageId;
        setLoading(true);
        canvas.showLoading("Xin chờ...");
        GameContext.getInstance().network.send(MessageFactory.buildNewsPage(pageId));
    }

    public final void selectIndex(int pageId) {
        open(pageId);
    }

    /** Puts the cursor back on the first row. */
    public final void reset() {
        selected = 0;
        scrollY = 0;
    }

    public final void clear() {
        super.clear();
        selected = 0;
    }

    /** Called when a list has arrived. */
    public final void setEmpty(boolean empty) {
        this.empty = empty;
        this.loading = false;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (getRowCount() == 0 && (loading || empty)) {
            TextRenderer font = GameContext.getInstance().handler.getNormalFont();
            font.drawString(g, loading ? "Xin chờ..." : "Không có tin nào!", g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final boolean handleKey(int key) {
        if (!isVisible()) {
            return false;
        }
        int count = getRowCount();
        switch (key) {
        case -1:
        case Canvas.KEY_NUM2:
            if (selected > 0) {
                selected--;
                keepInView();
            }
            return true;
        case -2:
        case Canvas.KEY_NUM8:
            if (selected < count - 1) {
                selected++;
                keepInView();
            }
            return true;
        case -5:
        case Canvas.KEY_NUM5:
            if (selected >= 0 && selected < count) {
                ((PageRow) rows.elementAt(selected)).onSelect();
            }
            return true;
        }
        return false;
    }

    /** Scrolls so that the row under the cursor is on screen. */
    private void keepInView() {
        int top = rowTop(selected);
        int bottom = top + ((PageRow) rows.elementAt(selected)).getHeight() + rowHeight;
        if (top < scrollY) {
            scrollBy(top - scrollY);
        } else if (bottom > scrollY + viewHeight()) {
            scrollBy(bottom - scrollY - viewHeight());
        }
    }

    public final boolean handlePress(int x, int y) {
        super.handlePress(x, y);
        int contentY = y - GameContext.titleHeight - 5 + scrollY;
        for (int i = 0; contentY >= 0 && i < getRowCount(); i++) {
            if (contentY < rowTop(i + 1)) {
                if (i == selected) {
                    ((PageRow) rows.elementAt(i)).onSelect();
                } else {
                    selected = i;
                }
                break;
            }
        }
        return true;
    }
}
