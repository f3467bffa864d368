package com.mi.gameonline.main;

import javax.microedition.media.MediaException;

final class DisplayStarter extends Thread
{
    DisplayStarter(RankPanel startup)
    {
	this.owner = startup;
    }

    public final void run()
    {
	try
	{
	    RankPanel.getDisplay(this.owner).initDisplayMode(1, owner.context.context.canvas);
            RankPanel.getDisplay(this.owner).setVisible(true);
	    RankPanel.getDisplay(this.owner).setDisplayFullScreen(true);
	    RankPanel.getStartup(this.owner).start();
	    this.owner.ready = true;
	} catch(MediaException me)
		{
	    me.printStackTrace();
		}
	return;
    }

    private final RankPanel owner;
}
