package com.mi.gameonline.main;

/**
 * The session scene after the splash: it builds the main controller (AppContext)
 * and shows it.
 */
public final class MainMenuScreen extends Session {
    public AppContext view;

    public MainMenuScreen() {
        view = new AppContext(this);
        switchTo(view);
    }
}
