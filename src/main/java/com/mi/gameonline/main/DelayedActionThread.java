/*
 * Background thread that waits one second and then closes the controller's dialog; an interrupt
 * during the wait skips the close.
 */
package com.mi.gameonline.main;

final class DelayedActionThread extends Thread {
    private final AppContext controller;

    DelayedActionThread(AppContext controller) {
        this.controller = controller;
    }

    public final void run() {
        try {
            Thread.sleep(1000L);
            controller.closeDialog();
        } catch (InterruptedException ignored) {
        }
    }
}
