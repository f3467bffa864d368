/*
 * A background thread that sets up the display of a SettingsForm on the app canvas. It makes that
 * display visible and full screen, then starts the form's startup object.
 */
package com.mi.gameonline.main;

import javax.microedition.media.MediaException;

final class DisplayStarter extends Thread
{
    DisplayStarter(SettingsForm startup)
    {
	this.owner = startup;
    }

    public final void run()
    {
	try
	{
	    SettingsForm.getDisplay(this.owner).initDisplayMode(1, owner.app.canvas);
            SettingsForm.getDisplay(this.owner).setVisible(true);
	    SettingsForm.getDisplay(this.owner).setDisplayFullScreen(true);
	    SettingsForm.getStartup(this.owner).start();
	    // ready is set only after all four calls above return. A MediaException skips it, and the
	    // exception is only printed.
	    this.owner.ready = true;
	} catch(MediaException me)
		{
	    me.printStackTrace();
		}
	return;
    }

    private final SettingsForm owner;
}
