/*
 * A kind-1 dialog button. In this order it calls goBack on its AppContext, closes that context's
 * chatPanel4, then shows its homeScreen.
 */
package com.mi.gameonline.main;

final class ResumeAction extends DialogBase
    {

     ResumeAction(AppContext owner, int x0, GameHandler theme0, String label)
        {
            super(1, theme0, label);
            this.owner = owner;
        }

        public final void onAction()
        {
            this.owner.goBack();
            this.owner.chatPanel4.close();
            this.owner.homeScreen.show();
        }

    private final AppContext owner;
    }
