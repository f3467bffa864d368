/*
 * A kind-1 dialog button kept with a ChargingScreen. Its action asks that screen's controller,
 * obtained through ChargingScreen.getController, to close the dialog.
 */
package com.mi.gameonline.main;

final class HomeAction2 extends DialogBase
    {

     HomeAction2(ChargingScreen owner2, final int HOME_INDEX, GameHandler theme0, String label)
        {
            super(1, theme0, label);
            owner=owner2;
        }

        public final void onAction()
        {
            ChargingScreen.getController(owner).closeDialog();

        }

    private final ChargingScreen owner;
    }
