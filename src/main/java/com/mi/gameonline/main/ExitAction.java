/*
 * An action item. On execute it returns the RegisterScreen's owner to the previous screen, then
 * closes the shared network connection. If goBack throws, the close is skipped.
 */
package com.mi.gameonline.main;

final class ExitAction extends ActionItem
    {

     ExitAction(RegisterScreen owner2, final int OK_INDEX, GameHandler theme0, String label, boolean visible)
        {
            super(1, theme0, label, true);owner = owner2;
        }
        public final void execute()
        {
		try
		{
			owner.owner.goBack();
			GameContext.getInstance().network.close();
		} catch(Exception e)
			{
			e.printStackTrace();
			}

        }
    private final RegisterScreen owner;
    }
