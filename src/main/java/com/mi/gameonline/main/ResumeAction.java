package com.mi.gameonline.main;

final class ResumeAction extends DialogBase
    {

     ResumeAction(GameController owner, int x0, Theme theme0, String label)
        {
            super(1, theme0, label);
            this.owner = owner;
        }

        public final void onAction()
        {
            this.owner.goBack();
            this.owner.popup.close();
            this.owner.homeScreen.show();
        }

    private final GameController owner;
    }
