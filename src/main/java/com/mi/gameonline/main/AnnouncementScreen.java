package com.mi.gameonline.main;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageData;
import unnamed.MessageFactory;
import unnamed.Theme;

/**
 * The announcements ("Thông báo"): the list comes with 1611, a read one is reported with
 * 1611 announce_id and opens in the "Thông báo" form.
 */
public final class AnnouncementScreen extends ListScreen {
    private final AppContext owner;
    /** The announcement being read. */
    public MessageData notices;

    public AnnouncementScreen(String title, String subtitle, int type, Theme theme, AppContext owner) {
        super(title, subtitle, 4, theme.getSmallFont());
        setTheme(theme);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.owner = owner;
    }

    /** Shows the screen and asks for the announcements. */
    public final void show() {
        clear();
        owner.resetMenu();
        owner.clearMenu();
        owner.addOption("Xem", 189);
        owner.addFixedItem("Quay lại", 44);
        owner.showPleaseWait();
        GameContext.getInstance().network.send(MessageFactory.buildVerifyCp(GameContext.partnerCode, LocalPlayer.info.id));
        super.show();
        owner.setScreen(this);
        owner.setStatusCallback(this);
    }

    /** Takes the chosen announcement as the one to read, and tells the server it was read. */
    public final void markRead() {
        ListItem2 row = getSelectedData();
        if (row == null) {
            return;
        }
        notices = row.item;
        if (!notices.isHighlighted) {
            notices.isHighlighted = true;
            row.icon = null;
            GameContext.getInstance().network.send(MessageFactory.buildAnnounceRead(LocalPlayer.info.id, notices.imageIndex));
        }
    }

    /** Adds an announcement; the second line is its date, unread ones carry the "new" badge. */
    public final void addItem(ListItem2 row, int align, int width, int height) {
        MessageData data = row.item;
        row.setSubLabel(data.time != null ? data.time : "");
        if (!data.isHighlighted) {
            row.icon = GameContext.newBadgeImage;
        }
        super.addItem(row, align, width, height);
    }

    /** Fire on a row: read it. */
    public final void onItemSelected(ListItem2 row) {
        owner.onInput(189, "");
    }
}
