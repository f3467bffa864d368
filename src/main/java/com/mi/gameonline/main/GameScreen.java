package com.mi.gameonline.main;

/**
 * The name under which most files reach the controller's statics
 * (GameScreen.getInstance(), GameScreen.titleHeight...): they are GameContext's.
 */
public final class GameScreen extends GameContext {
    private GameScreen() {
        super(null);
    }
}
