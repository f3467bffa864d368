/*
 * A kind-2 dialog button that keeps a RegisterScreen. Triggering it steps back by calling goBack
 * on that screen's owner field.
 */
package com.mi.gameonline.main;

final class CloseSessionAction extends DialogBase
    {

     CloseSessionAction(RegisterScreen owner, final int EXIT_INDEX, GameHandler theme0, String label1)
        {
            super(2, theme0, label1);
            this.owner=owner;
        }

        public final void onAction()
        {
            this.owner.owner.goBack();
        }

    private final RegisterScreen owner;
    }
