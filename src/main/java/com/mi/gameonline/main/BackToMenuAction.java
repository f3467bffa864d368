package com.mi.gameonline.main;

final class BackToMenuAction extends DialogBase
    {

     BackToMenuAction(GameController owner, int x0, Theme theme0, String label)
        {
            super(1, theme0, label);
            this.owner=owner;
        }

        public final void onAction()
        {
		this.owner.screenManager.getMenu().clearMenu();

        }
    private final GameController owner;
    }
