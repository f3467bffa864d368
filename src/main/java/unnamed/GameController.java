/*
 * Forwards the game loop's input, update and paint calls to whichever Session is current. Any
 * Throwable from an input handler is printed and swallowed. Events passed to accept are queued in
 * a Vector under its own lock and handed to the scene at the start of the next update, then
 * cleared. setScreen hides the old scene and shows the new one, and start shows the scene, puts
 * gameState on the display and starts it. stop and pause hide the scene and clear
 * gameState.running, and stop and destroy also ask the network client to stop.
 */
package unnamed;

import com.mi.gameonline.main.AppContext;
import com.mi.gameonline.main.Session;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameController implements ListCallback {
    private Session currentScene;
    public MIDlet midlet;
    public GameState gameState;
    public AppContext resources;

    public final void onKeyDown(int keyCode) {
        try {
            if (currentScene != null)
                currentScene.keyPressed(keyCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void onPointerDown(int x, int y) {
        try {
            if (currentScene != null)
                currentScene.pointerPressed(x, y);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void onPointerUp(int x, int y) {
        try {
            if (currentScene != null)
                currentScene.pointerReleased(x, y);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void onPointerDrag(int x, int y) {
        try {
            if (currentScene != null)
                currentScene.pointerDragged(x, y);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void update(long elapsedTime) {
        if ((currentScene != null)) {
            // The size test runs without the lock as a cheap early exit. Processing and clearing
            // happen inside one lock, so accept cannot add an event between processEvents and
            // removeAllElements and have it erased unseen.
            if (pendingEvents.size() > 0)
                synchronized (pendingEvents) {
                    currentScene.processEvents(pendingEvents);
                    pendingEvents.removeAllElements();
                }
            currentScene.update(elapsedTime);
        }
    }

    public final void pause() {
        if (currentScene != null) {
            currentScene.hide();
        }
        gameState.running = false;
    }

    public void init() {
    }

    public GameController(MIDlet midlet) {
        this.midlet = midlet;
        // GameState gets this controller, so it must be built after midlet is set.
        this.gameState = new GameState(this);
    }

    public final void destroy() {
        if (this.network != null) {
            this.network.requestStop();
        }
        midlet.notifyDestroyed();
    }

    public final void paint(Graphics g) {
        if (currentScene != null)
            currentScene.paint(g);
    }

    /**
     * freezeCurrent is not read. A null newScene still hides the current scene but leaves it as
     * currentScene.
     */
    public final void setScreen(Session newScene, boolean freezeCurrent) {
        if (this.currentScene != null)
            this.currentScene.hide();
        if (newScene != null) {
            newScene.show();
            this.currentScene = newScene;
        }
    }

    public void start() {
        if (currentScene != null)
            currentScene.show();
        showDisplayable(gameState);
        gameState.start();
    }

    public final void showDisplayable(Displayable screen) {
        Display.getDisplay(midlet).setCurrent(screen);
    }

    public final void stop() {
        if (currentScene != null) {
            currentScene.hide();
        }
        if (this.network != null) {
            this.network.requestStop();
        }
        gameState.running = false;
    }

    /**
     * Shared between accept and update, and also used as their lock object.
     */
    private final Vector pendingEvents = new Vector();
    public SocketClient network = null;

    /**
     * Each element is copied into the queue, so the caller's Vector itself is not kept.
     */
    public final void accept(Vector events) {
        synchronized (this.pendingEvents) {
            Enumeration e = events.elements();
            while (e.hasMoreElements()) {
                Object event = e.nextElement();
                this.pendingEvents.addElement(event);
            }
        }
    }
}
