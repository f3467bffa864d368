/*
 * A kind-1 dialog button. Its action only calls goBack on the AppContext supplied when it was
 * created.
 */
package com.mi.gameonline.main;

final class OpenHelpAction extends DialogBase
    {

     OpenHelpAction(AppContext owner, int x0, GameHandler theme0, String label)
        {
            super(1, theme0, label);
            this.owner=owner;
        }

        public final void onAction()
        {
            this.owner.goBack();
        }
        private final AppContext owner;
    }
