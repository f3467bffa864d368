package com.mi.gameonline.main;

/**
 * The "please wait" dialog: a message and a cancel key that runs execute().
 */
public abstract class ActionItem extends MenuBase {

    public ActionItem(int kind, GameHandler parent, String message, boolean cancelable) {
        super(kind, parent);
        if (cancelable) {
            addItem(0, "Hủy", true);
        }
        addText(message, GameContext.getInstance().handler.getNormalFont(), 0, 1);
    }

    public abstract void execute();

    public void onShow() {
    }

    public final void addCoins(long time) {
    }

    public final void handleCommand(int command, String text) {
        if (command == 0) {
            execute();
        }
    }
}
