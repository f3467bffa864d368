/*
 * Lists charging options and starts the one the user picks. Each time it is shown it rebuilds the
 * soft keys and adds two SMS entries plus one entry per element of GameScreen.pendingRequests. The
 * chosen entry's id makes onChargeRequest either send an SMS or open the card-charge form. The
 * coin image is loaded in onShow and may be dropped by releaseResources, with resourcesLoaded
 * tracking which state holds.
 */
package com.mi.gameonline.main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.EntryView;
import unnamed.ListItem;
import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.PlayerInfo;
import unnamed.Theme;

public final class ChargingScreen extends ListScreen {
    private AppContext controller;
    private Image coinImage;
    /**
     * True once onShow has tried to load the coin image; releaseResources sets it back to false.
     */
    private boolean resourcesLoaded;

    public ChargingScreen(String screenTitle, String subtitle, int dir, Theme theme, AppContext controller) {
        super(screenTitle, subtitle, 4, theme.getSmallFont());
        resourcesLoaded = false;
        setTheme(theme);
        setBounds(0, 0, GameScreen.getInstance().handler.getWidth(), GameScreen.getInstance().handler.getHeight());
        this.controller = controller;
    }

    public final void onShow() {
        // The flag is set even when loading fails, so a failed load is not retried and coinImage
        // stays null until releaseResources clears the flag.
        if (!resourcesLoaded) {
            System.out.println("init res chargingList!");
            try {
                coinImage = Image.createImage("/coin.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            resourcesLoaded = true;
        }
        controller.resetCommands();
        controller.clearCenterCommands();
        controller.clearLeftCommands();
        controller.addLeftCommand("Chọn", 140);
        controller.addLeftCommand("Lịch sử nạp tiền", 146);
        controller.addBackCommand("Quay lại", 38);
        controller.addRightCommand("Chọn", 140);
        resetSelection();
        selected = 0;
        // Ids 1 and 2 are the two SMS options that onChargeRequest tests for; entries from
        // pendingRequests start at id 3.
        addItem(new ListItem(1L, new StringBuffer().append("sms 15k: ").append(GameScreen.defaultText).append(GameScreen.extraValue).toString(), "Tin nhắn 15k", 0), 4, controller.gameScreen.handler.getPreferredWidth(), controller.gameScreen.handler.getPreferredWidth());
        addItem(new ListItem(2L, new StringBuffer().append("sms 10k: ").append(GameScreen.lastMessage).append(GameScreen.extraValue).toString(), "Tinh nhắn 10k", 0), 4, controller.gameScreen.handler.getPreferredWidth(), controller.gameScreen.handler.getPreferredWidth());
        int idx = 3;
        for (int ix = 0; ix < GameScreen.pendingRequests.size(); ix++) {
            String[] record = (String[]) GameScreen.pendingRequests.elementAt(ix);
            // Each record holds the type at [0] and the label at [1]; the description reuses the
            // label from its last space (char 32) onward, e.g. "Card 50k" yields the suffix "
            // 50k".
            ListItem listItem = new ListItem(idx, record[1], new StringBuffer().append("Dùng thẻ cào").append(record[1].substring(record[1].lastIndexOf(32))).toString(), Integer.parseInt(record[0]));
            addItem(listItem, 4, controller.gameScreen.handler.getPreferredWidth(), controller.gameScreen.handler.getPreferredWidth());
            idx++;
        }
        super.onShow();
        controller.setStatusCallback(this);
    }

    public final void releaseResources() {
        // Releases only when the gameScreen version string contains "2.1"; otherwise the image
        // stays loaded between showings.
        if (controller.gameScreen.version.indexOf("2.1") >= 0) {
            System.out.println("clear res chargingList!");
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
            coinImage = null;
            System.gc();
            // Clearing the flag makes the next onShow load the image again.
            resourcesLoaded = false;
        }
    }

    public final void onChargeRequest() {
        // The item id picks the action: 1 and 2 send SMS, and any other id is a card entry whose
        // type picks the charge form.
        int chargeType = (int) getSelectedItem().getId();
        System.out.println(new StringBuffer().append("charging: ").append(chargeType).toString());
        // While GameScreen.vibrationOn is false, both SMS options only show a maintenance message.
        if (!GameScreen.vibrationOn && (chargeType == 1 || chargeType == 2)) {
            controller.showMessage(new StringBuffer().append("Hệ thống nạp ").append(GameScreen.extraValue).append(" qua sms hiện tại đang bảo trì!").toString());
            return;
        }
        if (chargeType == 1) {
            try {
                System.out.println(new StringBuffer().append("Conntent sms : ").append(GameScreen.userName).append(" ").append(Session.player.name).append(" : ").append(GameScreen.inputText).toString());
                // The first argument joins userName, " m_" and the player's name, and the second
                // is GameScreen.inputText; any exception shows the failure dialog instead.
                PlayerInfo.sendSms(new StringBuffer().append(GameScreen.userName).append(" m_").append(Session.player.name).toString(), GameScreen.inputText, -1);
                controller.showDialog(new HomeAction(this, 1, controller, "Yêu cầu nạp tiền đã được gửi đi, vui lòng chờ xác nhận của hệ thống!"));
            } catch (Exception e) {
                controller.showDialog(new HomeAction(this, 1, controller, "Nạp tiền không thành công!"));
            }
            return;
        } else if (chargeType == 2) {
            try {
                // Same as option 1, with GameScreen.sessionKey as the second argument and
                // HomeAction2 dialogs.
                PlayerInfo.sendSms(new StringBuffer().append(GameScreen.userName).append(" m_").append(Session.player.name).toString(), GameScreen.sessionKey, -1);
                controller.showDialog(new HomeAction2(this, 1, controller, "Yêu cầu nạp tiền đã được gửi đi, vui lòng chờ xác nhận của hệ thống!"));
            } catch (Exception e) {
                controller.showDialog(new HomeAction2(this, 1, controller, "Nạp tiền không thành công!"));
            }
        } else {
            if (!GameScreen.autoConnect) {
                controller.showMessage(new StringBuffer().append("Hệ thống nạp ").append(GameScreen.extraValue).append(" qua thẻ cào hiện tại đang bảo trì!").toString());
                return;
            }
            // The parsed type is shifted to zero-based, e.g. type 1 opens charge form 0.
            controller.showCharge(getSelectedItem().getType() - 1);
        }
    }

    public final void onEvent(ListItem2 ev) {
    }

    public final void onItemSelected(ListItem2 item) {
        onEvent(item);
    }

    public final void showNext() {
        onChargeRequest();
    }

    /**
     * Builds the list before making this the current screen.
     */
    public final void show() {
        onShow();
        controller.setScreen(this);
    }

    protected final void paintList(Graphics canvas, int xPos, int yPos, int rowWidth) {
        try {
            synchronized (items) {
                // the list state under the names this method uses
                int padding = gap, scrollTop = firstVisible, listHeight = height;
                long mode = scrollState;
                paintBackground(canvas, xPos, yPos, 0);
                int top = yPos + padding;
                int index = items.size();
                int readY = top + GameScreen.titleHeight;
                int measureY = getFont().getHeight() + padding;
                // count how many rows fit into the visible list area
                for (int i = scrollTop; i < index; i++) {
                    getItemAt(selected);
                    // Starting from the font height plus padding, each row adds 40 plus padding
                    // until the next would pass the list height minus the title, e.g. font 12,
                    // padding 2, height 200 and title 20 break at the fourth row with visibleCount
                    // 3.
                    if ((measureY += getItemHeight() + padding) + padding > listHeight - GameScreen.titleHeight) {
                        visibleCount = i - scrollTop;
                        break;
                    }
                }
                // When the count is still zero but items exist, every item is drawn.
                if (visibleCount == 0 && index > 0) {
                    visibleCount = index;
                }
                int firstSelectedItem = 0;
                int lastSelectedItem = visibleCount;
                // Mode 2 draws one extra row below, and mode 1 starts one row above the first
                // visible one.
                if (mode == 2L) {
                    lastSelectedItem++;
                } else if (mode == 1L) {
                    firstSelectedItem--;
                }
                for (int row = firstSelectedItem; row < lastSelectedItem; row++) {
                    int size = readY + padding;
                    EntryView view = getItemAt(row + scrollTop);
                    // The selected row gets a 40-pixel highlight; the others get short separator
                    // lines at both ends.
                    if (row + scrollTop == selected) {
                        int listWidth = getListWidth();
                        int textHeight = 40;
                        drawHighlight(canvas, xPos, size, listWidth, textHeight);
                    } else {
                        canvas.setColor(0, 57, 89);
                        canvas.drawLine(xPos - 1, size - 2, 60, size - 2);
                        canvas.drawLine(getListWidth() - 60, size - 2, getListWidth() + 1, size - 2);
                    }
                    canvas.drawImage(coinImage, xPos + 8, size + 6, 20);
                    view.getImageTable().drawText(canvas, view.getName(), xPos + 35, size + (view.getStringTable().getHeight() >> 1), 6);
                    int descY = size + (40 >> 1);
                    view.getStringTable().drawText(canvas, view.getDescription(), xPos + 35, descY + (view.getStringTable().getHeight() >> 1), 6);
                    // Each row moves readY down by padding plus 40, matching getItemHeight.
                    readY = descY + (40 >> 1);
                }
                // Scroll arrows appear only on pointer-capable devices and only when the list has
                // items.
                if (index > 0 && GameScreen.getInstance().supportsPointerEvents()) {
                    canvas.drawImage(GameScreen.arrowImage, (GameScreen.getInstance().handler.getWidth() - GameScreen.arrowImage.getWidth()) - 2, GameScreen.titleHeight + 2, 20);
                    canvas.drawImage(GameScreen.arrowImageFlipped, (GameScreen.getInstance().handler.getWidth() - GameScreen.arrowImageFlipped.getWidth()) - 2, (canvas.getClipHeight()) - GameScreen.titleHeight - 2, 36);
                }
            }
            // The notice is painted after the list and outside the items lock.
            controller.paintNotice(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed row height, which paintList also uses for the highlight and text offsets.
     */
    public final int getItemHeight() {
        return 40;
    }

    /**
     * Static accessor through which other classes reach this screen's controller.
     */
    static AppContext getController(ChargingScreen self) {
        return self.controller;
    }
}
