package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import unnamed.Emoticons;
import unnamed.MessageFactory;
import unnamed.Packet;

public final class AppContext extends GameHandler {
    public static boolean debugMode = false;
    public static boolean inGame = false;
    public static long matchId;
    public ScoreBoard chatPanel4;
    public LoginScreen session2;
    public boolean active2 = false;
    public boolean busy = false;
    public boolean invitePending = false;
    private boolean locked = false;
    private boolean disconnectPending = false;
    private boolean closing = false;

    private int menuIndex = 0;
    private boolean hasError = false;
    private String errorText = "";
    private long noticeElapsed;
    private long noticeDuration = 6000L;
    private int bubbleX = 0;
    private int bubbleY = 0;
    private String[] bubbleLines = new String[2];
    private boolean bubbleShown = false;
    private long bubbleElapsed;
    private int bubbleWidth = 60;
    private int chatLineCount = 2;

    public final boolean handleKey(int keyCode) {
        if (super.handleKey(keyCode)) {
            return true;
        }
        return false;
    }

    public final void enterTab(String tabTitle, long tabTime) {
        refreshMenu();
        showMenu();
        hideMenu();
        this.chatPanel4.setTime(tabTime);
        if (this.chatPanel4.hasTab(tabTitle)) {
            this.chatPanel4.addTab(tabTitle, tabTime);
        }
        System.out.println(new StringBuffer().append("getTabLen: ").append(this.chatPanel4.getTabCount()).toString());
        this.chatPanel4.loading = false;
        this.active2 = false;
        if (!this.chatPanel4.isReady()) this.chatPanel4.refresh();
    }

    public final void showLoading(String text) {
        showDialog(new SortHandDialog(this, 1, this, text, true));
    }

    public final void showPleaseWait() {
        showDialog(new SortHandPopup(this, 1, this, "Xin ch\u1edd...", true));
    }

    public final void startMatch(long aMatchId, int seatId) {
        System.out.print(new StringBuffer().append("aMatchId").append(aMatchId).toString());
        try {
            inGame = false;
            Packet packet13 = MessageFactory.buildLeaveSeat(LocalPlayer.session.info, aMatchId, seatId);
            NetworkClient.instance.send(packet13);
        } catch (Throwable throwable187) {
            throwable187.printStackTrace();
        }
    }

    private void showNotice(String text) {
        this.hasError = true;
        this.errorText = text;
        this.noticeElapsed = 0L;
        this.menuIndex = 0;
    }

    public final void paintNotice(Graphics g) {
        if (this.hasError) {
            g.setColor(7846724);
            g.fillRoundRect(5, this.menuIndex - 20, g.getClipWidth() - 10, 20, 8, 8);
            GameContext.getInstance().handler.getDrawFont().draw(g, this.errorText, 120, this.menuIndex - 20, 17);
        }
    }

    public final void update(long delta) {
        super.update(delta);
        // The notice slides in during the first half of its duration and out during the second
        if (this.hasError) {
            noticeElapsed += delta;
            if (noticeElapsed >= noticeDuration) {
                hasError = false;
            } else if (noticeElapsed >= noticeDuration / 2L) {
                menuIndex--;
                if (menuIndex < 0) menuIndex = 0;
            } else {
                menuIndex++;
                if (menuIndex > 20) menuIndex = 20;
            }
        }
        if (bubbleShown) {
            bubbleElapsed += delta;
            if (bubbleElapsed > 4000L) bubbleShown = false;
        }
        if (disconnectPending && !NetworkClient.instance.isConnected()) {
            buildMenu();
            disconnectPending = false;
            resetSession();
            session2.release();
            buildMenu();
            showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t k\u1ebft n\u1ed1i \u0111\u1ebfn Server. Vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i!");
        }
    }

    private static boolean isCurrentPlayer(long userId) {
        if (AppContext.matchId == userId) {
            return true;
        }
        return false;
    }

    private void showError(String text) {
        showDialog(new SortHandCommand(this, 1, this, text));
    }

    private void showBubble(int bubbleX, int bubbleY, String[] bubbleLines) {
        this.bubbleX = bubbleX;
        this.bubbleY = bubbleY;
        this.bubbleLines = bubbleLines;
        this.bubbleShown = true;
        this.bubbleElapsed = 0L;
    }

    public final void paintBubble(Graphics g) {
        if (!this.bubbleShown) return;

        // Draw bubble background
        g.setColor(16749824);
        g.fillRect(bubbleX - bubbleWidth / 2 - 1, bubbleY - chatLineCount * 15 - 1, bubbleWidth + 2, chatLineCount * 15 + 2);
        g.fillTriangle(bubbleX - 1, bubbleY, bubbleX + 10, bubbleY, bubbleX - 1, bubbleY + 10);
        g.setColor(15658751);
        g.fillRect(bubbleX - bubbleWidth / 2, bubbleY - chatLineCount * 15, bubbleWidth, chatLineCount * 15);
        g.fillTriangle(bubbleX, bubbleY, bubbleX + 8, bubbleY, bubbleX, bubbleY + 8);

        // Draw text lines
        for (int i = 0; i < bubbleLines.length; i++) {
            String line = bubbleLines[i];
            int halfWidth = GameContext.getInstance().handler.getTextFont().stringWidth(line) / 2;
            StringBuffer word = new StringBuffer();
            int offset = 0;

            for (int j = 0; j < line.length(); ++j) {
                word.setLength(0);
                while (j < line.length() && line.charAt(j) != ' ') {
                    word.append(line.charAt(j));
                    j++;
                }

                if (word.length() > 0) {
                    if (Emoticons.isCode(word.toString().trim())) {
                        Emoticons.draw(g, word.toString(), bubbleX + offset - halfWidth, bubbleY - chatLineCount * 15 + i * 15, 20);
                    } else {
                        GameContext.getInstance().handler.getTextFont().draw(g, word.toString(), bubbleX + offset - halfWidth, bubbleY - chatLineCount * 15 + i * 15, 20);
                    }
                    offset += GameContext.getInstance().handler.getTextFont().stringWidth(word.toString()) + GameContext.getInstance().handler.getTextFont().stringWidth(" ");
                }
            }
        }
    }

    static boolean setLocked(AppContext appContext, boolean locked) {
        return appContext.locked = locked;
    }

    static boolean isLocked(AppContext appContext) {
        return appContext.locked;
    }
}
