package com.mi.gameonline.main;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.MessageFactory;
import unnamed.Theme;

/**
 * The rankings ("Danh sách TOP"): richest (1207), best players (1208) and most games
 * played (1209); the rows come from the reply, a chosen player's profile is asked with 1210.
 */
public final class TopListScreen extends ListScreen {
    private final AppContext owner;

    public TopListScreen(String title, String subtitle, int type, Theme theme, AppContext owner) {
        super(title, subtitle, 4, theme.getSmallFont());
        setTheme(theme);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.owner = owner;
    }

    public final void show() {
        owner.resetMenu();
        owner.clearMenu();
        owner.addOption("Xem", 31);
        owner.buildTopMenu();
        owner.addFixedItem("Quay lại", 44);
        super.show();
        owner.setScreen(this);
        owner.setStatusCallback(this);
    }

    /** Opens the screen on the given ranking. */
    public final void sendCommand(int mid) {
        show();
        requestList(mid);
    }

    /** Asks for a ranking: 1207 richest, 1208 best players, 1209 most games played. */
    public final void requestList(int mid) {
        if (mid == 1208) {
            setTitle("TOP cao thủ");
        } else if (mid == 1209) {
            setTitle("TOP chơi nhiều");
        } else {
            setTitle("TOP đại gia");
        }
        GameContext.getInstance().network.send(MessageFactory.buildByMid(mid));
    }

    /** Fire on a row: the player's profile. */
    public final void onItemSelected(ListItem2 player) {
        owner.showPleaseWait();
        GameContext.getInstance().network.send(MessageFactory.buildUserInfo(player.getId()));
    }
}
