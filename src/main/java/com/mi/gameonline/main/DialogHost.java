package com.mi.gameonline.main;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.MessageRow;
import unnamed.Record;
import unnamed.ScreenMetrics;
import unnamed.TextInputField;
import unnamed.TextRenderer;

/**
 * The private chat window: one tab per chat partner, holding the messages (MessageRow)
 * received with 1301 (and the offline ones of 1504) and the ones sent with 1301. Left and
 * right switch tabs, up and down scroll; the input line opens for writing.
 */
public final class DialogHost extends GameEvent {
    /** A chat partner and the messages exchanged with him. */
    private static final class Tab {
        final String title;
        final long uid;
        Vector rows = new Vector();
        boolean unread;

        Tab(String title, long uid) {
            this.title = title;
            this.uid = uid;
        }
    }

    private final AppContext owner;
    private final Vector tabs = new Vector();
    private int current = -1;
    /** The input line. */
    public final TextInputField chat;
    /** Set while the input line is open. */
    public boolean visible;
    /** Set once the player closed the window at a table: new messages then only light the chat key. */
    public boolean isOpen;
    /** Set while a tab holds messages the player has not seen. */
    public boolean loading;
    /** Rows scrolled back from the latest message. */
    private int scroll;
    private int pointerY;

    public DialogHost(String name, AppContext owner) {
        super(name, 0);
        this.owner = owner;
        ScreenMetrics metrics = GameContext.getInstance().handler;
        setBounds(2, 0, metrics.getScreenWidth() - 4, metrics.getScreenHeight());
        chat = new TextInputField("chat.input", null);
        chat.setFocused(true);
        chat.setTheme(metrics);
        chat.layout(5, metrics.getRightX() - 25 - GameContext.titleHeight / 2, metrics.getScreenWidth() - 9, 30);
    }

    private Tab currentTab() {
        return current >= 0 && current < tabs.size() ? (Tab) tabs.elementAt(current) : null;
    }

    private int indexOf(long uid) {
        for (int i = 0; i < tabs.size(); i++) {
            if (((Tab) tabs.elementAt(i)).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the tab of this partner, if there is one, and opens the input line. */
    public final void setTime(long uid) {
        int i = indexOf(uid);
        if (i >= 0) {
            select(i);
        }
        visible = true;
    }

    /** Whether a tab has to be opened for this partner (none is open yet). */
    public final boolean hasTab(String title) {
        for (int i = 0; i < tabs.size(); i++) {
            if (((Tab) tabs.elementAt(i)).title.equals(title)) {
                return false;
            }
        }
        return true;
    }

    /** Opens a tab for a partner and selects it. */
    public final void addTab(String title, long uid) {
        tabs.addElement(new Tab(title, uid));
        select(tabs.size() - 1);
    }

    public final int getTabCount() {
        return tabs.size();
    }

    private void select(int index) {
        current = index;
        scroll = 0;
        Tab tab = currentTab();
        if (tab != null) {
            tab.unread = false;
        }
        loading = false;
        for (int i = 0; i < tabs.size(); i++) {
            loading |= ((Tab) tabs.elementAt(i)).unread;
        }
    }

    /** Adds a message from a partner to his tab (opened if needed). */
    public final void addMessage(long uid, String name, String text) {
        int i = indexOf(uid);
        if (i < 0) {
            tabs.addElement(new Tab(name, uid));
            i = tabs.size() - 1;
        }
        Tab tab = (Tab) tabs.elementAt(i);
        tab.rows.addElement(new MessageRow(this, message(name, text, 0)));
        if (current < 0) {
            select(i);
        } else if (i != current || !isVisible()) {
            tab.unread = true;
            loading = true;
        } else {
            scroll = 0;
        }
    }

    private static Record message(String name, String text, int avatar) {
        Record record = new Record(name, text);
        record.setCount(avatar);
        record.setTimestamp(new Date());
        return record;
    }

    /** Sends the text of the input line to the partner of the current tab (mid 1301). */
    private void send() {
        Tab tab = currentTab();
        String text = chat.getText().trim();
        if (tab == null || text.length() == 0) {
            return;
        }
        GameContext.getInstance().network.send(MessageFactory.buildSendMessage(LocalPlayer.info.id, tab.uid, text));
        tab.rows.addElement(new MessageRow(this, message(LocalPlayer.info.name, text, LocalPlayer.info.avatarId)));
        chat.setText("");
        scroll = 0;
    }

    /** The messages of the current tab. */
    public final Vector getItems() {
        Tab tab = currentTab();
        return tab == null ? new Vector() : tab.rows;
    }

    /** Replaces the messages of the current tab and goes back to the latest one. */
    public final void setItems(Vector rows) {
        Tab tab = currentTab();
        if (tab != null) {
            tab.rows = rows;
        }
        scroll = 0;
    }

    public final boolean isReady() {
        return isVisible();
    }

    /** Shows the window as the only sub-screen, with the soft keys of the reading or writing mode. */
    public final void show() {
        owner.resetMenu();
        owner.clearMenu();
        if (visible) {
            owner.addOption("Gửi", 40);
            owner.addItem("Cảm xúc", 65);
            owner.addItem("Ẩn", 21);
            owner.addItem("Đóng", 60);
            owner.addFixedItem("Xóa", 43);
        } else {
            owner.addOption("Trả lời", 59);
            owner.addFixedItem("Đóng", 60);
        }
        if (current >= 0) {
            select(current);
        }
        isOpen = false;
        super.show();
        owner.setScreen(this);
    }

    public final void refresh() {
        show();
    }

    /** Closes the window and goes back to the screen it covered. */
    public final void close() {
        hide();
        visible = false;
        isOpen = owner.connected;
        GameEvent back = owner.getStatusCallback();
        if (back != null) {
            back.fire();
        }
    }

    public final boolean handleKey(int key) {
        if (!isVisible()) {
            return false;
        }
        if (visible) {
            if (key == -5) {
                send();
                return true;
            }
            return chat.handleKey(key);
        }
        switch (key) {
        case -3:
        case Canvas.KEY_NUM4:
            if (current > 0) {
                select(current - 1);
            }
            return true;
        case -4:
        case Canvas.KEY_NUM6:
            if (current < tabs.size() - 1) {
                select(current + 1);
            }
            return true;
        case -1:
        case Canvas.KEY_NUM2:
            if (scroll < getItems().size() - 1) {
                scroll++;
            }
            return true;
        case -2:
        case Canvas.KEY_NUM8:
            if (scroll > 0) {
                scroll--;
            }
            return true;
        case -5:
        case Canvas.KEY_NUM5:
            visible = true;
            refresh();
            return true;
        }
        return false;
    }

    /** A tap on a tab selects it. */
    public final boolean handlePress(int x, int y) {
        pointerY = y;
        int top = GameContext.titleHeight + 2;
        if (y >= top && y < top + tabHeight()) {
            int left = 2;
            for (int i = firstShownTab(); i < tabs.size(); i++) {
                left += tabWidth(i) + 2;
                if (x < left) {
                    select(i);
                    break;
                }
            }
        }
        return true;
    }

    /** Dragging scrolls the messages. */
    public final boolean handleDrag(int x, int y) {
        if (y > pointerY + 10 && scroll < getItems().size() - 1) {
            scroll++;
            pointerY = y;
        } else if (y < pointerY - 10 && scroll > 0) {
            scroll--;
            pointerY = y;
        }
        return true;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    public final void update(long time) {
        if (visible) {
            chat.tick(time);
        }
    }

    private static TextRenderer tabFont() {
        return GameContext.getInstance().handler.getSmallFont();
    }

    private static int tabHeight() {
        return tabFont().getLineHeight() + 6;
    }

    private String tabTitle(int i) {
        Tab tab = (Tab) tabs.elementAt(i);
        return tab.unread ? tab.title + " *" : tab.title;
    }

    private int tabWidth(int i) {
        return tabFont().getStringWidth(tabTitle(i)) + 8;
    }

    /** The first tab drawn: the strip starts late enough for the current tab to fit. */
    private int firstShownTab() {
        int first = Math.max(current, 0);
        int used = current >= 0 ? tabWidth(current) + 2 : 0;
        while (first > 0 && used + tabWidth(first - 1) + 2 < width) {
            first--;
            used += tabWidth(first) + 2;
        }
        return first;
    }

    public final void paint(Graphics g) {
        int w = g.getClipWidth();
        int h = g.getClipHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        TextRenderer font = tabFont();
        int top = GameContext.titleHeight + tabHeight() + 6;
        int bottom = h - GameContext.titleHeight - (visible ? 36 : 4);
        Tab tab = currentTab();
        if (tab == null || tab.rows.isEmpty()) {
            font.drawString(g, "Chưa có tin nhắn", w / 2, (top + bottom) / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.setClip(0, top, w, bottom - top);
            int y = bottom;
            for (int i = tab.rows.size() - 1 - scroll; i >= 0 && y > top; i--) {
                MessageRow row = (MessageRow) tab.rows.elementAt(i);
                y -= row.measureHeight();
                row.paint(g, y);
            }
            g.setClip(0, 0, w, h);
        }
        g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        GameContext.getInstance().handler.getTitleFont().drawString(g, tab == null ? "Tin nhắn" : "Tin nhắn: " + tab.title,
                w / 2, GameContext.titleHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        int x = 2;
        int y = GameContext.titleHeight + 2;
        for (int i = firstShownTab(); i < tabs.size() && x < w; i++) {
            int tw = tabWidth(i);
            if (i == current) {
                g.setColor(0x355C79);
                g.fillRoundRect(x, y, tw, tabHeight(), 6, 6);
            } else {
                g.setColor(0xA9C8DC);
                g.drawRoundRect(x, y, tw, tabHeight(), 6, 6);
            }
            font.drawString(g, tabTitle(i), x + 4, y + tabHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            x += tw + 2;
        }
        if (visible) {
            chat.paintOverlay(g);
        }
        g.drawImage(GameContext.titleImage, 0, h, Graphics.BOTTOM | Graphics.LEFT);
    }
}
