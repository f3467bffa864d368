/*
 * Drives the game from one thread. run() calls init() once, then loops through update, repaint and
 * a 50 ms sleep. Key and pointer callbacks reach the controller under the same lock that guards
 * update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen Canvas of the game: its thread runs the controller's loop
 * (update, then paint) and it hands every key and pointer event to the controller.
 */
public final class GameState extends Canvas implements Runnable {
    private final GameController controller;
    /**
     * Public so other code can stop the loop. Setting it false ends the loop after the current
     * frame, and start() can then launch a new thread.
     */
    public boolean running = false;
    /**
     * Keeps init() to a single call even if the loop is started again.
     */
    private boolean initialized = false;

    public GameState(GameController controller) {
        this.controller = controller;
        setFullScreenMode(true);
    }

    public final void start() {
        // Without this guard a second call would start a second loop thread.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public final void run() {
        if (!initialized) {
            initialized = true;
            controller.init();
        }
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            try {
                // This lock is shared with the input handlers below, so an update never
                // interleaves with a key or pointer event.
                synchronized (controller) {
                    controller.update(now - last);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            last = now;
            repaint();
            // Waits until the pending paint finishes, so painting does not overlap the next
            // update.
            serviceRepaints();
            try {
                // At most about 20 frames a second, fewer when a frame is slow.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final int getScreenWidth() {
        return getWidth();
    }

    public final int getScreenHeight() {
        return getHeight();
    }

    protected final void paint(Graphics g) {
        controller.paint(g);
    }

    // input is handled between two frames, never while the loop updates the screens
    protected final void keyPressed(int keyCode) {
        synchronized (controller) {
            controller.onKeyDown(keyCode);
        }
    }

    protected final void keyRepeated(int keyCode) {
        synchronized (controller) {
            controller.onKeyDown(keyCode);
        }
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (controller) {
            controller.onPointerDown(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (controller) {
            controller.onPointerDrag(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (controller) {
            controller.onPointerUp(x, y);
        }
    }
}
