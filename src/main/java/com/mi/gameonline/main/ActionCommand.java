/*
 * Builds a two-choice dialog on MenuBase where item 0 carries the ok label and item 1 the cancel
 * label, and handleCommand routes the chosen id to execute or onCancel.
 */
package com.mi.gameonline.main;

/**
 * The yes/no confirmation dialog: execute() on the left key, onCancel() on the right.
 */
public abstract class ActionCommand extends MenuBase {

    public ActionCommand(int kind, GameHandler parent, String message, String okLabel, String cancelLabel) {
        super(kind, parent);
        addItem(0, okLabel, false);
        addItem(1, cancelLabel, true);
        addText(message, GameContext.getInstance().handler.getNormalFont(), 0, 1);
    }

    public abstract void execute();

    public abstract void onCancel();

    public final void onShow() {
    }

    public final void addCoins(long time) {
    }

    /**
     * Any command id other than 0 or 1 is ignored, so neither hook runs.
     */
    public final void handleCommand(int command, String text) {
        if (command == 0) {
            execute();
        } else if (command == 1) {
            onCancel();
        }
    }
}
