/*
 * Base form that owns three lists: components, sub-screens of which setScreen leaves one shown,
 * and a stack of modal dialogs where only the top one paints, takes input and updates. Input goes
 * to the top dialog if there is one. Otherwise it goes to visible components in insertion order,
 * then to visible sub-screens from the last registered down, stopping at the first that consumes
 * it. Each update first drains messageQueue through processMessages, then ticks either the top
 * dialog alone or the visible sub-screens and all components. The many show and close methods for
 * dialogs are plain aliases of showDialog and closeDialog.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.SelectionListener;

/**
 * The container under every form (MenuScreen): its title, its components (soft-key
 * bar, menu panel, text view), its sub-screens (only the shown ones are drawn and
 * get input), its stack of modal dialogs, and the queue of server packets it handles.
 */
public abstract class GameHandler extends GameEvent implements SelectionListener {
    protected String title;
    public String screenName;
    protected final Vector children = new Vector();
    public final Vector messageQueue = new Vector();
    /**
     * items is the same Vector object as messageQueue, so adding or clearing through either name
     * affects both.
     */
    protected final Vector items = messageQueue;
    /**
     * Sub-screens in registration order; later ones are asked for input first and painted last.
     */
    private final Vector screens = new Vector();
    /**
     * Modal dialog stack; the last element is the top and the only one painted, fed input and
     * updated.
     */
    private final Vector dialogs = new Vector();
    public boolean closable = true;

    public GameHandler(String title) {
        super(title, 0);
        this.title = title;
        this.screenName = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public final void addComponent(GameEvent component) {
        children.addElement(component);
    }

    /** Registers a sub-screen; it stays hidden until it is shown. */
    public final void addScreen(GameEvent screen) {
        // Hidden on registration, so a new sub-screen is not drawn or fed input until it is shown.
        screen.hide();
        screens.addElement(screen);
    }

    /** Hides every sub-screen. */
    public final void clearScreen() {
        for (int i = 0; i < screens.size(); i++) {
            ((GameEvent) screens.elementAt(i)).hide();
        }
    }

    public final void resetScreen() {
        clearScreen();
    }

    /** Leaves this sub-screen as the only one shown. */
    public final void setScreen(GameEvent screen) {
        for (int i = 0; i < screens.size(); i++) {
            // Compared by identity. This only hides the others and does not show the given screen.
            // A screen that was never registered here leaves every sub-screen hidden.
            if (screens.elementAt(i) != screen) {
                ((GameEvent) screens.elementAt(i)).hide();
            }
        }
    }

    public final void setCurrentScreen(GameEvent screen) {
        setScreen(screen);
    }

    public final void showDialog(MenuBase dialog) {
        // The dialog is pushed before onShow runs, so onShow already sees it on top of the stack.
        dialogs.addElement(dialog);
        dialog.onShow();
    }

    public final void show(MenuBase dialog) {
        showDialog(dialog);
    }

    public final void post(MenuBase dialog) {
        showDialog(dialog);
    }

    public final void postEvent(MenuBase dialog) {
        showDialog(dialog);
    }

    public final void dispatch(MenuBase dialog) {
        showDialog(dialog);
    }

    /** Closes the dialog on top. */
    public final void closeDialog() {
        if (!dialogs.isEmpty()) {
            // Pops only the top dialog; with none open this does nothing, so an extra close call
            // is harmless.
            dialogs.removeElementAt(dialogs.size() - 1);
        }
    }

    public final void goBack() {
        closeDialog();
    }

    public final void onBack() {
        closeDialog();
    }

    public final void closeMenu() {
        closeDialog();
    }

    public final void hideDialog() {
        closeDialog();
    }

    public final void hideWait() {
        closeDialog();
    }

    public final void hideWaitDialog() {
        closeDialog();
    }

    public final void closeOverlay() {
        closeDialog();
    }

    /** Closes every open dialog. */
    public final void clearDialogs() {
        dialogs.removeAllElements();
    }

    public final boolean isDialogShown() {
        return !dialogs.isEmpty();
    }

    /** Handles the packets in messageQueue; the queue is emptied after each frame. */
    protected void processMessages() {
    }

    public void onSelect(int id) {
    }

    /** Draws the form, its shown sub-screens, its components and the dialog on top. */
    public final void paintAll(Graphics g) {
        // The painting order sets the layering. The form comes first, then sub-screens in
        // registration order, then components from last to first so the first added lands on top.
        // The top dialog is painted last, above everything.
        paint(g);
        for (int i = 0; i < screens.size(); i++) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible()) {
                screen.paint(g);
            }
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            GameEvent child = (GameEvent) children.elementAt(i);
            if (child.isVisible()) {
                child.paint(g);
            }
        }
        if (!dialogs.isEmpty()) {
            ((MenuBase) dialogs.lastElement()).paint(g);
        }
    }

    public boolean handleKey(int key) {
        // An open dialog swallows every key even when it does not handle it, so nothing beneath
        // reacts while it is shown.
        if (!dialogs.isEmpty()) {
            ((MenuBase) dialogs.lastElement()).handleKey(key);
            return true;
        }
        // Components are asked in insertion order, the reverse of their painting order, so the one
        // drawn topmost gets the first chance.
        for (int i = 0; i < children.size(); i++) {
            GameEvent child = (GameEvent) children.elementAt(i);
            if (child.isVisible() && child.handleKey(key)) {
                return true;
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible() && screen.handleKey(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean handlePress(int x, int y) {
        // Unlike keys, the top dialog's pointer result is passed back, but components and
        // sub-screens are skipped either way.
        if (!dialogs.isEmpty()) {
            return ((MenuBase) dialogs.lastElement()).handlePress(x, y);
        }
        for (int i = 0; i < children.size(); i++) {
            GameEvent child = (GameEvent) children.elementAt(i);
            if (child.isVisible() && child.handlePress(x, y)) {
                return true;
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible() && screen.handlePress(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleDrag(int x, int y) {
        if (!dialogs.isEmpty()) {
            return ((MenuBase) dialogs.lastElement()).handleDrag(x, y);
        }
        for (int i = 0; i < children.size(); i++) {
            GameEvent child = (GameEvent) children.elementAt(i);
            if (child.isVisible() && child.handleDrag(x, y)) {
                return true;
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible() && screen.handleDrag(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleRelease(int x, int y) {
        if (!dialogs.isEmpty()) {
            return ((MenuBase) dialogs.lastElement()).handleRelease(x, y);
        }
        for (int i = 0; i < children.size(); i++) {
            GameEvent child = (GameEvent) children.elementAt(i);
            if (child.isVisible() && child.handleRelease(x, y)) {
                return true;
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible() && screen.handleRelease(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void update(long time) {
        // The queue is cleared in finally. A packet that throws in processMessages is dropped with
        // the rest of its batch rather than handled again next frame, and the exception still
        // propagates.
        if (!messageQueue.isEmpty()) {
            try {
                processMessages();
            } finally {
                messageQueue.removeAllElements();
            }
        }
        if (!dialogs.isEmpty()) {
            // a dialog holds the form: its own per-frame hook advances what must go on (bet timers)
            ((MenuBase) dialogs.lastElement()).update(time);
            // Returning here freezes sub-screens and components while a dialog is open; queued
            // packets above are still handled.
            return;
        }
        // Sub-screens update only while visible, but every component updates whatever its
        // visibility.
        for (int i = 0; i < screens.size(); i++) {
            GameEvent screen = (GameEvent) screens.elementAt(i);
            if (screen.isVisible()) {
                screen.update(time);
            }
        }
        for (int i = 0; i < children.size(); i++) {
            ((GameEvent) children.elementAt(i)).update(time);
        }
    }
}
