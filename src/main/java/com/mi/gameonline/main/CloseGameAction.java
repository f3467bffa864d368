/*
 * A kind-2 dialog button. Its action goes through the stored RegisterScreen to that screen's owner
 * and calls goBack.
 */
package com.mi.gameonline.main;

final class CloseGameAction extends DialogBase
    {

     CloseGameAction(RegisterScreen owner2, final int OK_INDEX, GameHandler theme0, String label)
        {
            super(2, theme0, label);
            owner=owner2;
        }

        public final void onAction()
        {
            owner.owner.goBack();
        }

    private final RegisterScreen owner;
    }
