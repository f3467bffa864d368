/*
 * Activation confirmation dialog. On yes it closes itself and sends an SMS whose body is
 * contentSms, a space and the session username, passing gameSms and -1 along. It then reports the
 * outcome in a message box; no only closes it.
 */
package com.mi.gameonline.main;

import unnamed.PlayerInfo;

/** The account-activation offer after a refused login: yes sends the activation SMS. */
final class ConfirmActivateCommand extends ActionCommand {
    private final AppContext controller;
    private final String contentSms;
    private final String gameSms;

    ConfirmActivateCommand(AppContext controller, int id, GameHandler parent, String caption, String okLabel, String cancelLabel,
            String contentSms, String gameSms) {
        super(1, parent, caption, okLabel, cancelLabel);
        this.controller = controller;
        this.contentSms = contentSms;
        this.gameSms = gameSms;
    }

    public final void execute() {
        controller.closeDialog();
        try {
            // For example, contentSms "ACT" and username "abc" give the body "ACT abc". Any
            // exception from building or sending this shows the failure message instead of the
            // success one.
            PlayerInfo.sendSms(new StringBuffer().append(contentSms).append(" ").append(controller.session2.getUsername()).toString(), gameSms, -1);
            controller.showMessage("Yêu cầu kích hoạt đã được gửi đi, vui lòng chờ xác nhận của hệ thống!");
        } catch (Exception e) {
            controller.showMessage("Kích hoạt không thành công!");
        }
    }

    public final void onCancel() {
        controller.closeDialog();
    }
}
