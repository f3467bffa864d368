/*
 * A five-seat card-game table screen built on PhomRoom. It loads card and table images, builds
 * seat layouts from the screen size, and draws whichever view the state calls for: the result log,
 * the waiting lobby, a summary, or the running game with hands, table cards, turn bar and money
 * changes. Menu codes go through processMessage, and key and touch input goes through
 * handleKeyPress; they either change the local selection or send packets. Server callbacks near
 * the end (onDealt, onPlayed, onFight) route into startGame, onResult and showResult, which set
 * fields that drawTable reads on the next repaint. updateTimers moves countdowns and animations
 * forward between repaints.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.Packet;
import unnamed.TextUtil;
import unnamed.PlayerInfo;
import unnamed.MessageFactory;
import unnamed.TreeNode;

public final class SamTable extends PhomRoom {
    /**
     * Cards drawn in the middle of the table by drawTableCards. They are emptied by setReady(true)
     * and autoPlayCard.
     */
    public byte[] pendingCards = new byte[0];
    /**
     * Cards drawn 13 px above pendingCards, at the same left edge, by drawTableCards.
     */
    public byte[] lastCards = new byte[0];
    /**
     * True when the local player may lead a new round. Command 74 then refuses to pass and shows
     * the "Bạn được đánh vòng mới!" message instead.
     */
    private boolean ready = false;
    /**
     * In the running game view, table cards are drawn only while this is true. setReady(false)
     * raises it and setReady(true) lowers it.
     */
    public boolean needsRefresh = false;
    /**
     * Command 73 sends the selected cards only while this is true. Command 74 passes only while it
     * is true, and clears it after passing.
     */
    private boolean myTurn = false;
    /**
     * Set by startGame and cleared by resetRoom. While true, the declaration overlay and countdown
     * are drawn, and command 74 sends a skip request instead of passing.
     */
    public boolean samDeclared = false;
    /**
     * Cleared once the local player has sent the skip request. After that, addGameCommands offers
     * "Đánh" and "Thôi" instead of the declaration pair.
     */
    private boolean canPlay = true;
    /**
     * While false and samPlayerId is at least 0, drawTable shows which player made the
     * declaration.
     */
    public boolean samLocked = false;

    /**
     * A value of -1 means no player to announce. resetRoom puts it back to -1.
     */
    long samPlayerId = -1L;
    /**
     * Result lines added by onResult. drawTable lists them while showLog is set, and autoPlayCard
     * replaces the list with an empty one.
     */
    private Vector chatLog = new Vector();
    private String samMessage = "";
    /**
     * Milliseconds since the turn bar was last placed. setTimerPosition resets it, and
     * updateTimers wraps it to 0 past 20000.
     */
    private long turnElapsed = 0L;
    /**
     * Screen seat (0..4) whose turn bar drawTable draws. Any other value, such as the -1 set by
     * autoPlayCard, draws no bar.
     */
    public int timerSeat = -1;
    /**
     * Index into players for the timed player. Seats 1 and 4 use it to centre the bar on that
     * player's hand height.
     */
    private int timerIndex = -1;

    /**
     * While true, drawMoneyChanges shows floating amounts. updateTimers clears it once deltaTime
     * falls below zero.
     */
    private boolean showDelta = false;
    /**
     * Screen seats for the loser, the winner and an optional extra party, in that order. -1 in the
     * last slot means no extra label.
     */
    private int[] deltaSeats = {-1, -1, -1};
    private long deltaPoints = 0L;
    private long deltaExtra = 0L;

    public boolean cardSelected = false;
    /**
     * Toggled by command 101 to switch the hand between arrangeHand grouping (true) and sortBySuit
     * order (false).
     */
    private boolean sortedAscending = false;
    /**
     * Horizontal step between cards of the local hand, worked out by drawMyHand. Pointer
     * hit-testing and the drag threshold reuse it.
     */
    private int cardSpacing2 = 0;
    /**
     * Three 10x10 tiles cut side by side from room_state.png.
     */
    private Image[] rankIcons;
    private Image roomStateImage;
    /**
     * blink flips each time blinkTimer passes 100 ms in updateTimers.
     */
    private long blinkTimer = 0L;
    private boolean blink = false;
    /**
     * Static, so every table instance shares one declaration countdown in milliseconds. drawTable
     * shows it as whole seconds.
     */
    private static int countdownMs = 11000;
    // Table state this class keeps under its own names.
    private int[][] cardPositions;
    private int[][] cardOffsets;
    /**
     * Off-screen points, one per opponent direction. prepareTurn collapses entries when fewer
     * players sit down.
     */
    int[][] dealTargets;
    private boolean finished = false;
    private boolean showLog = false;
    /**
     * Pixels the money labels have risen; updateTimers adds one per call.
     */
    private int deltaOffset;
    /**
     * Milliseconds left before the money labels disappear. showResult starts it at 5000.
     */
    private long deltaTime;
    /**
     * Toggled by key code 48 (the MIDP number-0 key) in handleKeyPress.
     */
    private boolean altView = false;
    private Image frontSheet;
    /**
     * Drives the 400 ms blinkOn toggle while table.active2 is set.
     */
    private long cursorTimer = 0L;
    /**
     * Anchor of the current drag, set on press and on each accepted drag step, so slow movement
     * keeps adding up until it passes the threshold.
     */
    private int lastPointerX;
    private int lastPointerY;

    public final void setMyTurn(boolean myTurn) {
        this.myTurn = myTurn;
    }

    /**
     * setNewRound routes here. True starts a free lead: the table cards are cleared and hidden.
     * False only asks for the table cards to be drawn again.
     */
    public final void setReady(boolean ready) {
        this.ready = ready;
        if (!this.ready) {
            this.needsRefresh = true;
            return;
        }
        this.needsRefresh = false;
        pendingCards = new byte[0];
        lastCards = new byte[0];
    }

    /**
     * Every seat is created as a CardHand2, which lets getPlayer2's cast succeed for players added
     * through addUser.
     */
    public final CardTable createPlayer(PlayerInfo player) {
        return new CardHand2(this, player);
    }

    /**
     * Loads fonts, the screen size and every image, then sets initialized. updateTable calls it
     * lazily before the first draw and again after clearResources has dropped the assets.
     */
    public final void loadAssets() {
        this.account = Session.localPlayer;
        System.out.println("Init for game Sam!");
        GameContext.titleHeight = 20;
        smallFont = GameContext.getInstance().display.getSmallFont();
        mediumFont = GameContext.getInstance().display.getMediumFont();
        boldFont = mediumFont;
        largeFont = GameContext.getInstance().display.getLargeFont();
        this.screenWidth = GameContext.getInstance().canvas.getWidth();
        this.screenHeight = GameContext.getInstance().canvas.getHeight();
        try {
            Image.createImage("/homeavt/owner.png");
            roomStateImage = Image.createImage("/room_state.png");
            // rankIcons are three 10x10 tiles taken left to right from room_state.png.
            rankIcons = new Image[3];
            for (int i = 0; i < 3; i++) {
                rankIcons[i] = Image.createImage(roomStateImage, i * 10, 0, 10, 10, 0);
            }
            readyImage = Image.createImage("/ready.png");
            selectorImage = Image.createImage("/point.png");
            cardBackImage = Image.createImage("/card/back_card.png");
            int index = 0;
            this.cardWidth = 35;
            this.cardHeight = 50;
            // cardImages is indexed by card byte minus one, so card bytes 1..52 map to slots
            // 0..51, as used by drawCard.
            if (cardImages == null) {
                cardImages = new Image[52];
            }
            // Two sheets, each with 2 row pairs of 8 + 5 cards, fill 2*2*13 = 52 slots in order.
            // Sheet 0 fills slots 0..25 and sheet 1 fills slots 26..51.
            for (int sheet = 0; sheet < 2; sheet++) {
                if (sheet == 0) {
                    frontSheet = Image.createImage("/card/front_card_1.png");
                } else {
                    frontSheet = Image.createImage("/card/front_card_2.png");
                }
                // The card size used for cutting and layout is 20x28 with a 12 px spacing; these
                // values replace those set just before the loop.
                this.cardWidth = 20;
                this.cardHeight = 28;
                this.cardSpacing = 12;
                cardBackImage = CardTable.scaleImage(Image.createImage("/card/back_card.png"), cardWidth, cardHeight);
                // each sheet holds two rows of 8 cards followed by two rows of 5 cards
                for (int row = 0; row < 2; row++) {
                    for (int col = 0; col < 8; col++) {
                        // Each row pair takes 2*cardHeight pixels: 8 cards in the upper strip and
                        // 5 below it. For example, slot 9 is row 0, lower strip, column 1, cut at
                        // x = 20, y = 28.
                        cardImages[index] = Image.createImage(frontSheet, col * cardWidth, (cardHeight << 1) * row,
                                cardWidth, cardHeight, 0);
                        index++;
                    }
                    for (int col = 0; col < 5; col++) {
                        cardImages[index] = Image.createImage(frontSheet, col * cardWidth,
                                (cardHeight << 1) * row + cardHeight, cardWidth, cardHeight, 0);
                        index++;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Random(19580427L);
        try {
            CardTable.scaleImage(Image.createImage("/card/back_card.png"), 35, 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // initialized gates the lazy load in updateTable and is cleared by clearResources.
        initialized = true;
    }

    /**
     * Resets per-match state: the free-lead flag, table cards, selection, turn, result log, sort
     * mode and turn bar. Both the first load and resetRoom call it.
     */
    private void autoPlayCard() {
        this.ready = false;
        pendingCards = new byte[0];
        lastCards = new byte[0];
        this.needsRefresh = false;
        this.selectedCard = 0;
        this.currentTurn = 0;
        this.chatLog = new Vector();
        this.samMessage = "";
        this.sortedAscending = false;
        this.cardSelected = false;
        this.myTurn = false;
        this.setTimerPosition(-1, -1);
    }

    /**
     * Runs only when the application version string contains "2.1". It nulls fonts and images,
     * asks for garbage collection and clears initialized, so the next updateTable reloads
     * everything.
     */
    public final void clearResources() {
        if (this.table.app.version.indexOf("2.1") >= 0) {
            System.out.println("Tien len clear Res!");
            try {
                // Waits 100 ms before releasing; an interruption is ignored.
                Thread.sleep(100L);
            } catch (Exception e) {
            }

            smallFont = null;
            mediumFont = null;
            boldFont = null;
            largeFont = null;
            readyImage = null;
            selectorImage = null;
            cardBackImage = null;
            frontSheet = null;
            cardImages = null;
            rankIcons = null;
            roomStateImage = null;
            System.gc();
            initialized = false;
        }
    }

    /**
     * Sets up five player slots and the full-screen bounds. Seat geometry is not built until
     * resetRoom runs.
     */
    public SamTable(String title, AppContext canvas) {
        super(title, canvas);
        System.out.println("Init Sam players!");
        players = new CardTable[5];

        this.setBounds(0, 0, GameContext.getInstance().display.screenWidth(), GameContext.getInstance().display.screenHeight());
        table = canvas;
        this.cardSpacing = 15;
        this.offsetY = 7;
        this.selectedCard = 0;
        this.hoverCard = 0;
    }

    /**
     * Rebuilds the soft keys and menu from the room state each time it is called, loading assets
     * first if needed. With roomReset, status 2 gets the ready and game commands, 1 gets the
     * waiting commands and 4 gets the start commands; without it, the ready commands are used.
     */
    public final void updateTable() {
        this.account = Session.localPlayer;
        if (!initialized) {
            this.loadAssets();
            this.autoPlayCard();
        }
        table.clearSelectCommand();
        table.clearBackCommand();
        table.clearMenuItems();
        GameContext.getInstance().gameId = 12;
        if (this.roomReset) {
            if (this.roomStatus == 2) {
                this.addReadyCommands();
            }
            if (this.roomStatus == 1) {
                this.addWaitingCommands();
            }
            if (this.roomStatus == 4) {
                this.addStartCommands();
            }
        } else {
            this.addReadyCommands();
        }
        super.updateTable();
        // The previous status callback is checked before this table replaces it, so the table list
        // is refreshed only when coming from it.
        if (table.getStatusCallback().getName().equals("all.tablelist")) {
            table.roomListPanel.refresh();
        }
        table.setStatusCallback(this);
    }

    /**
     * Lobby commands. "Bắt đầu" uses code 10 when startNextGame is set and 9 otherwise. The Kick
     * submenu lists seats 1..playerCount-1 with code 1100+seat, which processMessage decodes back
     * to the seat; seat 0 is left out.
     */
    public final void addStartCommands() {
        if (this.roomStatus != 2) {
            if (this.startNextGame) {
                table.setLeftCommand("B\u1eaft \u0111\u1ea7u", 10);
            } else {
                table.setLeftCommand("B\u1eaft \u0111\u1ea7u", 9);
            }
        }
        if (this.roomStatus == 4) {
            TreeNode kickMenu = table.addMenuItem("Kick", -1);
            for (int i = 1; i < this.playerCount; i++) {
                kickMenu.addChild(players[i].info.name, i + 1100);
            }
        }
        this.addGameCommands();
        table.addMenuItem("M\u1eddi ng\u01b0\u1eddi ch\u01a1i", 33);
        this.addCommonCommands();
        table.setRightCommand("Chat", 6);
        table.addMenuItem("R\u1eddi b\u00e0n", 5);
    }

    public final void addReadyCommands() {
        // "Sẵn sàng" (code 45) is offered only to a player who is not yet ready, outside a running
        // match, and not spectating.
        if (!Session.localPlayer.ready && this.roomStatus != 2 && !this.spectating) {
            table.setLeftCommand("S\u1eb5n s\u00e0ng", 45);
        }
        this.addGameCommands();
        this.addCommonCommands();
        table.addMenuItem("R\u1eddi b\u00e0n", 5);
    }

    /**
     * Picks one view: the result log, the lobby (status 4), the summary (status 9), or the game.
     * The background is drawn first, and the title header, chat button, notice, bubble and chat
     * are drawn last so they sit on top.
     */
    public final void drawTable(Graphics g) {
        this.screenWidth = g.getClipWidth();
        this.screenHeight = g.getClipHeight();
        g.drawImage(GameContext.backgroundImage, 0, 0, 20);
        if (this.showLog) {
            g.getClipWidth();
            cardBackImage.getWidth();
            // Log lines start below one card-back height and are 20 px apart.
            int top = cardBackImage.getHeight();
            int extraLines = 0;
            for (int i = 0; i < chatLog.size(); i++) {
                // long lines are split after the first comma from position 35
                if (chatLog.elementAt(i).toString().length() >= 44) {
                    // split is just past the first comma at or after index 35. For example, a
                    // 50-character line with a comma at 40 gives head = chars 0..40 and tail =
                    // chars 41..49. With no comma, indexOf returns -1, so split is 0 and the head
                    // is empty. extraLines pushes every later line down one row.
                    int split = chatLog.elementAt(i).toString().indexOf(",", 35) + 1;
                    System.out.println(new StringBuffer().append(" position : ").append(split).toString());
                    String tail = chatLog.elementAt(i).toString().substring(split);
                    String head = chatLog.elementAt(i).toString().substring(0, split);
                    largeFont.drawString(g, head, 2, top + (i + extraLines) * 20, 20);
                    extraLines++;
                    largeFont.drawString(g, tail, 2, top + (i + extraLines) * 20, 20);
                } else {
                    largeFont.drawString(g, chatLog.elementAt(i).toString(), 2, top + (i + extraLines) * 20, 20);
                }
            }
        } else if (this.roomStatus == 4) {
            this.drawPlayers(g);
        } else if (this.roomStatus == 9) {
            this.drawEatenSummary(g);
        } else {
            // After a match ends: the message is centred 10 px below the middle, with table cards,
            // players drawn face up and the local hand.
            if (this.finished) {
                int centerX = g.getClipWidth() / 2;
                int centerY = g.getClipHeight() / 2 + 10;
                mediumFont.drawString(g, samMessage, centerX, centerY, 3);
                this.drawTableCards(g);
                this.drawPlayers(g, true);
                this.drawMyHand(g);
            } else {
                if (samDeclared) {
                    int centerX = GameContext.getInstance().canvas.getWidth() / 2;
                    int centerY = GameContext.getInstance().canvas.getHeight() / 2;
                    largeFont.drawString(g, "B\u00e1o S\u00e2m", centerX, centerY, 3);
                    g.setColor(16749824);
                    g.drawArc(centerX - 10, centerY + 5, 20, 20, 0, 360);
                    // Integer division shows whole seconds; for example, 10999 ms shows as 10.
                    boldFont.drawString(g, new StringBuffer().append(countdownMs / 1000).append("").toString(),
                            centerX, centerY + 13 + 2, 3);
                }
                if (!samLocked && samPlayerId >= 0L) {
                    int centerX = GameContext.getInstance().canvas.getWidth() / 2;
                    int centerY = GameContext.getInstance().canvas.getHeight() / 2;
                    // Finds the announcing player's seat from samPlayerId before reading the name.
                    CardTable samPlayer = this.getPlayer2(this.getUserIndex(samPlayerId));
                    largeFont.drawString(g, new StringBuffer().append(samPlayer.info.name)
                            .append(" \u0111\u00e3 b\u00e1o S\u00e2m!").toString(), centerX, centerY, 3);
                }
                this.drawPlayers(g, false);
                if (!this.spectating) {
                    this.drawMyHand(g);
                    this.drawTurnMarker(g);
                }
                // Table cards are drawn only after setReady(false) has flagged them.
                if (needsRefresh) {
                    this.drawTableCards(g);
                }
                long seconds;
                // Seconds are capped at 20, and percent is the time left. For example, turnElapsed
                // 7500 gives 7 s, percent 65 and a 32 px fill inside the 52 px frame.
                if ((seconds = turnElapsed / 1000L) > 20L) {
                    seconds = 20L;
                }
                long percent = (20L - seconds) * 100L / 20L;
                g.setColor(16749824);
                switch (timerSeat) {
                    case 0: {
                        int barX = namePositions[timerSeat][0];
                        int barY;
                        // When GameContext.ready is set, seat 0's bar is placed from the bottom
                        // edge instead of from its name position.
                        if (GameContext.ready) {
                            barY = g.getClipHeight() - GameContext.titleHeight - cardBackImage.getHeight() - 28;
                        } else {
                            barY = namePositions[timerSeat][1] - 28;
                        }
                        if (this.spectating) {
                            g.fillRect(barX - 26, barY + 5, (int) percent / 2, 6);
                            g.drawRect(barX - 26, barY + 5, 52, 6);
                            break;
                        }
                        g.fillRect(barX - 26, barY + 5, (int) percent / 2, 6);
                        g.drawRect(barX - 26, barY + 5, 52, 6);
                        break;
                    }
                    case 1: {
                        // Seats 1 and 4 centre the bar on the hand height. For example, 10 cards
                        // with offsetY 7 and a 28 px back give 63 + 28 = 91, so the bar sits 45 -
                        // 17 px below barY. timerIndex must be a valid player index here.
                        int handHeight = (players[timerIndex].cardCount - 1) * this.offsetY + cardBackImage.getHeight();
                        int barX = namePositions[timerSeat][0] - 28;
                        int barY = namePositions[timerSeat][1] - 60;
                        g.fillRect(barX, barY + handHeight / 2 - 17, (int) percent / 2, 6);
                        g.drawRect(barX, barY + handHeight / 2 - 17, 52, 6);
                        break;
                    }
                    case 2: {
                        int barX = namePositions[timerSeat][0] - 20;
                        int barY = namePositions[timerSeat][1] - 20;
                        g.fillRect(barX, barY, (int) percent / 2, 6);
                        g.drawRect(barX, barY, 52, 6);
                        break;
                    }
                    case 3: {
                        int barX = namePositions[timerSeat][0] - 25;
                        int barY = namePositions[timerSeat][1] - 20;
                        g.fillRect(barX, barY, (int) percent / 2, 6);
                        g.drawRect(barX, barY, 52, 6);
                        break;
                    }
                    case 4: {
                        int handHeight = (players[timerIndex].cardCount - 1) * this.offsetY + cardBackImage.getHeight();
                        int barX = namePositions[timerSeat][0] - 20;
                        int barY = namePositions[timerSeat][1] - 60;
                        g.fillRect(barX, barY + handHeight / 2 - 17, (int) percent / 2, 6);
                        g.drawRect(barX, barY + handHeight / 2 - 17, 52, 6);
                        break;
                    }
                    default:
                        break;
                }
            }
            // Money changes are drawn in both the finished and the running game views.
            this.drawMoneyChanges(g);
        }
        g.drawImage(GameContext.titleImage, 0, 0, 20);
        int headerX = g.getClipWidth() / 2;
        // The header is centred near the middle of the title bar and shows the match numbers and
        // the bet formatted with the currency name.
        int headerY = GameContext.titleHeight / 2 - mediumFont.getHeight() / 2;
        GameContext.getInstance().display.getSmallFont()
                .drawString(g,
                new StringBuffer().append("B\u00e0n: ").append(AppContext.roomMatchId).append("-")
                .append(AppContext.matchNum).append(" [C\u01b0\u1ee3c: ")
                .append(TextUtil.formatNumber(table.minBet)).append(GameContext.extraValue).append("]").toString(),
                headerX, headerY, 17);
        this.drawChatButton(g);
        table.paintNotice(g);
        table.paintBubble(g);
        this.drawChat(g);
    }

    /**
     * During a running match, for a non-spectator: the left key is "Báo sâm" (185) while a
     * declaration is still open, otherwise "Đánh" (73). The right key sends 74 under either label.
     * Sorting goes in the menu as 101.
     */
    public final void addGameCommands() {
        if (!this.finished && this.roomStatus == 2 && !this.spectating) {
            if (samDeclared & canPlay) {
                table.setLeftCommand("B\u00e1o s\u00e2m", 185);
            } else {
                table.setLeftCommand("\u0110\u00e1nh", 73);
            }
            if (samDeclared && canPlay) {
                table.setRightCommand("Kh\u00f4ng b\u00e1o", 74);
            } else {
                table.setRightCommand("Th\u00f4i", 74);
            }
            table.addMenuItem("X\u1ebfp b\u00e0i", 101);
        }
        // These overrides come after the match commands: the log view shows "OK" (56) and a
        // finished match shows "Tiếp tục" (55). So 55 opens the log and 56 leaves it.
        if (this.showLog) {
            table.setLeftCommand("OK", 56);
        } else if (this.finished) {
            table.setLeftCommand("Ti\u1ebfp t\u1ee5c", 55);
        }
        // Chat moves to the menu during play, because both soft keys are taken; otherwise it takes
        // the right key.
        if (this.roomStatus == 2 && !this.finished && !this.spectating) {
            table.addMenuItem("Chat", 6);
            return;
        }
        table.setRightCommand("Chat", 6);
    }

    public final void onNotice(String s, int i) {
        // Ignores both arguments and only sets roomStatusExtra to 5. addPlayer routes here.
        this.roomStatusExtra = 5;
    }

    public final CardHand2 getPlayer2(int index) {
        // The cast throws ClassCastException if a slot holds another CardTable type.
        return (CardHand2) players[index];
    }

    /**
     * Returns the room to the waiting state (status 4) and rebuilds every seat table from the
     * current canvas size and card size. The static countdown is zeroed here; updateTimers later
     * restarts it at 11000.
     */
    public final void resetRoom() {
        System.out.println("Sam reset");
        this.schemaIndex = 0;
        this.playerCount = 0;
        this.pendingCount = 0;
        samDeclared = false;
        countdownMs = 0;
        canPlay = true;
        samPlayerId = -1L;
        samLocked = false;
        this.spectating = false;
        this.screenWidth = GameContext.getInstance().canvas.getWidth();
        this.screenHeight = GameContext.getInstance().canvas.getHeight();
        // Per-seat step between cards: horizontal for seats 0 and 2, vertical for seats 1 and 3.
        cardOffsets = new int[][]{{14, 0}, {0, 13}, {14, 0}, {0, 13}};
        // For example, on a 240x320 screen with 20 px cards, seat 0 is at (110, 220), and the
        // taller-screen rule below lifts it to y = 200.
        cardPositions = new int[][]{{screenWidth / 2 - cardWidth / 2, screenHeight - 100},
                {screenWidth - (cardWidth << 1) + 15, screenHeight / 2 - cardHeight / 2},
                {screenWidth / 4 * 3 - cardWidth / 2, 43}, {screenWidth / 4 - cardWidth / 2, 43},
                {20, screenHeight / 2 - cardHeight / 2}};
        if (screenHeight > 240) {
            cardPositions[0][1] = cardPositions[0][1] - 20;
        }
        dealTargets = new int[][]{{screenWidth + 5, screenHeight / 2}, {screenWidth / 4 * 3, -10},
                {screenWidth / 4, -10}, {-10, screenHeight / 2}};
        // Indexed by screen seat: bottom centre, right, top right, top left and left. For example,
        // 240 px wide puts seat 2 at (180, 43).
        namePositions = new int[][]{{screenWidth / 2, screenHeight - 100},
                {screenWidth - cardWidth - 15, screenHeight / 2 - cardHeight / 2}, {screenWidth / 4 * 3, 43},
                {screenWidth / 4, 43}, {25, screenHeight / 2 - cardHeight / 2}};
        System.out.println(new StringBuffer().append("waiting user[0] : ").append(namePositions[2][1]).toString());
        if (screenHeight <= 240) {
            // Screens up to 240 px high move the top seats to thirds. Shift binds looser than
            // division, so screenWidth / 3 << 1 is (w/3)*2: for example, 160 and 80 on a 240 px
            // width.
            namePositions = new int[][]{{screenWidth / 2, screenHeight - 65 - 7},
                    {screenWidth - cardWidth - 15, screenHeight / 2 - cardHeight / 2}, {screenWidth / 3 << 1, 43},
                    {screenWidth / 3, 43}, {30, screenHeight / 2 - cardHeight / 2}};
        }
        // Four hand anchors, one per non-bottom direction, are kept in the inherited
        // handPositions.
        handPositions = new int[][]{{screenWidth / 4 * 3, screenHeight - cardHeight - 25},
                {screenWidth - cardWidth - 7, screenHeight / 2 - cardHeight / 2}, {screenWidth / 4, 25},
                {5, screenHeight / 2 - cardHeight / 2}};
        int[][] labelPositions = {{cardPositions[0][0], cardPositions[0][1] - 10},
                {cardPositions[1][0] - 15, cardPositions[1][1]}, {cardPositions[2][0], cardPositions[2][1] - 15},
                {cardPositions[3][0] - 15, cardPositions[3][1]}, {cardPositions[4][0] - 15, cardPositions[4][1]}};
        // Status 4 is the waiting state: addUser admits players right away and drawTable shows the
        // lobby.
        this.roomStatus = 4;
        this.finished = false;
        this.showLog = false;
        this.autoPlayCard();
        System.out.println(new StringBuffer().append("match wating : ").append(this.roomStatus).toString());
    }

    /**
     * Dispatches menu and soft-key codes. Cases 55 and 56 break out to the updateTable at the end;
     * the other cases return early or refresh on their own.
     */
    public final void processMessage(int cmd) {
        // 1101..1104: kick the player in that seat
        if (cmd > 1100 && cmd < 1105) {
            // The kick request is sent and the player is removed locally at once, without waiting
            // for a reply.
            Packet kickRequest = MessageFactory.createKickRequest(players[cmd - 1100].info.id, AppContext.matchId);
            table.app.connection.send(kickRequest);
            this.removeUser(players[cmd - 1100].info.id);
        }
        // 1200..1204: show the profile of the player in that seat
        if (cmd >= 1200 && cmd < 1205 && cmd - 1200 < this.playerCount) {
            table.refreshUserInfo(players[cmd - 1200].info, false);
        }
        switch (cmd) {
            case 55:
                this.showLog = true;
                break;
            case 56: {
                Session.localPlayer.ready = false;
                // Status 4 is set before pending users are added below, so addUser seats them
                // instead of queueing them again.
                this.roomStatus = 4;
                this.sendingCard = false;
                this.finished = false;
                this.showLog = false;
                // If the local seat was flagged enabled (through setMarked) and the player is not
                // spectating, it goes back to the room list instead.
                if (players[0].enabled && !this.spectating) {
                    table.roomListPanel.open();
                    return;
                }
                // Rotates back to the owner remembered by prepareTurn. Only players not flagged
                // enabled keep their seats; they are copied into a fresh five-slot array in order.
                this.rotateToUser(this.lastOwnerId);
                Vector remaining = new Vector();
                for (int i = 0; i < this.playerCount; i++) {
                    if (!players[i].enabled) {
                        remaining.addElement(players[i]);
                    }
                }
                this.playerCount = remaining.size();
                players = new CardHand2[5];
                for (int i = 0; i < this.playerCount; i++) {
                    players[i] = (CardHand2) remaining.elementAt(i);
                }
                for (int i = 0; i < this.playerCount; i++) {
                    this.getPlayer2(i).reset();
                }
                // Users who arrived mid-match are now seated in arrival order.
                for (int i = 0; i < this.pendingCount; i++) {
                    this.addUser(this.pendingUsers[i]);
                }
                this.pendingCount = 0;
                // resetRoom zeroes playerCount, so the count is saved and restored around it.
                int userCount = this.playerCount;
                this.resetRoom();
                this.playerCount = userCount;
                if (this.roomReset) {
                    this.startNextGame = true;
                }
                break;
            }
            case 73: {
                // Collects the selected cards in hand order. For example, selected [F,T,F,T] over
                // cards [5,17,30,44] gives chosen [17,44].
                int count = 0;
                for (int i = 0; i < players[0].selected.length; i++) {
                    if (players[0].selected[i]) {
                        count++;
                    }
                }
                byte[] chosen = new byte[count];
                int pos = 0;
                if (chosen.length > 0) {
                    for (int i = 0; i < players[0].selected.length; i++) {
                        if (players[0].selected[i]) {
                            chosen[pos] = players[0].cards[i];
                            System.out.println(new StringBuffer().append(" focusCard ").append(chosen[pos]).toString());
                            pos++;
                        }
                    }
                }
                // Sends only on the local turn with at least one card. An empty selection returns
                // without refreshing; otherwise the commands are rebuilt.
                if (myTurn) {
                    if (chosen.length == 0) {
                        return;
                    }
                    this.getPlayer2(0).playCards(chosen, Session.localPlayer.id, false);
                    table.showPleaseWait();
                }
                this.updateTable();
                return;
            }
            case 74: {
                // During the declaration phase, 74 means "Không báo": it sends the skip request
                // and clears canPlay, so the refresh below shows "Đánh" and "Thôi".
                if (samDeclared) {
                    Packet skipRequest = MessageFactory.createSkipSamRequest(Session.localPlayer.id,
                            AppContext.matchId, "", 1000L, true, true);
                    table.app.connection.send(skipRequest);
                    canPlay = false;
                    break;
                }
                if (myTurn) {
                    if (ready) {
                        this.showError("B\u1ea1n \u0111\u01b0\u1ee3c \u0111\u00e1nh v\u00f2ng m\u1edbi!");
                        return;
                    }
                    cardSelected = false;
                    // Passing sends a null card set with the pass flag and ends the local turn.
                    this.getPlayer2(0).playCards(null, Session.localPlayer.id, true);
                    myTurn = false;
                    return;
                }
                return;
            }
            case 101:
                // Toggles between grouped and suit order. The selection is cleared because card
                // positions change.
                sortedAscending = !sortedAscending;
                if (sortedAscending) {
                    this.getPlayer2(0).cards = this.arrangeHand(this.getPlayer2(0).cards);
                } else {
                    this.getPlayer2(0).cards = this.sortBySuit(this.getPlayer2(0).cards);
                }
                this.getPlayer2(0).clearSelection();
                this.selectedCard = 0;
                return;
            case 185: {
                // Only sends the declaration; local state is left for the server's reply.
                Packet declareRequest = MessageFactory.createDeclareSamRequest(Session.localPlayer.id,
                        AppContext.matchId, 1000L, false, true);
                table.app.connection.send(declareRequest);
                return;
            }
            default:
                return;
        }
        this.updateTable();
    }

    /**
     * Sorts in place by cardSuit, then cardRank, and returns the same array; null returns null. A
     * pair is swapped when the first card has a higher suit, or the same suit and a higher rank.
     */
    private byte[] sortBySuit(byte[] cards) {
        if (cards == null) {
            return null;
        }
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                if (cardSuit(cards[i]) >= cardSuit(cards[j])
                        && (cardSuit(cards[i]) != cardSuit(cards[j]) || cardRank(cards[i]) > cardRank(cards[j]))) {
                    byte swap = cards[j];
                    cards[j] = cards[i];
                    cards[i] = swap;
                }
            }
        }
        return cards;
    }

    /**
     * The same exchange sort keyed by cardRank first and cardSuit second. For example, bytes 2
     * (rank 12) and 3 (rank 0) end up as 3, 2.
     */
    public final byte[] sortByRank(byte[] cards) {
        if (cards == null) {
            return null;
        }
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                if (cardRank(cards[i]) >= cardRank(cards[j])
                        && (cardRank(cards[i]) != cardRank(cards[j]) || cardSuit(cards[i]) > cardSuit(cards[j]))) {
                    byte swap = cards[j];
                    cards[j] = cards[i];
                    cards[i] = swap;
                }
            }
        }
        return cards;
    }

    // Groups the hand into combinations (pair runs, quads, straights, ...) in front of the loose cards.
    private byte[] arrangeHand(byte[] cards) {
        // Sorts the caller's array in place before grouping, so cards of one rank sit next to each
        // other.
        sortByRank(cards);
        if (GameContext.getGameType() != 8) {
            int length = cards.length;
            Vector grouped = new Vector(length);
            // Counts ranks 0..11. Rank-12 cards are left out, so they never join runs in the first
            // branch and are handled separately in the second.
            int[] rankCounts = new int[12];
            for (int i = 0; i < 12; i++) {
                rankCounts[i] = 0;
            }
            for (int i = 0; i < length; i++) {
                if (cardRank(cards[i]) != 12) {
                    rankCounts[cardRank(cards[i])]++;
                }
            }
            // Finds four consecutive ranks with at least two cards each, for example ranks 3, 4,
            // 5, 6, and takes two of each. The pair is the first card of that rank and the next
            // one.
            for (int i = 0; i < rankCounts.length - 3; i++) {
                if (rankCounts[i] >= 2 && rankCounts[i + 1] >= 2 && rankCounts[i + 2] >= 2 && rankCounts[i + 3] >= 2) {
                    for (int k = 0; k < 4; k++) {
                        rankCounts[i + k] = rankCounts[i + k] - 2;
                    }
                    for (int k = 0; k < 4; k++) {
                        int pos = 0;
                        // The loop stops at length-2, so pos+1 stays in range. Cards already taken
                        // are marked -1, and cardRank(-1) is -4, so they never match again.
                        while (pos < length - 1) {
                            if (cardRank(cards[pos]) != k + i) {
                                pos++;
                                continue;
                            }
                            grouped.addElement(new StringBuffer().append(cards[pos]).append("").toString());
                            grouped.addElement(new StringBuffer().append(cards[pos + 1]).append("").toString());
                            cards[pos] = -1;
                            cards[pos + 1] = -1;
                            break;
                        }
                    }
                }
            }
            // Takes a rank still holding exactly four cards after the pair runs, as four adjacent
            // cards from its first occurrence.
            for (int i = 0; i < rankCounts.length; i++) {
                if (rankCounts[i] == 4) {
                    rankCounts[i] = 0;
                    for (int j = 0; j < length; j++) {
                        if (cardRank(cards[j]) == i) {
                            for (int k = 0; k < 4; k++) {
                                grouped.addElement(new StringBuffer().append(cards[k + j]).append("").toString());
                                cards[k + j] = -1;
                            }
                            break;
                        }
                    }
                }
            }
            // Same idea as the four-pair scan, but for three consecutive pairs.
            for (int i = 0; i < rankCounts.length - 2; i++) {
                if (rankCounts[i] >= 2 && rankCounts[i + 1] >= 2 && rankCounts[i + 2] >= 2) {
                    for (int k = 0; k < 3; k++) {
                        rankCounts[i + k] = rankCounts[i + k] - 2;
                    }
                    for (int k = 0; k < 3; k++) {
                        int pos = 0;
                        while (pos < length - 1) {
                            if (cardRank(cards[pos]) != k + i) {
                                pos++;
                                continue;
                            }
                            grouped.addElement(new StringBuffer().append(cards[pos]).append("").toString());
                            grouped.addElement(new StringBuffer().append(cards[pos + 1]).append("").toString());
                            cards[pos] = -1;
                            cards[pos + 1] = -1;
                            break;
                        }
                    }
                }
            }
            // Extends a run while both neighbouring ranks still have cards. For example, counts of
            // 1 at ranks 2..5 give a run of 4 starting at i = 2. Runs of three or more take one
            // card per rank.
            for (int i = 0; i < rankCounts.length - 2; i++) {
                int runLength = 1;
                int end = i;
                while (end < rankCounts.length - 1 && rankCounts[end] > 0 && rankCounts[end + 1] > 0) {
                    end++;
                    runLength++;
                }
                if (runLength >= 3) {
                    for (int k = 0; k < runLength; k++) {
                        rankCounts[i + k] = rankCounts[i + k] - 1;
                    }
                    for (int k = 0; k < runLength; k++) {
                        for (int pos = 0; pos < length; pos++) {
                            if (cardRank(cards[pos]) == k + i) {
                                grouped.addElement(new StringBuffer().append(cards[pos]).append("").toString());
                                cards[pos] = -1;
                                break;
                            }
                        }
                    }
                }
            }
            // Leftover cards follow the groups in rank order.
            for (int i = 0; i < length; i++) {
                if (cards[i] != -1) {
                    grouped.addElement(new StringBuffer().append(cards[i]).append("").toString());
                }
            }
            // Card bytes go through strings in the Vector and are parsed back with Byte.parseByte.
            byte[] result = new byte[length];
            for (int i = 0; i < grouped.size(); i++) {
                result[i] = Byte.parseByte(grouped.elementAt(i).toString());
            }
            return result;
        }
        // Game type 8: pairs, triples, quads and rank-12 cards are grouped, and the loose cards
        // are placed in front of them.
        int length = cards.length;
        Vector grouped = new Vector(length);
        int[] rankCounts = new int[12];
        for (int i = 0; i < 12; i++) {
            rankCounts[i] = 0;
        }
        for (int i = 0; i < length; i++) {
            if (cardRank(cards[i]) != 12) {
                rankCounts[cardRank(cards[i])]++;
            }
        }
        for (int i = 0; i < rankCounts.length; i++) {
            if (rankCounts[i] == 2) {
                rankCounts[i] = 0;
                for (int j = 0; j < length; j++) {
                    if (cardRank(cards[j]) == i) {
                        // A pair is grouped only when the first card's suit is 1 or 3 and the next
                        // card's suit is one higher, so suits 1 with 2 or 3 with 4. The count is
                        // zeroed either way, so a pair that fails the test stays loose.
                        if (((cardSuit(cards[j]) == 1 && cardSuit(cards[j]) == cardSuit(cards[j + 1]) - 1)
                                | cardSuit(cards[j]) == 3) && cardSuit(cards[j]) == cardSuit(cards[j + 1]) - 1) {
                            for (int k = 0; k < 2; k++) {
                                grouped.addElement(new StringBuffer().append(cards[k + j]).append("").toString());
                                cards[k + j] = -1;
                            }
                        }
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < rankCounts.length; i++) {
            if (rankCounts[i] == 3) {
                rankCounts[i] = 0;
                for (int j = 0; j < length; j++) {
                    if (cardRank(cards[j]) == i) {
                        for (int k = 0; k < 3; k++) {
                            grouped.addElement(new StringBuffer().append(cards[k + j]).append("").toString());
                            cards[k + j] = -1;
                        }
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < rankCounts.length; i++) {
            if (rankCounts[i] == 4) {
                rankCounts[i] = 0;
                for (int j = 0; j < length; j++) {
                    if (cardRank(cards[j]) == i) {
                        for (int k = 0; k < 4; k++) {
                            grouped.addElement(new StringBuffer().append(cards[k + j]).append("").toString());
                            cards[k + j] = -1;
                        }
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < length; i++) {
            // Rank-12 cards were never counted, so they are gathered here after the other groups.
            if (cards[i] != -1 && cardRank(cards[i]) == 12) {
                grouped.addElement(new StringBuffer().append(cards[i]).append("").toString());
                cards[i] = -1;
            }
        }
        Vector rest = new Vector();
        rest.removeAllElements();
        for (int i = 0; i < length; i++) {
            if (cards[i] != -1) {
                rest.addElement(new StringBuffer().append(cards[i]).append("").toString());
            }
        }
        byte[] loose = new byte[rest.size()];
        for (int i = 0; i < rest.size(); i++) {
            loose[i] = Byte.parseByte(rest.elementAt(i).toString());
        }
        // Loose cards are put in suit order before the groups are appended after them.
        sortBySuit(loose);
        rest.removeAllElements();
        for (int i = 0; i < loose.length; i++) {
            rest.addElement(new StringBuffer().append(loose[i]).append("").toString());
        }
        for (int i = 0; i < grouped.size(); i++) {
            rest.addElement(grouped.elementAt(i));
        }
        byte[] result = new byte[length];
        for (int i = 0; i < rest.size(); i++) {
            result[i] = Byte.parseByte(rest.elementAt(i).toString());
        }
        return result;
    }

    /**
     * Card bytes run in four blocks of 13, and blocks 0..3 map to suits 2, 1, 3, 4. For example,
     * 30 gives (29)/13 = 2, so suit 3. Division truncates toward zero, so 0 and -1 also land in
     * block 0; 53 and above give -1.
     */
    public final int cardSuit(int card) {
        switch ((card - 1) / 13) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Position within the block: offset 0 gives rank 11, offset 1 gives rank 12, and offsets 2..12
     * give ranks 0..10. For example, byte 16 gives rank 0. The -1 marker gives -4.
     */
    public final int cardRank(int card) {
        int rank = (card - 1) % 13;
        switch (rank) {
            case 0:
                return 11;
            case 1:
                return 12;
            default:
                return rank - 2;
        }
    }

    private void drawMoneyChanges(Graphics g) {
        if (showDelta) {
            // When the extra seat equals the winner's seat, the loser shows points minus the
            // extra. For example, points 1000 and extra 300 show "- 700" and "+ 1000".
            if (deltaSeats[2] == deltaSeats[1]) {
                String loss = new StringBuffer().append("- ").append(TextUtil.formatNumber(deltaPoints - deltaExtra))
                        .append(GameContext.extraValue).toString();
                String gain = new StringBuffer().append("+ ").append(TextUtil.formatNumber(deltaPoints))
                        .append(GameContext.extraValue).toString();
                int[] lossPos = getDeltaPosition(deltaSeats[0]);
                int[] gainPos = getDeltaPosition(deltaSeats[1]);
                // Labels rise by deltaOffset pixels, one per updateTimers call.
                boldFont.drawString(g, loss, lossPos[0], lossPos[1] - this.deltaOffset, 20);
                boldFont.drawString(g, gain, gainPos[0], gainPos[1] - this.deltaOffset, 20);
                return;
            }
            String loss = new StringBuffer().append("- ").append(TextUtil.formatNumber(deltaPoints))
                    .append(GameContext.extraValue).toString();
            String gain = new StringBuffer().append("+ ").append(TextUtil.formatNumber(deltaPoints))
                    .append(GameContext.extraValue).toString();
            int[] lossPos = getDeltaPosition(deltaSeats[0]);
            int[] gainPos = getDeltaPosition(deltaSeats[1]);
            boldFont.drawString(g, loss, lossPos[0], lossPos[1] - this.deltaOffset, 20);
            boldFont.drawString(g, gain, gainPos[0], gainPos[1] - this.deltaOffset, 20);
            // A third label is drawn only when the extra seat is set.
            if (deltaSeats[2] >= 0) {
                int[] extraPos = getDeltaPosition(deltaSeats[2]);
                String extra = new StringBuffer().append("+ ").append(TextUtil.formatNumber(deltaExtra))
                        .append(GameContext.extraValue).toString();
                boldFont.drawString(g, extra, extraPos[0], extraPos[1] - this.deltaOffset, 20);
            }
        }
    }

    /**
     * Anchor point for a seat's money label, taken from the screen size and the card-back size.
     * Seats outside 0..4 return null.
     */
    private int[] getDeltaPosition(int seat) {
        switch (seat) {
            case 0:
                return new int[]{GameContext.getInstance().display.screenWidth() / 2,
                        GameContext.getInstance().display.screenHeight() - GameContext.titleHeight - cardBackImage.getHeight()};
            case 1:
                return new int[]{GameContext.getInstance().display.screenWidth() - cardBackImage.getWidth() - 30,
                        GameContext.getInstance().display.screenHeight() / 2};
            case 2:
                return new int[]{GameContext.getInstance().display.screenWidth() / 4 * 3,
                        GameContext.titleHeight + cardBackImage.getHeight() + 2};
            case 3:
                return new int[]{GameContext.getInstance().display.screenWidth() / 4,
                        GameContext.titleHeight + cardBackImage.getHeight() + 2};
            case 4:
                return new int[]{cardBackImage.getWidth(), GameContext.getInstance().display.screenHeight() / 2};
            default:
                return null;
        }
    }

    /**
     * For each player, in seat order: the name with anchor 33 and the avatar with anchor 17 (top,
     * horizontally centred) at the same point, then a red cross if finished, a card-count badge,
     * the cards, and the player's message below the avatar.
     */
    private void drawPlayers(Graphics g, boolean showCards) {
        for (int i = 0; i < this.playerCount; i++) {
            int seat = getSeatIndex(i);
            System.out.println(new StringBuffer().append("index = ").append(seat).toString());
            int nameX = namePositions[seat][0];
            int nameY = namePositions[seat][1];
            smallFont.drawString(g, players[i].info.name, nameX, nameY, 33);
            Image avatar;
            try {
                avatar = GameContext.getAvatar(players[i].info.avatarId);
            } catch (Exception e) {
                avatar = GameContext.avatarImages[0];
            }
            g.drawImage(avatar, nameX, nameY, 17);
            if (players[i].finished) {
                g.setColor(16711680);
                g.drawLine(nameX - 10, nameY + 5, nameX + 10, nameY + 25);
                g.drawLine(nameX - 10, nameY + 25, nameX + 10, nameY + 5);
            }
            // The card-count badge appears during play for opponents, or for every seat when
            // spectating.
            if (this.roomStatus != 4 && !this.finished && players[i].cardCount > 0 && (i != 0 || this.spectating)) {
                g.setColor(16749824);
                g.drawArc(nameX + 20, nameY + avatar.getHeight() - 25, 20, 20, 0, 360);
                boldFont.drawString(g, new StringBuffer().append(players[i].cardCount).append("").toString(),
                        nameX + 30, nameY + avatar.getHeight() + 2 - 25, 17);
            }
            drawOpponentCards(g, players[i], getSeatIndex(i), showCards);
            GameContext.getInstance().display.getMediumFont()
                    .drawString(g, new StringBuffer().append(players[i].message).append("").toString(), nameX,
                    nameY + avatar.getHeight(), 17);
        }
    }

    /**
     * Draws an opponent's cards when showCards is true and neither the log nor the finished view
     * is up. Seats 0 and any others draw nothing.
     */
    private void drawOpponentCards(Graphics g, CardTable player, int seat, boolean showCards) {
        switch (seat) {
            case 1: {
                if (!showCards) {
                    cardBackImage.getHeight();
                    g.getClipWidth();
                    cardBackImage.getWidth();
                    g.getClipHeight();
                    return;
                }
                int height = (player.cardCount - 1) * this.cardSpacing + cardBackImage.getHeight();
                int left = g.getClipWidth() - cardBackImage.getWidth();
                // Centres a column between the two title bars. For example, 5 cards at spacing 12
                // with a 28 px back give height 76; on a 320 px clip with a 20 px title, top =
                // (320 - 40 - 76)/2 + 20 = 122.
                int top = (g.getClipHeight() - 2 * GameContext.titleHeight - height) / 2 + GameContext.titleHeight;
                if (!this.showLog && !this.finished) {
                    for (int i = 0; i < player.cardCount; i++) {
                        drawCard(g, left, top + i * this.cardSpacing, player.cards[i]);
                    }
                    return;
                }
                break;
            }
            case 2: {
                if (!showCards) {
                    cardBackImage.getWidth();
                    g.getClipWidth();
                    return;
                }
                int width = (player.cardCount - 1) * this.cardSpacing + cardBackImage.getWidth();
                int top = GameContext.titleHeight;
                // Seats 2 and 3 both centre a row along the top edge.
                int left = (g.getClipWidth() - width) / 2;
                if (!this.showLog && !this.finished) {
                    for (int i = 0; i < player.cardCount; i++) {
                        drawCard(g, left + i * this.cardSpacing, top, player.cards[i]);
                    }
                    return;
                }
                break;
            }
            case 3: {
                if (!showCards) {
                    cardBackImage.getWidth();
                    g.getClipWidth();
                    return;
                }
                int width = (player.cardCount - 1) * this.cardSpacing + cardBackImage.getWidth();
                int top = GameContext.titleHeight;
                int left = (g.getClipWidth() - width) / 2;
                if (!this.showLog && !this.finished) {
                    for (int i = 0; i < player.cardCount; i++) {
                        drawCard(g, left + i * this.cardSpacing, top, player.cards[i]);
                    }
                    return;
                }
                break;
            }
            case 4: {
                if (!showCards) {
                    cardBackImage.getHeight();
                    g.getClipHeight();
                    return;
                }
                int height = (player.cardCount - 1) * this.cardSpacing + cardBackImage.getHeight();
                int top = (g.getClipHeight() - 2 * GameContext.titleHeight - height) / 2 + GameContext.titleHeight;
                if (!this.showLog && !this.finished) {
                    for (int i = 0; i < player.cardCount; i++) {
                        // Seat 4 lays a row out from x = 2, at the top worked out for a column.
                        drawCard(g, 2 + i * this.cardSpacing, top, player.cards[i]);
                    }
                    return;
                }
                break;
            }
            default:
                return;
        }
    }

    public final void updateHandHighlight() {
    }

    public final void clearDeckCards() {
    }

    public final void drawMyHand(Graphics g) {
        if (players[0].cardCount > 1) {
            // Fits the hand into the clip width, capped so cards overlap by at least 3 px. For
            // example, clip 240, 20 px cards and 13 cards give 220/12 = 18, capped to 17.
            cardSpacing2 = (g.getClipWidth() - cardBackImage.getWidth()) / (players[0].cardCount - 1);
            if (cardSpacing2 > cardBackImage.getWidth() - 3) {
                cardSpacing2 = cardBackImage.getWidth() - 3;
            }
        } else {
            cardSpacing2 = cardBackImage.getWidth() - 3;
        }
        // With 13 cards at 17 px, width = 12*17 + 20 = 224 and left = 8.
        int width = (players[0].cardCount - 1) * cardSpacing2 + cardBackImage.getWidth();
        int left = (g.getClipWidth() - width) / 2;
        int top = g.getClipHeight() - 10 - GameContext.titleHeight - cardBackImage.getHeight() / 2;
        // The hand bounds are stored for hit tests; handY sits 15 px above top so raised cards
        // count too.
        this.handWidth = width;
        this.handX = left;
        this.handY = top - 15;
        if (!this.showLog) {
            drawCards(g, left, top, cardSpacing2, players[0].cards, players[0].cardCount, false);
        }
    }

    private void drawTableCards(Graphics g) {
        if (this.showLog) {
            return;
        }
        // The area excludes one card width at each side. For example, clip 240 gives area 200; 5
        // cards at spacing 12 give width 68, so left = 66 + 20 = 86. A wider row shifts left by
        // half its overflow.
        int area = g.getClipWidth() - 2 * cardBackImage.getWidth();
        int width = (pendingCards.length - 1) * this.cardSpacing + cardBackImage.getWidth();
        int backWidth = cardBackImage.getWidth();
        int left;
        if (width < area) {
            left = (area - width) / 2 + cardBackImage.getWidth();
        } else {
            left = backWidth - (width - area) / 2;
        }
        int top = g.getClipHeight() / 2 - cardBackImage.getHeight() / 2;
        drawCards(g, left, top - 13, this.cardSpacing, lastCards, lastCards.length, true);
        // Animation type 10 slides the new table cards from the animation start toward their
        // resting place.
        if (this.animTimer > 0L && this.animType == 10) {
            int dx = left - this.animStartX;
            int dy = top - this.animStartY;
            drawCards(g, this.animatedX(dx), this.animatedY(dy), this.cardSpacing, pendingCards, pendingCards.length, true);
            return;
        }
        drawCards(g, left, top, this.cardSpacing, pendingCards, pendingCards.length, true);
    }

    public final void drawRaisedCard(Graphics g, int x, int y, int card) {
        // The 15 px lift matches the handY offset used for hit tests.
        drawCard(g, x, y - 15, card);
    }

    private void drawCards(Graphics g, int x, int y, int spacing, byte[] cards, int count, boolean onTable) {
        for (int i = 0; i < count; i++) {
            // Only the local hand (onTable false) raises selected cards, and only before the match
            // ends; selection is read from players[0].
            if (!onTable && !this.finished && players[0].selected[i]) {
                drawRaisedCard(g, x + i * spacing, y, cards[i]);
            } else {
                drawCard(g, x + i * spacing, y, cards[i]);
            }
        }
    }

    public final void drawCard(Graphics g, int x, int y, int card) {
        try {
            // Bytes at or below 0, including the -1 marker, are skipped. Any drawing exception,
            // for example from an image that never loaded, is printed and the card is skipped.
            if (card > 0) {
                g.drawImage(cardImages[card - 1], x, y, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts player ids to screen seats and starts a 5000 ms floating display. The extra seat is
     * updated only for a positive extraId.
     */
    public final void showResult(long loserId, long winnerId, long amount, long extraId, long extraAmount) {
        if (extraId > 0L) {
            deltaSeats[2] = getSeatIndex(this.getUserIndex(extraId));
        }
        deltaSeats[0] = getSeatIndex(this.getUserIndex(loserId));
        deltaSeats[1] = getSeatIndex(this.getUserIndex(winnerId));
        deltaPoints = amount;
        deltaExtra = extraAmount;
        showDelta = true;
        this.deltaOffset = 0;
        this.deltaTime = 5000L;
    }

    public final void setCardCount(long playerId, int count) {
        int index = this.getUserIndex(playerId);
        players[index].cardCount = count;
    }

    /**
     * Marking sets both finished and enabled. Unmarking clears only finished, so enabled stays set
     * and the player is dropped at command 56.
     */
    public final void setMarked(long playerId, boolean marked) {
        int index = this.getUserIndex(playerId);
        players[index].finished = marked;
        if (marked) {
            players[index].enabled = true;
        }
    }

    public final void addUser(PlayerInfo player) {
        // while a match runs, newcomers wait until it ends
        if (this.roomStatus != 4) {
            this.pendingUsers[this.pendingCount] = player;
            this.pendingCount++;
            return;
        }
        // A player whose id is already seated is ignored.
        for (int i = 0; i < this.playerCount; i++) {
            if (players[i] != null) {
                if (players[i].info.id == player.id) {
                    return;
                }
            }
        }
        System.out.println(new StringBuffer().append("numUser:").append(this.playerCount).append("; users.length:")
                .append(players.length).toString());
        players[this.playerCount] = createPlayer(player);
        if (this.spectating) {
            // When spectating, the new seat is flagged dirty.
            players[this.playerCount].dirty = true;
        }
        this.playerCount++;
    }

    public final void receiveCards(String cards) {
        System.out.println(new StringBuffer().append("receiveCards : ").append(cards).toString());
        // Finds the local player's index by id and hands the card string to that seat.
        getPlayer2(this.getUserIndex(Session.localPlayer.id)).setCards(cards);
    }

    public final boolean onPointerDragged(int x, int y) {
        int dx = x - this.lastPointerX;
        int dy = y - this.lastPointerY;
        // Moves smaller than one card step on both axes are ignored. Otherwise the larger axis
        // wins: down clears the selection (-2), up toggles the card (-1), right moves next (-4)
        // and left moves back (-3).
        if (Math.abs(dx) < cardSpacing2 && Math.abs(dy) < cardSpacing2) {
            return false;
        }
        this.lastPointerX = x;
        this.lastPointerY = y;
        if (Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0) {
                handleKeyPress(-2);
            } else {
                handleKeyPress(-1);
            }
        } else if (dx > 0) {
            handleKeyPress(-4);
        } else {
            handleKeyPress(-3);
        }
        return false;
    }

    public final boolean onPointerPressed(int x, int y) {
        System.out.println(new StringBuffer().append("Tienlen: X:").append(x).append("; Y:").append(y).toString());
        if (this.isInsideHand(x, y)) {
            int index;
            // Picks the card under the touch and clamps to the last card. For example, handX 8,
            // spacing 17 and x = 60 give 52/17 = 3.
            if ((index = (x - this.handX) / cardSpacing2) > players[0].cardCount - 1) {
                index = players[0].cardCount - 1;
            }
            this.selectedCard = index;
        }
        this.lastPointerX = x;
        this.lastPointerY = y;
        return false;
    }

    public final boolean onTouchUp(int x, int y) {
        // Lifting inside the hand toggles the card chosen on press, unless the chat panel is
        // showing.
        if (!table.chatPanel4.isShowing() && this.isInsideHand(x, y)) {
            handleKeyPress(-1);
        }
        return false;
    }

    public final boolean handleKeyPress(int keyCode) {
        // An open chat popup takes every key; -5 also sends the message through closePopup.
        if (this.chatOpen) {
            this.chatBox.handleKey(keyCode);
            if (keyCode == -5) {
                this.closePopup();
            }
            return true;
        }
        System.out.println(new StringBuffer().append("keyCode: ").append(keyCode).toString());
        switch (keyCode) {
            case -4:
                if (players[0].cardCount > 0) {
                    // Wraps around. For example, 13 cards with the selection at 12 go to 0.
                    this.selectedCard = (this.selectedCard + 1) % players[0].cardCount;
                }
                break;
            case -3:
            // Key code 42 (the MIDP star key) also moves back, wrapping to the last card.
            case 42:
                this.selectedCard--;
                if (this.selectedCard < 0) {
                    this.selectedCard = players[0].cardCount - 1;
                }
                break;
            case -2:
                getPlayer2(0).clearSelection();
                cardSelected = false;
                break;
            case -1:
                // Toggles the current card and records whether it is now selected, which
                // drawTurnMarker uses to lift the pointer.
                players[0].selected[this.selectedCard] = !players[0].selected[this.selectedCard];
                cardSelected = players[0].selected[this.selectedCard];
                break;
            case 48:
                this.altView = !this.altView;
                break;
            default:
                break;
        }
        return true;
    }

    public final void drawTurnMarker(Graphics g) {
        // Draws the pointer over the selected card using the same geometry as drawMyHand, 15 px
        // higher when the card is raised. It is hidden when maxTurns is 5.
        if (players[0].cardCount > 0 && players[0].maxTurns != 5) {
            if (!cardSelected) {
                g.drawImage(selectorImage,
                        g.getClipWidth() / 2 - ((players[0].cardCount - 1) * cardSpacing2 + cardBackImage.getWidth()) / 2
                                + cardSpacing2 * this.selectedCard + 10,
                        g.getClipHeight() - GameContext.titleHeight - cardBackImage.getHeight() / 2 - 10, 33);
                return;
            }
            g.drawImage(selectorImage,
                    g.getClipWidth() / 2 - ((players[0].cardCount - 1) * cardSpacing2 + cardBackImage.getWidth()) / 2
                            + cardSpacing2 * this.selectedCard + 10,
                    g.getClipHeight() - GameContext.titleHeight - cardBackImage.getHeight() / 2 - 25, 33);
        }
    }

    public final void showError(String message) {
        // Replaces any open dialog with a ReturnCommand dialog for the message and starts a
        // RedrawThread.
        table.hideDialog();
        table.showDialog(new ReturnCommand(this, 1, table, message));
        new RedrawThread(this).start();
    }

    public final void prepareTurn() {
        System.out.println(new StringBuffer().append("Sam : Prepare start the game : ").append(this.playerCount).toString());
        // The current seat-0 owner is saved before rotating, so command 56 can rotate back to
        // them.
        this.lastOwnerId = players[0].info.id;
        this.rotateToUser(Session.localPlayer.id);
        // With fewer players, the deal targets are collapsed so the used entries point at seated
        // directions.
        if (this.playerCount == 2) {
            dealTargets[0] = dealTargets[1];
        }
        if (this.playerCount == 3) {
            dealTargets[1] = dealTargets[2];
        }
        this.roomStatus = 2;
    }

    public final void startGame() {
        try {
            // Starting a match opens the declaration phase before the commands are rebuilt, so the
            // first updateTable offers "Báo sâm".
            samDeclared = true;
            this.finished = false;
            System.out.println(new StringBuffer().append("numUser : ").append(this.playerCount).toString());
            prepareTurn();
            updateTable();
            for (int i = 0; i < this.playerCount; i++) {
                // Hands and ready flags are cleared after the rotation so the reset applies to the
                // new order; updateTable runs again afterwards.
                getPlayer2(i).reset();
                getPlayer2(i).info.ready = false;
            }
            this.elapsedTime = 0L;
            updateTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one player's final cards and money and logs the result line.
     */
    public final void onResult(long playerId, String cards, long winnerId, long money, String message,
            long perfectType) {
        System.out.println(new StringBuffer().append("uid : ").append(playerId).append(" cards : ").append(cards)
                .append(" perfecttype : ").append(perfectType).append("idwin : ").append(winnerId).toString());
        // "Mi" in the message is replaced by the currency name
        String before = message.substring(0, message.indexOf("Mi"));
        String after = message.substring(message.indexOf("Mi") + 2, message.length());
        String withCurrency = new StringBuffer().append(before).append(GameContext.extraValue).toString();
        String line = new StringBuffer().append(withCurrency).append(after).toString();
        if (playerId == winnerId && perfectType == 0L) {
            System.out.println("why always me!!!");
            // A spectator viewing another player's winning hand has that seat's count zeroed
            // before the cards are set.
            if (winnerId != Session.localPlayer.id && this.spectating) {
                getPlayer2(this.getUserIndex(playerId)).cardCount = 0;
            }
            getPlayer2(this.getUserIndex(playerId)).setCards(cards);
        } else {
            getPlayer2(this.getUserIndex(playerId)).setCards(cards);
        }
        CardHand2 hand = getPlayer2(this.getUserIndex(playerId));
        // Positive amounts get a "+" prefix; other amounts get no prefix.
        if (money > 0L) {
            hand.message = new StringBuffer().append("+").append(TextUtil.formatNumber(money))
                    .append(GameContext.extraValue).toString();
        } else {
            hand.message = new StringBuffer().append("").append(TextUtil.formatNumber(money))
                    .append(GameContext.extraValue).toString();
        }
        chatLog.addElement(line);
        for (int i = 0; i < this.playerCount; i++) {
            players[i].info.ready = false;
        }
    }

    public final void showEndResult() {
        // Marks the match finished; the rebuilt commands then offer "Tiếp tục".
        this.finished = true;
        updateTable();
    }

    /**
     * Moves the turn bar and restarts its time from zero.
     */
    public final void setTimerPosition(int seat, int index) {
        this.timerSeat = seat;
        this.timerIndex = index;
        turnElapsed = 0L;
    }

    public final int[] getChatPosition(long userId) {
        int index = this.getUserIndex(userId);
        System.out.println(new StringBuffer().append("chat position : ").append(index).toString());
        System.out.println(new StringBuffer().append("getChatPos:").append(index).toString());
        // Indexes namePositions with the player index from getUserIndex.
        return new int[]{namePositions[index][0], namePositions[index][1]};
    }

    /**
     * Maps a player index to a screen seat. With 2..4 players, indices 1..n-1 keep their own
     * number and anything else goes to seat 0; with 5 it is the identity; other counts give 0. For
     * example, 3 players and index 4 give 0.
     */
    public final int getSeatIndex(int index) {
        switch (this.playerCount) {
            case 2:
                if (index == 1) {
                    return 1;
                }
                return 0;
            case 3:
                if (index == 1) {
                    return 1;
                }
                if (index == 2) {
                    return 2;
                }
                return 0;
            case 4:
                if (index == 1) {
                    return 1;
                }
                if (index == 2) {
                    return 2;
                }
                if (index == 3) {
                    return 3;
                }
                return 0;
            case 5:
                return index;
            default:
                return 0;
        }
    }

    /**
     * Advances every timer by elapsed milliseconds: chat, menu, turn bar, countdown, blinks,
     * animation and money labels.
     */
    public final void updateTimers(long elapsed) {
        if (this.chatOpen) {
            this.chatBox.updateTimers(elapsed);
        }
        table.menuHandler.updateTimers(elapsed);
        turnElapsed += elapsed;
        if (this.roomStatus == 2) {
            // The countdown runs only in status 2. From the 0 set by resetRoom, one call with
            // elapsed 50 gives -50, and the check below restarts it at 11000.
            if (countdownMs < 0) {
                countdownMs = 10000;
            }
            countdownMs = (int) (countdownMs - elapsed);
        }
        if (blinkTimer > 100L) {
            blinkTimer = 0L;
            blink = !blink;
        } else {
            blinkTimer += elapsed;
        }
        if (table.active2) {
            if (this.cursorTimer > 400L) {
                this.cursorTimer = 0L;
                blinkOn = !blinkOn;
            } else {
                this.cursorTimer += elapsed;
            }
        }
        if (countdownMs < 0) {
            countdownMs = 11000;
        }
        // The turn bar restarts every 20 s.
        if (turnElapsed > 20000L) {
            turnElapsed = 0L;
        }
        if (this.animTimer > 0L) {
            this.animTimer -= elapsed;
        }
        if (showDelta) {
            this.deltaTime -= elapsed;
            if (this.deltaTime < 0L) {
                showDelta = false;
                deltaPoints = 0L;
                deltaExtra = 0L;
            }
            // Labels rise one pixel per call until they expire after 5000 ms.
            this.deltaOffset++;
        }
    }

    // PhomRoom's hooks under this table's names.
    public final void show() {
        updateTable();
    }

    public final void init() {
        loadAssets();
    }

    public final void updateGuiBai() {
        addGameCommands();
    }

    public final boolean onPointerReleased(int x, int y) {
        return onTouchUp(x, y);
    }

    private int getUserIndex(long userId) {
        return indexOfUser(userId);
    }

    private void addCommonCommands() {
        addPlayerListCommand();
    }

    private void closePopup() {
        // Closing the chat popup sends the typed message.
        sendChatMessage();
    }

    final void animateTo(int type, int x, int y) {
        startAnimation(type, x, y);
    }

    // The names AppContext uses for this table.
    public final void addPlayer(String name, int code) {
        onNotice(name, code);
    }

    public final CardHand2 getSeat(int index) {
        return getPlayer2(index);
    }

    public final CardHand2 getPlayer(int index) {
        return getPlayer2(index);
    }

    public final void setPlayerOut(long playerId, boolean out) {
        setMarked(playerId, out);
    }

    public final void showStatus(String message) {
        showError(message);
    }

    public final void setTurnIndicator(int seat, int index) {
        setTimerPosition(seat, index);
    }

    public final int getPosition(int index) {
        return getSeatIndex(index);
    }

    public final void setNewRound(boolean freeLead) {
        // A free lead (true) clears the table cards; false leaves them to be drawn.
        setReady(freeLead);
    }

    public final void onDealt() {
        startGame();
    }

    public final void onFight(long beFight, long fighter, long money, long preBeFight, long oldMoney) {
        // The arguments map in order to the loser id, the winner id, the amount, the extra id and
        // the extra amount.
        showResult(beFight, fighter, money, preBeFight, oldMoney);
    }

    public final void startTimer(long beFight, long fighter, long money, long preBeFight, long oldMoney) {
        // Takes the same path as onFight and starts the money display, not the turn bar.
        showResult(beFight, fighter, money, preBeFight, oldMoney);
    }

    public final void onPlayed(long playerId, String cards, long winnerId, long money, String message, long perfectType) {
        onResult(playerId, cards, winnerId, money, message, perfectType);
    }
}
