/*
 * Shows a paged list of clans and the clan menu around it. Whenever the screen is shown or the
 * page changes, onLevelChanged requests maxLevel rows starting at level * maxLevel, and paintList
 * draws the rows held in the inherited items list. buildMenu rebuilds every soft command from
 * scratch, choosing them by whether the player has a clan, whether the list is empty and which
 * page is shown. moveSelection and paintList share selected, firstVisible, visibleCount and
 * scrollState and both lock items, so a selection move never interleaves with a repaint. Each
 * request method shows a wait indicator before sending one clan packet.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.EntryView;
import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.ProfileRecord;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.Theme;

public final class ClanScreen extends ListScreen {
    private final AppContext view;
    /**
     * The fonts come from the GameScreen singleton while the object is built, so
     * GameScreen.getInstance() and its handler must already exist before a ClanScreen is
     * constructed.
     */
    private TextRenderer nameFont = GameScreen.getInstance().handler.getLargeFont();
    private TextRenderer labelFont = GameScreen.getInstance().handler.getNormalFont();
    private TextRenderer valueFont = GameScreen.getInstance().handler.getMediumFont();

    public ClanScreen(String title, String subtitle, int type, Theme theme, AppContext view) {
        super(title, subtitle, 4, theme.getSmallFont());
        this.setTheme(theme);
        this.layout(0, 0, GameScreen.getInstance().handler.getScreenWidth(), GameScreen.getInstance().handler.getScreenHeight());
        this.view = view;
        this.gap = 0;
    }

    @Override
    public final void buildMenu(boolean isNull) {
        System.out.println("isNull: " + isNull);
        this.view.clearCommands();
        this.view.clearItems();
        this.view.clearOptions();
        // A clanId of 0 means no clan: only then are the create, invitation and sent-invitation
        // commands offered, plus joining when isNull is false; a member gets a single command for
        // the own clan instead.
        if (Session.player.clanId == 0L) {
            if (!isNull) {
                this.view.addCommand("Nhập bang", 159);
            }
            this.view.addCommand("Tạo bang mới", 156);
            this.view.addCommand("Thư mời nhập bang", 169);
            this.view.addCommand("Thư đã gửi", 176);
        } else {
            this.view.addCommand("Bang của bạn", 157);
        }
        this.view.addCommand("Giới thiệu", 160);
        if (!isNull) {
            this.view.addOption("Xem", 158);
        }
        if (this.level > 0) {
            this.view.addCommand("Trang trước", 147);
        }
        // The next-page command appears only when the page came back full: with maxLevel 10, ten
        // rows show it and seven rows do not.
        if (this.items.size() == this.maxLevel) {
            this.view.addCommand("Trang sau", 148);
        }
        this.view.addFixedCommand("Quay lại", 44);
        this.setTitle("Bang hội (trang: " + (this.level + 1) + ")");
    }

    @Override
    public final void moveSelection(boolean down) {
        synchronized (this.items) {
            if (down) {
                int n = this.items.size();
                if (this.selected < n - 1) {
                    // The window scrolls as the selection leaves the second-to-last counted row,
                    // because the last counted row may reach past the list area: with firstVisible
                    // 0 and visibleCount 5, moving down from row 3 sets firstVisible to 1 and
                    // selects row 4.
                    if (this.selected == this.firstVisible + this.visibleCount - 2) {
                        ++this.firstVisible;
                        this.setScrollState(1);
                    }
                    ++this.selected;
                } else {
                    this.selected = 0;
                    this.firstVisible = 0;
                    this.setScrollState(3);
                }
            } else if (this.selected > 0) {
                if (this.selected == this.firstVisible) {
                    this.setScrollState(2);
                    --this.firstVisible;
                }
                --this.selected;
            } else {
                // Wrapping upward puts the last row at the bottom of the window: 12 items and 4
                // visible rows give selected 11 and firstVisible 8.
                this.selected = this.getItemCount() - 1;
                this.firstVisible = this.selected - this.getVisibleRows() + 1;
                this.setScrollState(4);
            }
        }
    }

    public final void requestClanInfo() {
        GuildInfoScreen.transferMode = false;
        this.view.showPleaseWait();
        GameScreen.getInstance().network.send(MessageFactory.buildClanInfo(Session.player.clanId));
    }

    public final void requestSelectedMember() {
        this.view.showPleaseWait();
        // The selected row's getRecordTime() value is sent as the clan id, so a row must be
        // selected when this runs.
        ListItem2 item = this.getSelectedEntry();
        long buddyId = item.entity.getRecordTime();
        GameScreen.getInstance().network.send(MessageFactory.buildClanInfo(buddyId));
    }

    public final void requestClan(long clanId) {
        this.view.showPleaseWait();
        GameScreen.getInstance().network.send(MessageFactory.buildClanInfo(clanId));
    }

    public final void requestJoinMember() {
        this.view.showPleaseWait();
        ListItem2 item = this.getSelectedEntry();
        long buddyId = item.entity.getRecordTime();
        GameScreen.getInstance().network.send(MessageFactory.buildClanJoin(Session.player.id, buddyId));
    }

    @Override
    public final void paintPanel(Graphics g, int x, int y, int rw, int rh) {
        g.setColor(53, 92, 121);
        g.fillRect(x - 1, y, rw + 2, rh);
    }

    @Override
    public final int getItemHeight() {
        return 73;
    }

    @Override
    public final void paintBackground(Graphics g, int n, int n2, int n3) {
        super.paintBackground(g, n, n2, n3);
        g.setColor(1, 51, 86);
        g.fillRect(0, GameScreen.titleHeight + 1, g.getClipWidth(), g.getClipHeight());
    }

    @Override
    protected final void paintList(Graphics g, int x, int y, int width) {
        synchronized (this.items) {
            this.paintBackground(g, x, y, 0);
            int rowY = y + this.gap + GameScreen.titleHeight;
            int cur = (this.getSelectedItem() == null ? 0 : this.getSelectedItem().getPosition()) + this.gap;
            int count = this.items.size();
            for (int i = this.firstVisible; i < count; ++i) {
                // Counts rows from firstVisible until one ends past height minus two title
                // heights, and includes that row: height 320, titleHeight 20, gap 0 and position 0
                // give a limit of 280, cur reaches 73, 146, 219 and 292, so visibleCount is 4.
                if ((cur += this.getItemHeight() + this.gap) + this.gap <= height - 2 * GameScreen.titleHeight) continue;
                this.visibleCount = i - this.firstVisible + 1;
                break;
            }
            // If every row fits, the loop never sets visibleCount, so it keeps its earlier value
            // unless that value is 0.
            if (this.visibleCount == 0 && count > 0) {
                this.visibleCount = count;
            }
            int first = 0;
            int last = this.visibleCount;
            // During a one-row move an extra row is painted: one below the window after moving up,
            // and one above it, at firstVisible - 1, after moving down.
            if (this.scrollState == 2) {
                ++last;
            } else if (this.scrollState == 1) {
                --first;
            }
            int row = first;
            while (row < last) {
                rowY += this.gap;
                if (row + this.firstVisible == this.selected) {
                    if (row == first) {
                        this.paintPanel(g, x, rowY + 2, this.getWidth2(), this.getItemHeight() + 5);
                    } else {
                        this.paintPanel(g, x, rowY + 6, this.getWidth2(), this.getItemHeight());
                    }
                } else if (row != first) {
                    g.setColor(7047068);
                }
                EntryView item = this.getItem(row + this.firstVisible);
                ListItem2 item2 = item.getEntry();
                ProfileRecord info = item2.entity;
                Image image = null;
                int nameOffset = 10;
                try {
                    image = GameScreen.getAvatar(info.getScore());
                } catch (Exception e) {
                    image = GameScreen.homeSmallImage;
                }
                int avatarWidth = image.getWidth();
                g.drawImage(image, x + 2, rowY + image.getHeight() / 2, 20);
                this.nameFont.drawString(g, "[" + info.getNote() + "] " + info.getPlayerName(), x + avatarWidth + 15, rowY + nameOffset, 20);
                rowY += this.labelFont.getLineHeight() + nameOffset;
                this.labelFont.drawString(g, "Bang chủ: ", x + avatarWidth + 15, rowY + 1, 20);
                this.valueFont.drawString(g, info.getTitle(), x + avatarWidth + 15 + this.labelFont.stringWidth("Bang chủ: "), rowY + 1, 20);
                rowY += this.labelFont.getLineHeight();
                this.labelFont.drawString(g, "Cấp độ: ", x + avatarWidth + 15, rowY + 1, 20);
                this.valueFont.drawString(g, "" + info.getLevel(), x + avatarWidth + 15 + this.labelFont.stringWidth("Cấp độ: "), rowY + 1, 20);
                rowY += this.labelFont.getLineHeight();
                this.labelFont.drawString(g, "Quỹ bang: ", x + avatarWidth + 15, rowY + 1, 20);
                this.valueFont.drawString(g, "" + TextUtil.formatNumber(info.getCreatedAt()) + GameScreen.extraValue, x + avatarWidth + 15 + this.labelFont.stringWidth("Quỹ bang: "), rowY + 1, 20);
                g.setColor(7047068);
                // Each drawn row advances by nameOffset plus four label line heights rather than
                // by getItemHeight; the separator sits 5 pixels below its last line.
                cur = (rowY += this.labelFont.getLineHeight());
                g.drawLine(x - 1, cur + 5, this.getWidth2() + 1, cur + 5);
                ++row;
                rowY = cur;
            }
            if (count > 0) {
                // Scrollbar size and offset are percentages of the item count: 20 items, 4 visible
                // and firstVisible 8 give 20 and 40; the count > 0 check avoids dividing by zero.
                this.paintScrollBar(g, x, y, 0, this.visibleCount * 100 / count, this.firstVisible * 100 / count);
                if (GameScreen.getInstance().supportsPointerEvents()) {
                    g.drawImage(GameScreen.arrowImage, GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImage.getWidth() - 2, GameScreen.titleHeight + 2, 20);
                    g.drawImage(GameScreen.arrowImageFlipped, GameScreen.getInstance().handler.getScreenWidth() - GameScreen.arrowImageFlipped.getWidth() - 2, g.getClipHeight() - GameScreen.titleHeight - 2, 36);
                }
            }
            return;
        }
    }

    @Override
    public final void onItemSelected(ListItem2 item) {
    }

    @Override
    public final void showScreen() {
        System.out.println("clan Screen show!");
        this.view.clearBubble();
        this.onLevelChanged();
        super.showScreen();
        this.view.setStatusCallback(this);
    }

    @Override
    public final void onLevelChanged() {
        this.view.showLoading("Xin chờ...");
        try {
            new MessageFactory();
            Packet packet = MessageFactory.buildClanHistory(12, this.level * this.maxLevel, this.maxLevel);
            GameScreen.getInstance().network.send(packet);
        } catch (Throwable e) {
        }
    }

    public final void show() {
        showScreen();
        this.view.setScreen(this); // the only screen shown: the clan info left under it took the keys
    }

    /**
     * openManage, goBack, selectItem and showClan only forward: the own clan's info, the selected
     * row's clan info, a join request for the selected row, and a given clan's info.
     */
    public final void openManage() {
        requestClanInfo();
    }

    public final void goBack() {
        requestSelectedMember();
    }

    public final void selectItem() {
        requestJoinMember();
    }

    public final void showClan(long clanId) {
        requestClan(clanId);
    }

    /** Opens the info of the given clan (after creating or editing it). */
    public final void setClanId(long clanId) {
        requestClan(clanId);
    }

    /** After the intro was edited (clan cmd 1): the own clan's info again, with the new intro. */
    public final void reload() {
        requestClanInfo();
    }
}
