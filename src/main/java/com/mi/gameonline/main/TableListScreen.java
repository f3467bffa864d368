package com.mi.gameonline.main;

import javax.microedition.lcdui.Image;

import unnamed.ListItem;
import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.Theme;
import unnamed.TreeNode;

/**
 * The tables of a channel ("Danh sách bàn"): one row per table of the channel (1107
 * maxRoom), filled from the 1201 table list; the chosen one is joined with 1105.
 */
public final class TableListScreen extends ListScreen {
    private final AppContext owner;
    /** Number of tables of the channel. */
    public int maxRoom;

    public TableListScreen(String title, String subtitle, int type, Theme theme, AppContext owner) {
        super(title, subtitle, 4, theme.getSmallFont());
        setTheme(theme);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.owner = owner;
    }

    /** Asks for the tables whose level lies between min and max (mid 1201). */
    public static void requestTables(int min, int max) {
        GameContext.getInstance().network.send(MessageFactory.buildRankList(max, 0, 20, min));
    }

    /** Shows the list and asks for the tables of the chosen level range. */
    public final void show() {
        clear();
        buildMenu(true);
        requestTables(owner.chargeMin, AppContext.chargeMax);
        super.show();
        owner.setScreen(this);
        owner.setStatusCallback(this);
    }

    public final void onShow() {
        show();
    }

    public final void open() {
        show();
    }

    public final void reloadPage() {
        show();
    }

    public final void buildMenu(boolean empty) {
        owner.resetMenu();
        owner.clearMenu();
        if (!empty) {
            owner.addOption("Vào bàn", 137);
        }
        owner.addItem("Tạo bàn", 139);
        int gameId = GameContext.getInstance().gameId;
        if (gameId == 3 || gameId == 4 || gameId == 5) {
            owner.addItem("Chơi nhanh", 57);
        }
        owner.addItem("Cập nhật", 22);
        TreeNode filter = owner.addItem("Lọc theo cấp", -1);
        filter.addChild("Cùng cấp với bạn", 23);
        filter.addChild("Cấp 0 - 5", 24);
        filter.addChild("Cấp 6 - 9", 25);
        filter.addChild("Cấp 10 - 15", 26);
        owner.addItem("Tìm bàn", 27);
        owner.addFixedItem("Quay lại", 138);
    }

    /** A table list has arrived: the tables it did not name are shown empty. */
    public final void setEmpty(boolean empty) {
        fillTo(maxRoom);
        owner.hideWaitDialog();
        buildMenu(getItemCount() == 0);
    }

    /** Puts a table on its row (the table number less one). */
    public final void setItem(int index, ListItem2 room, int align, int width, int height) {
        fillTo(index + 1);
        describe(room, index);
        setItemAt(index, room, align, (TextRenderer) null, (TextRenderer) null);
    }

    private void fillTo(int count) {
        for (int i = getItemCount(); i < count; i++) {
            ListItem table = new ListItem(0L, "", "", -1);
            describe(table, i);
            addItem(table, 4, (TextRenderer) null, (TextRenderer) null);
        }
    }

    /** Writes the row text: number, seats, stake, state and owner; the icon shows the seats taken. */
    private static void describe(ListItem2 room, int index) {
        room.setText((room.getLabel() != null && room.getLabel().length() > 0 ? " - " : "") + "Bàn " + (index + 1));
        StringBuffer line = new StringBuffer();
        if (room.getCapacity() > 0) {
            line.append(room.getPlayerCount()).append('/').append(room.getCapacity()).append(" người");
        } else {
            line.append("Bàn trống");
        }
        if (room.getMinBet() > 0) {
            line.append(" - Cược: ").append(TextUtil.formatNumber(room.getMinBet())).append(GameContext.extraValue);
        }
        if (room.selected) {
            line.append(" - Đang chơi");
        }
        if (room.getOwner() != null && room.getOwner().length() > 0) {
            line.append(" - ").append(room.getOwner());
        }
        room.setSubLabel(line.toString());
        Image[] icons = GameContext.tableImages;
        room.icon = icons[Math.min(room.getPlayerCount(), icons.length - 1)];
    }

    /** Sits down at the chosen table (mid 1105, seat = table number). */
    public final void joinSelected() {
        ListItem2 room = getSelectedData();
        if (room != null) {
            owner.startMatch(room.getId(), selected + 1);
        }
    }

    /** Fire on a row: the same checks as the "Vào bàn" command. */
    public final void onItemSelected(ListItem2 room) {
        owner.onInput(137, "");
    }

    /** Drops the rows once a table is entered; they are asked again on the next show. */
    public final void refresh() {
        clear();
    }

    public final void reload() {
        refresh();
    }

    public final void onItemAction() {
        refresh();
    }

    public final void showRooms() {
        refresh();
    }
}
