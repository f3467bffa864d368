/*
 * MIDlet that asks the platform to open a web address when it starts and then destroys itself. A
 * failure is only printed.
 */
package com.mi.gameonline.main;

import javax.microedition.midlet.MIDlet;

/**
 * Midlet to open Web Page
 */
public class GamePortal extends MIDlet {
    public void startApp() {
        try {
            platformRequest("http://m.portal.example");
            destroyApp(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
