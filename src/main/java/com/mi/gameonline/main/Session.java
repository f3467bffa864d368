/*
 * Keeps a list of forms without duplicates, the current form, and a history of every switch, and
 * relays input, server events, frames and painting to the current form only. switchTo registers
 * the form, makes it current, appends it to history and then calls its onShow. openScreen removes
 * a form by name and, if it was current, falls back to the last one registered. Most of the other
 * methods are aliases that forward to these.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A scene of the game controller. The session scene keeps the stack of forms
 * (MenuScreen) and hands input, server packets and frames to the one shown.
 */
public class Session extends LocalPlayer {
    private final Vector forms = new Vector();
    /** The forms in the order they were shown. */
    public final Vector history = new Vector();
    private MenuScreen current;

    public final void pushScreen(MenuScreen screen) {
        // A form already in the list keeps its place, so the list holds no duplicates.
        if (!forms.contains(screen)) {
            forms.addElement(screen);
        }
    }

    public final void addForm(MenuScreen screen) {
        pushScreen(screen);
    }

    public final void push(MenuScreen screen) {
        pushScreen(screen);
    }

    public final void addScreen(MenuScreen screen) {
        pushScreen(screen);
    }

    public final void switchTo(MenuScreen screen) {
        pushScreen(screen);
        current = screen;
        // history grows on every switch, duplicates included, and nothing in this class removes
        // entries from it.
        history.addElement(screen);
        // onShow runs after current is set, so the form is already the target of input while it
        // sets itself up.
        screen.onShow();
    }

    public final void showForm(MenuScreen screen) {
        switchTo(screen);
    }

    public final void show(MenuScreen screen) {
        switchTo(screen);
    }

    public final void showScreen(MenuScreen screen) {
        switchTo(screen);
    }

    public final MenuScreen findScreen(String title) {
        // Searched from the newest end, so the most recently added form with that name wins.
        for (int i = forms.size() - 1; i >= 0; i--) {
            MenuScreen screen = (MenuScreen) forms.elementAt(i);
            if (title.equals(screen.screenName)) {
                return screen;
            }
        }
        return null;
    }

    public final MenuScreen find(String title) {
        return findScreen(title);
    }

    /** Takes the form with this title off the stack; the one below it becomes current. */
    public final void openScreen(String title) {
        MenuScreen screen = findScreen(title);
        if (screen != null) {
            forms.removeElement(screen);
            if (screen == current) {
                // Falls back to the last form in the list, which is the most recently added one
                // and not necessarily the one shown before.
                current = forms.isEmpty() ? null : (MenuScreen) forms.lastElement();
            }
        }
    }

    public final void open(String title) {
        openScreen(title);
    }

    public final MenuScreen currentScreen() {
        return current;
    }

    public final MenuScreen getCurrentScreen() {
        return current;
    }

    public void show() {
    }

    public void hide() {
    }

    public void keyPressed(int keyCode) {
        if (current != null) {
            current.handleKey(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        if (current != null) {
            current.handlePress(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (current != null) {
            current.handleDrag(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (current != null) {
            current.handleRelease(x, y);
        }
    }

    public void processEvents(Vector events) {
        if (current != null) {
            for (int i = 0; i < events.size(); i++) {
                // Events are only queued on the current form; when there is no current form they
                // are dropped.
                current.messageQueue.addElement(events.elementAt(i));
            }
        }
    }

    public void update(long time) {
        if (current != null) {
            current.update(time);
        }
    }

    public void paint(Graphics g) {
        if (current != null) {
            current.paintAll(g);
        }
    }
}
