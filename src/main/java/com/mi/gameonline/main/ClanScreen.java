package com.mi.gameonline.main;

import java.util.Vector;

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
        if (this.items.size() == this.maxLevel) {
            this.view.addCommand("Trang sau", 148);
        }
        this.view.addFixedCommand("Quay lại", 44);
        this.setTitle("Bang hội (trang: " + (this.level + 1) + ")");
    }

    @Override
    public final void moveSelection(boolean down) {
        Vector vector = this.items;
        synchronized (vector) {
            if (down) {
                int n = this.items.size();
                if (this.selected < n - 1) {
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
        Vector vector = this.items;
        synchronized (vector) {
            this.paintBackground(g, x, y, 0);
            int cur = y + this.gap + GameScreen.titleHeight;
            int n5 = (this.getSelectedItem() == null ? 0 : this.getSelectedItem().getPosition()) + this.gap;
            int n6 = this.items.size();
            int n7 = 100;
            int n9 = 100;
            boolean bl = false;
            int n10 = y;
            int n11 = x;
            Graphics g2 = g;
            int h = height;
            int n13 = n5;
            n5 = cur;
            cur = n13;
            for (int i = this.firstVisible; i < n6; ++i) {
                EntryView item = this.getItem(this.selected);
                int n14 = this.getItemHeight();
                if ((cur += n14 + this.gap) + this.gap <= h - 2 * GameScreen.titleHeight) continue;
                this.visibleCount = i - this.firstVisible + 1;
                break;
            }
            if (this.visibleCount == 0 && n6 > 0) {
                this.visibleCount = n6;
            }
            int n16 = 0;
            int refWindowShiftY = this.visibleCount;
            if (this.scrollState == 2) {
                ++refWindowShiftY;
            } else if (this.scrollState == 1) {
                --n16;
            }
            int n17 = n16;
            while (n17 < refWindowShiftY) {
                n5 += this.gap;
                if (n17 + this.firstVisible == this.selected) {
                    if (n17 == n16) {
                        this.paintPanel(g, x, n5 + 2, this.getWidth2(), this.getItemHeight() + 5);
                    } else {
                        this.paintPanel(g, x, n5 + 6, this.getWidth2(), this.getItemHeight());
                    }
                } else if (n17 != n16) {
                    g.setColor(7047068);
                }
                EntryView item = this.getItem(n17 + this.firstVisible);
                ListItem2 item2 = item.getEntry();
                ProfileRecord info = item2.entity;
                Image image = null;
                int n18 = 10;
                try {
                    image = GameScreen.getAvatar(info.getScore());
                } catch (Exception e) {
                    image = GameScreen.homeSmallImage;
                }
                int n20 = image.getWidth();
                g.drawImage(image, x + 2, n5 + image.getHeight() / 2, 20);
                this.nameFont.drawString(g, "[" + info.getNote() + "] " + info.getPlayerName(), x + n20 + 15, n5 + n18, 20);
                n5 += this.labelFont.getLineHeight() + n18;
                this.labelFont.drawString(g, "Bang chủ: ", x + n20 + 15, n5 + 1, 20);
                this.valueFont.drawString(g, info.getTitle(), x + n20 + 15 + this.labelFont.stringWidth("Bang chủ: "), n5 + 1, 20);
                n5 += this.labelFont.getLineHeight();
                this.labelFont.drawString(g, "Cấp độ: ", x + n20 + 15, n5 + 1, 20);
                this.valueFont.drawString(g, "" + info.getLevel(), x + n20 + 15 + this.labelFont.stringWidth("Cấp độ: "), n5 + 1, 20);
                n5 += this.labelFont.getLineHeight();
                this.labelFont.drawString(g, "Quỹ bang: ", x + n20 + 15, n5 + 1, 20);
                this.valueFont.drawString(g, "" + TextUtil.formatNumber(info.getCreatedAt()) + GameScreen.extraValue, x + n20 + 15 + this.labelFont.stringWidth("Quỹ bang: "), n5 + 1, 20);
                g.setColor(7047068);
                cur = (n5 += this.labelFont.getLineHeight());
                g.drawLine(x - 1, cur + 5, this.getWidth2() + 1, cur + 5);
                ++n17;
                n5 = cur;
            }
            if (n6 > 0) {
                this.paintScrollBar(g, x, y, 0, this.visibleCount * 100 / n6, this.firstVisible * 100 / n6);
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
