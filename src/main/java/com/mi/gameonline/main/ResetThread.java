/*
 * Closes the settings form's app network connection on a separate thread when started.
 */
package com.mi.gameonline.main;

final class ResetThread extends Thread
{
    private final SettingsForm owner;
    
    ResetThread(SettingsForm owner)
    {
        this.owner=owner;
    }
    
    public final void run()
    {
                owner.app.network.close();
    }
}
