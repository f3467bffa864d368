/*
 * Shows a server-fetched list one page of ten entries at a time. onShow resets the soft keys and
 * requests the page at pageIndex. nextPage and previousPage move the index and request again, and
 * refresh rebuilds the soft keys once a page has filled items. records must be set through
 * setRecords or setGuild before any request, because reloadPage reads its record time.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.ProfileRecord;
import unnamed.Theme;

public final class PagedListScreen extends BaseScreen {
    private ProfileRecord records;
    private AppContext controller;
    /**
     * Zero-based page number; the title shows it plus one.
     */
    public int pageIndex;
    private int pageSize;

    public PagedListScreen(String screenTitle, String subtitle, int dir, Theme theme, AppContext controller) {
        super(screenTitle, subtitle, theme.getSmallFont());
        pageIndex = 0;
        pageSize = 10;
        setTheme(theme);
        setBounds(0, 0, GameScreen.getInstance().handler.getWidth(), GameScreen.getInstance().handler.getHeight());
        this.controller = controller;
    }

    public final void setRecords(ProfileRecord records) {
        this.records = records;
    }

    public final void rebuildMenu() {
        controller.clearCenterCommands();
        controller.clearRightCommands();
        controller.clearLeftCommands();
        controller.addRightCommand("Viết bài", 181);
        if (pageIndex > 0) {
            controller.addLeftCommand("Trang trước", 147);
        }
        // A full page means more may follow, so a shorter page hides the next-page key.
        if (items.size() == pageSize) {
            controller.addLeftCommand("Trang sau", 148);
        }
        controller.addBackCommand("Quay lại", 15);
        setTitle(new StringBuffer().append("Tường bang (trang: ").append(pageIndex + 1).append(")").toString());
    }

    public final void paintList(Graphics canvas) {
        super.paintList(canvas);
        controller.paintNotice(canvas);
    }

    public final void onShow() {
        controller.resetCommands();
        rebuildMenu();
        reloadPage();
        super.onShow();
        controller.setStatusCallback(this);
    }

    public final void nextPage() {
        pageIndex++;
        reloadPage();
    }

    /**
     * The previous-page key is offered only when pageIndex > 0, and a call from page 0 sends no
     * request.
     */
    public final void previousPage() {
        pageIndex--;
        if (pageIndex >= 0) {
            reloadPage();
        }
        if (pageIndex < 0) {
            return;
        }
    }

    private void reloadPage() {
        controller.showPleaseWait();
        // The offset is pageIndex times pageSize, e.g. page 2 asks for 10 entries starting at
        // entry 20.
        Packet packet = MessageFactory.buildClanRanking(records.getRecordTime(), pageIndex * pageSize, pageSize);
        GameScreen.getInstance().network.send(packet);
    }

    public final void show() {
        onShow();
    }

    /** Rebuilds the soft keys once a page has arrived. */
    public final void refresh() {
        rebuildMenu();
    }

    public final void prevPage() {
        previousPage();
    }

    public final void setGuild(ProfileRecord guild) {
        setRecords(guild);
    }

    public final void open() {
        onShow();
    }
}
