/*
 * Bet picker that reports each choice to the LiengGame listener: accepting sends timeLeft with
 * false, going back sends 0 with true, and the menu sends the amount parsed from the selected
 * value.
 */
package com.mi.gameonline.main;

import java.util.Vector;

final class SelectEntryCommand extends ListMenuScreen {
    private final LiengGame listener;

    SelectEntryCommand(LiengGame listener, int id, AppContext screen, String once, String max, String time, Vector options, long min, long bet) {
        super(8, screen, once, max, time, options, min, bet);
        this.listener = listener;
    }

    public final void onAccept() {
        listener.sendBetDecision(timeLeft, false);
    }

    public final void onBack() {
        listener.sendBetDecision(0L, true);
    }

    public final void onMenu() {
        String selected = getSelectedValue();
        // The amount is the text before the first '-' (char 45), e.g. "500-1000" yields 500.
        long bet = Long.parseLong(selected.substring(0, selected.indexOf(45)));
        listener.sendBetDecision(bet, false);
    }
}
