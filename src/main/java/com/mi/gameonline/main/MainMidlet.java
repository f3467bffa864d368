/*
 * MIDlet whose life cycle is handed to one GameContext. startApp also runs when the app resumes
 * from pause, so the context is built only once and then restarted. destroyApp stops it and drops
 * the reference, so a later start builds a fresh one.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements CommandListener {
    public GameContext mContext;

    public void startApp() {
        if (mContext == null) {
            mContext = new GameContext(this);
        }
        mContext.start();
    }

    public void pauseApp() {
        if (mContext != null) {
            mContext.pause();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (mContext != null) {
            mContext.stop();
            mContext = null;
            System.gc();
        }
    }

    public void commandAction(Command c, Displayable s) {
    }
}
