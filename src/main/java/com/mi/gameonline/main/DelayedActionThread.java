package com.mi.gameonline.main;

final class DelayedActionThread extends Thread {
    private final GameCanvas controller;

    DelayedActionThread(GameCanvas controller) {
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
