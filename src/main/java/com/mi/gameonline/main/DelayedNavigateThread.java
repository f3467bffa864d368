/*
 * Background thread that waits 1.5 seconds and then closes the dialog through the screen's
 * controller; an interrupt skips the close.
 */
package com.mi.gameonline.main;

final class DelayedNavigateThread extends Thread {
    private final XiangqiScreen screen;

    DelayedNavigateThread(XiangqiScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            Thread.sleep(1500L);
            screen.controller.closeDialog();
        } catch (InterruptedException ignored) {
        }
    }
}
