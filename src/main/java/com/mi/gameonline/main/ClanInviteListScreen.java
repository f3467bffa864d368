package com.mi.gameonline.main;

import unnamed.ListItem;
import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.ProfileRecord;
import unnamed.Theme;

/**
 * Clan letters (mid 1700): the invitations the player got (cmd 16), the applications the
 * player sent (cmd 11), or, for a clan leader, the applications to the clan (cmd 17).
 * Invitations and applications are answered with cmd 4 (action 0 accept, 1 refuse).
 */
public final class ClanInviteListScreen extends ListScreen {
    private final AppContext owner;
    /** Set for a clan leader looking at the applications to the clan. */
    private static boolean leaderMode;
    /** Set for the applications the player sent. */
    private static boolean sentMode;
    public int page = 0;
    private final int pageSize = 10;

    public ClanInviteListScreen(String title, String subtitle, int type, Theme theme, AppContext owner) {
        super(title, subtitle, 4, theme.getSmallFont());
        setTheme(theme);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.owner = owner;
    }

    /** Chooses between the applications to the player's clan (true) and the player's own letters. */
    public static void setConnected(boolean leader) {
        leaderMode = leader;
        sentMode = false;
    }

    public static boolean isConnected() {
        return leaderMode;
    }

    /** Shows the applications the player sent instead of the invitations received. */
    public final void setInviteMode(boolean sent) {
        sentMode = sent;
    }

    /** Shows the screen and asks for the current page of letters. */
    public final void show() {
        if (leaderMode) {
            setTitle("Đơn xin nhập bang (trang: " + (page + 1) + ")");
        } else if (sentMode) {
            setTitle("Thư đã gửi (trang: " + (page + 1) + ")");
        } else {
            setTitle("Thư mời nhập bang (trang: " + (page + 1) + ")");
        }
        buildMenu(true);
        owner.showPleaseWait();
        int cmd = leaderMode ? 17 : sentMode ? 11 : 16;
        GameContext.getInstance().network.send(MessageFactory.buildClanCommand(cmd, LocalPlayer.info.id, page * pageSize, pageSize));
        super.show();
        owner.setScreen(this);
        owner.setStatusCallback(this);
    }

    public final void buildMenu(boolean empty) {
        owner.resetMenu();
        owner.clearMenu();
        if (!empty) {
            owner.addOption("Xem", 165);
            if (sentMode) {
                owner.addItem("Gửi lại đơn", 177);
            } else {
                owner.addItem("Đồng ý", 164);
                owner.addItem("Từ chối", 166);
            }
        }
        if (page > 0) {
            owner.addItem("Trang trước", 163);
        }
        if (getItemCount() == pageSize) {
            owner.addItem("Trang sau", 167);
        }
        owner.addFixedItem("Quay lại", 162);
    }

    /** Adds a letter: the clan (or the applicant) and the letter's text and date. */
    public final void addItem(ListItem2 row, int align, int width, int height) {
        ProfileRecord letter = row.entity;
        super.addItem(new ListItem(letter.getRecordTime(), letter.getPlayerName(),
                letter.getMapName() + " (" + letter.getFormattedDate() + ")", -1), align, width, height);
    }

    /** Id of the clan, or of the applicant for a leader, on the chosen row; 0 if none. */
    private long selectedId() {
        ListItem2 row = getSelectedData();
        return row == null ? 0L : row.getId();
    }

    /** Accepts the chosen invitation (the clan then opens) or application. */
    public final void accept() {
        answer(0);
    }

    public final void decline() {
        answer(1);
    }

    private void answer(int action) {
        long id = selectedId();
        if (id == 0L) {
            return;
        }
        owner.showPleaseWait();
        Packet packet;
        if (leaderMode) {
            packet = MessageFactory.buildClanAction(action, id, LocalPlayer.info.clanId);
        } else {
            if (action == 0) {
                GameContext.pendingClanId = id;
            }
            packet = MessageFactory.buildClanAction(action, LocalPlayer.info.id, id);
        }
        GameContext.getInstance().network.send(packet);
    }

    /** Opens the chosen clan, or the applicant's profile for a leader. */
    public final void selectItem() {
        long id = selectedId();
        if (id == 0L) {
            return;
        }
        owner.showPleaseWait();
        if (leaderMode) {
            GameContext.getInstance().network.send(MessageFactory.buildUserInfo(id));
        } else {
            GuildInfoScreen.transferMode = !sentMode;
            GameContext.getInstance().network.send(MessageFactory.buildClanInfo(id));
        }
    }

    /** Sends the application to the chosen clan again (cmd 5). */
    public final void sendInvitation() {
        long id = selectedId();
        if (id != 0L) {
            owner.showPleaseWait();
            GameContext.getInstance().network.send(MessageFactory.buildClanJoin(LocalPlayer.info.id, id));
        }
    }

    /** Next page. */
    public final void loadMore() {
        page++;
        show();
    }

    /** Previous page. */
    public final void manage() {
        if (page > 0) {
            page--;
            show();
        }
    }

    public final void onItemSelected(ListItem2 row) {
        selectItem();
    }
}
