/*
 * Confirming closes the dialog, passes the stored URL to the MIDlet's platformRequest and then
 * destroys the game screen; if that call throws, the screen stays. Cancelling only closes the
 * dialog and leaves the game running.
 */
package com.mi.gameonline.main;

final class OpenLinkThenCloseCommand extends ActionCommand {
    private final String url;
    private final AppContext controller;

    OpenLinkThenCloseCommand(AppContext controller, int variant, MenuScreen owner, String label, String payload, String elementId, String url) {
        super(1, owner, label, payload, elementId);
        this.controller = controller;
        this.url = url;
    }

    public final void execute() {
        controller.closeDialog();
        try {
            System.out.println(new StringBuffer().append("go to link : ").append(url).toString());
            controller.gameScreen.midlet.platformRequest(url);
            controller.gameScreen.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
