package com.mi.gameonline.main;

/** The result of a Cờ Tướng match ("Bạn đã thắng!", "Hòa ván!"...): closing it brings the table's keys back. */
final class ResultCommand extends DialogBase {
    private final AppContext game;

    ResultCommand(AppContext g, int id, GameHandler h, String title) {
        super(1, h, title);
        game = g;
    }

    public final void onAction() {
        game.goBack();
        game.caroGame.show();
    }
}
