package com.mi.gameonline.main;

import javax.microedition.lcdui.Image;

import unnamed.ListItem;
import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.Theme;

/**
 * The channels of a game ("Danh sách phòng"), filled from the 1107 reply with maxChannel;
 * the chosen channel number goes back to the server with 1107 channelId.
 */
public final class RoomListScreen extends ListScreen {
    private final AppContext owner;
    /** The three crowd icons of /room_state.png, by the channel's roomStatus. */
    private Image[] stateIcons;

    public RoomListScreen(String title, String subtitle, int type, Theme theme, AppContext owner) {
        super(title, subtitle, 4, theme.getSmallFont());
        setTheme(theme);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.owner = owner;
    }

    /** Shows an empty list; the channels follow with addChannel. */
    public final void show() {
        if (stateIcons == null) {
            try {
                Image sheet = Image.createImage("/room_state.png");
                stateIcons = new Image[3];
                for (int i = 0; i < stateIcons.length; i++) {
                    stateIcons[i] = Image.createImage(sheet, i * 10, 0, 10, 10, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clear();
        owner.resetMenu();
        owner.clearMenu();
        owner.addOption("Chọn", 18);
        owner.addFixedItem("Quay lại", 38);
        super.show();
        owner.setScreen(this);
        owner.setStatusCallback(this);
    }

    public final void onShow() {
        show();
    }

    /** Adds channel number id with its minimum bet, minimum cash and crowd state. */
    public final void addChannel(int id, String name, int minBet, int minCash, int roomStatus) {
        ListItem channel = new ListItem(id, name, "Cược: " + TextUtil.formatNumber(minBet) + GameContext.extraValue
                + " - Tiền tối thiểu: " + TextUtil.formatNumber(minCash) + GameContext.extraValue, -1);
        if (stateIcons != null && roomStatus >= 0 && roomStatus < stateIcons.length) {
            channel.icon = stateIcons[roomStatus];
        }
        addItem(channel, 4, (TextRenderer) null, (TextRenderer) null);
    }

    /** The number of the chosen channel (1-based), or 0 when the list is empty. */
    public final int getSelectedRoom() {
        ListItem2 channel = getSelectedData();
        return channel == null ? 0 : (int) channel.getId();
    }

    /** Fire on a row: enter the channel. */
    public final void onItemSelected(ListItem2 channel) {
        owner.onInput(18, "");
    }

    /** Drops the rows and the icons once the list is left; both are loaded again on the next show. */
    public final void refresh() {
        clear();
        stateIcons = null;
    }

    public final void reload() {
        refresh();
    }
}
