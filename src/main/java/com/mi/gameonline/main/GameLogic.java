/*
 * Keeps the client-side state of one card table and draws it each frame. Other players live in a
 * Vector mirrored into a seat array, the local player lives separately in Session.player, and
 * gameMode is a static shared by every method. Table events come in through methods that find a
 * player by id, or that add or remove a player. show() loads the fonts and card images once,
 * rebuilds the menu for the current mode and registers this object as the status callback. paint()
 * then reads the shared state, and update(deltaTime) advances the blink, mode and turn timers.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameEvent;
import unnamed.PlayerInfo;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

/**
 * Overrides GameEvent's show, paint, update and input callbacks; the input handlers at the end do
 * no work.
 */
public final class GameLogic extends GameEvent {
    private AppContext app;
    /**
     * Seat array for indices 0..playerCount-1, rebuilt from players by rebuildSeats. The
     * constructor's resetState replaces this 8-slot array with a 12-slot one.
     */
    private PlayerInfo[] seats = new PlayerInfo[8];
    /**
     * Other players, in join order. addPlayer never adds the local player, and addPlayer and
     * removePlayer keep playerCount equal to the Vector's size.
     */
    Vector players = new Vector();
    /**
     * Default card size in pixels. show() sets it to 20x28 before slicing the sheets, so every
     * layout after loading uses the smaller size.
     */
    private int cardWidth = 30;
    private int cardHeight = 40;
    /**
     * Horizontal step between the three cards of a hand. With 20-pixel cards a hand spans 2*12+20
     * = 44 pixels, and neighbouring cards overlap by 8.
     */
    private int cardGap = 12;
    private TextRenderer nameFont;
    private TextRenderer messageFont;
    private TextRenderer amountFont;
    private TextRenderer timerFont;
    /**
     * Milliseconds since the current turn began. update() adds each delta and wraps it to 0 after
     * 30 s, setCurrentPlayer() zeroes it, and paint shows it in whole seconds.
     */
    private long turnTimer = 0;
    int playerCount = 0;
    /**
     * Table phase read by show(), paint() and the seat painters. Mode 4 shows balances and the
     * start/kick menu. Modes 2 and 3 show the betting status line and clock, with card backs on
     * most other seats. Mode 1 shows hands face up, and update() returns it to 4 after 15 s.
     */
    public static int gameMode = 4;
    /**
     * Last betting message built by bettingStatus. paint draws it in modes 2 and 3.
     */
    private String statusText = "Vui lòng đợi...";
    /**
     * Extra horizontal gap that paintSeat uses to place its top and bottom corner seats.
     */
    private static int seatSpacing = 5;
    /**
     * Milliseconds spent in mode 1. update() adds to it and clears it when it passes 15 s.
     */
    public static long modeElapsed = 0;
    public int turnIndex = 0;
    /**
     * Set once show() has cut every card image. releaseResources clears it, so the next show()
     * loads everything again.
     */
    private boolean resourcesLoaded = false;
    private Image cardBack;
    private Image cardSheet;
    /**
     * 37 images. Indices 0..35 are faces cut from the two sheets and index 36 is the back. Values
     * in a PlayerInfo.cards array index straight into this array.
     */
    private Image[] cardFaces;
    /**
     * Flash phase of the chat badge. update() flips it while app.active2 is set.
     */
    private boolean blinkOn;
    private long blinkTimer;
    /** The player who bets first in this round (1108 firstPlayer_id). */
    public long firstPlayerId;

    /**
     * Sizes the panel to the full screen of the shared handler.
     */
    public GameLogic(String name, AppContext context) {
        super(name, 8);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        // app must be assigned before resetState(), because resetState writes app.connected and
        // would throw NullPointerException on a null app.
        app = context;
        resetState();
    }

    /**
     * Marks the seat with this id as the one on turn and restarts the turn clock. Every other seat
     * is cleared, so with unique ids only one seat stays flagged. The local player is not in seats
     * and is never flagged here.
     */
    public final void setCurrentPlayer(long info) {
        app.menuHandler.updateTimers(0L);
        turnTimer = 0;
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].id == info) {
                seats[i].highlighted = true;
            } else {
                seats[i].highlighted = false;
            }
        }
    }

    /**
     * Builds the betting message for the seat with this id. A positive amount gives a message
     * carrying the formatted amount plus GameContext.extraValue, and zero and negative amounts
     * each give their own fixed message. The loop keeps scanning after a match, so the last
     * matching seat wins. With no match, the wait text set on the next line is returned.
     */
    public final String bettingStatus(long id, long amount) {
        statusText = "Xin vui lòng đợi...";
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].id == id) {
                if (amount > 0) {
                    statusText = seats[i].name + " vừa tố thêm:" + TextUtil.formatNumber(amount) + GameContext.extraValue;
                    continue;
                }
                if (amount == 0) {
                    statusText = seats[i].name + " cân cửa!";
                    continue;
                }
                statusText = seats[i].name + " bỏ tố!";
            }
        }
        return statusText;
    }

    /**
     * Records a round result for the seat with this id. A win adds the score minus 5%, with
     * integer division: score 1000 gives +950, and score 30 gives 30 - 150/100 = +29. A loss
     * subtracts the full score. Unknown ids change nothing.
     */
    public final void applyResult(long itemId, long score, boolean flag) {
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].id == itemId) {
                if (flag) {
                    seats[i].statusText = "Thắng:" + score;
                    seats[i].money = seats[i].money + score - (5 * score) / 100;
                } else {
                    seats[i].statusText = "Thua:" + score;
                    seats[i].money -= score;
                }
                return;
            }
        }
    }

    /**
     * Overwrites the balance outright, where applyResult adjusts it. Unknown ids are ignored.
     */
    public final void setBalance(long id, long result) {
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].id == id) {
                seats[i].money = result;
                return;
            }
        }
    }

    /**
     * Stores this array as the seat's hand. paintCards later reads its first three entries as
     * cardFaces indices, so it needs at least three values in 0..36.
     */
    public final void setCards(long itemId, int[] cards) {
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].id == itemId) {
                seats[i].cards = cards;
                return;
            }
        }
    }

    /**
     * Adds a player unless the same id is already listed or belongs to the local player. The
     * duplicate scan stops at playerCount, which relies on playerCount matching players.size().
     * rebuildSeats then copies the list, so seats must have room for the new count.
     */
    public final void addPlayer(PlayerInfo info) {
        boolean exists = false;
        long id = info.id;
        for (int i = 0; i < playerCount; i++) {
            if (((PlayerInfo) players.elementAt(i)).id == id) {
                exists = true;
                break;
            }
        }
        if (id == Session.player.id) {
            exists = true;
        }
        if (!exists) {
            players.addElement(info);
            playerCount++;
            rebuildSeats();
        }
    }

    /**
     * Copies list entries into seats by position. Only indices below playerCount are written.
     */
    private void rebuildSeats() {
        for (int i = 0; i < playerCount; i++) {
            seats[i] = (PlayerInfo) players.elementAt(i);
        }
    }

    public final void onShow() {
        show();
    }

    public final void reset() {
        resetState();
    }

    /**
     * Same as bettingStatus but drops the return value. The message still stays in statusText for
     * paint.
     */
    public final void showRaise(long id, long amount) {
        bettingStatus(id, amount);
    }

    /**
     * This overload takes no id and always sets the local player's hand in Session.player.
     */
    public final void setCards(int[] cards) {
        setOwnCards(cards);
    }

    public final void setOwnCards(int[] cards) {
        Session.player.cards = cards;
    }

    /**
     * Removes the first player with this id and lowers the count. Seats are rebuilt even when
     * nothing matched, and players after a removed one shift down an index, which moves them to a
     * different slot on screen.
     */
    public final void removePlayer(long id) {
        for (int i = 0; i < playerCount; i++) {
            if (((PlayerInfo) players.elementAt(i)).id == id) {
                players.removeElementAt(i);
                playerCount--;
                break;
            }
        }
        rebuildSeats();
    }

    /**
     * Frees the fonts and card images only when the version string contains "2.1"; otherwise the
     * call does nothing. It sleeps 100 ms, drops the references, runs System.gc() and clears
     * resourcesLoaded so that show() reloads.
     */
    public final void releaseResources() {
        if (GameContext.getInstance().version.indexOf("2.1") >= 0) {
            System.out.println("Clear Bacay res!");
            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }

            nameFont = null;
            messageFont = null;
            amountFont = null;
            timerFont = null;
            cardFaces = null;

            cardSheet = null;
            cardBack = null;
            System.gc();
            resourcesLoaded = false;
        }
    }

    /**
     * Case-insensitive name search over the full list. Returns the first match, or null.
     */
    public final PlayerInfo findPlayerByName(String name) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo info = (PlayerInfo) players.elementAt(i);
            if (info.name.equalsIgnoreCase(name)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same search as findPlayerByName, but returns the id, or -1 when no name matches.
     */
    public final long findPlayerIdByName(String name) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo info = (PlayerInfo) players.elementAt(i);
            if (info.name.equalsIgnoreCase(name)) {
                return info.id;
            }
        }
        return -1L;
    }

    /**
     * Returns the listed name for an id, or an empty string when the id is absent. The local
     * player is never in players, so that id also gives an empty string.
     */
    public final String getPlayerName(long id) {
        String name = "";
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo info = (PlayerInfo) players.elementAt(i);
            if (info.id == id) {
                return info.name;
            }
        }
        return name;
    }

    /**
     * Menu used in mode 2, and whenever AppContext.inGame is false: the player list, a fixed chat
     * entry and a leave entry.
     */
    private void showSeatedMenu() {
        app.buildPlayerListMenu();
        app.addFixedItem("Chat", 6);
        app.addItem("Rời bàn", 5);
    }

    /**
     * Menu used in mode 1 while AppContext.inGame is true: a start option and an invite entry,
     * then the same items as showSeatedMenu.
     */
    public final void showPreGameMenu() {
        app.addOption("Bắt đầu", 10);
        app.addItem("Mời người chơi", 33);
        app.buildPlayerListMenu();
        app.addFixedItem("Chat", 6);
        app.addItem("Rời bàn", 5);
    }

    @Override
    public final void show() {
        // Fonts and cards load only once. If an image fails to load, the exception is printed,
        // resourcesLoaded stays false and the next show() tries again.
        if (!resourcesLoaded) {
            try {
                System.out.println("Init Bacay res!");
                // Title band height; the painters measure every top and bottom offset from it.
                GameContext.titleHeight = 20;
                nameFont = GameContext.getInstance().handler.getNameFont();
                // The message font is the same object as the name font.
                messageFont = nameFont;
                amountFont = GameContext.getInstance().handler.getAmountFont();
                timerFont = GameContext.getInstance().handler.getTimerFont();
                cardFaces = new Image[37];
                int i = 0;
                cardWidth = 20;
                cardHeight = 28;
                // Slice both card sheets into 36 faces; slot 36 holds the card back
                int sheet = 0;
                // Each sheet gives 18 faces. For each of two row pairs it takes eight cards across
                // the upper row and one card at the start of the lower row. Sheet 0 takes its
                // pairs bottom first (sheetRow = 1 - row). With 28-pixel cards, sheet 0's first
                // eight come from y = 56, its ninth from y = 84, and its next pair from y = 0 and
                // y = 28. Two sheets of 18 fill indices 0..35.
                while (true) {
                    if (sheet >= 2) {
                        break;
                    }
                    if (sheet == 1) {
                        cardSheet = Image.createImage("/card/front_card_1.png");
                        // The back is cut only from the second sheet loaded, at x = 20*5 = 100 and
                        // y = 28.
                        cardBack = Image.createImage(cardSheet, cardWidth * 5, cardHeight, cardWidth, cardHeight, Sprite.TRANS_NONE);
                    } else {
                        cardSheet = Image.createImage("/card/front_card_2.png");
                    }
                    for (int row = 0; row < 2; row++) {
                        int sheetRow = row;
                        if (sheet == 0) {
                            sheetRow = 1 - row;
                        }
                        for (int col = 0; col < 8; col++) {
                            cardFaces[i] = Image.createImage(cardSheet, col * cardWidth, (cardHeight << 1) * sheetRow, cardWidth, cardHeight, Sprite.TRANS_NONE);
                            i++;
                        }
                        for (int col = 0; col <= 0; col++) {
                            cardFaces[i] = Image.createImage(cardSheet, col * cardWidth, (cardHeight << 1) * sheetRow + cardHeight, cardWidth, cardHeight, Sprite.TRANS_NONE);
                            i++;
                        }
                    }
                    sheet++;
                }
                cardFaces[36] = cardBack;
                // Dropping the sheet lets it be collected. The back image stays reachable through
                // cardFaces[36].
                cardSheet = null;
                cardBack = null;
                System.gc();
                resourcesLoaded = true;
            } catch (Exception e) {
                System.out.println("Lỗi init game 3 cây!");
                e.printStackTrace();
            }
        }
        System.out.println("Game 3cay Show!");
        // The menu is torn down and rebuilt on every show, so its items depend only on the current
        // gameMode and AppContext.inGame.
        app.clearMenu();
        app.hideMenu();
        app.refreshMenu();
        app.showMenu();
        if (AppContext.inGame) {
            if (gameMode == 2) {
                showSeatedMenu();
            }
            if (gameMode == 1) {
                showPreGameMenu();
            }
            // In mode 4 while inGame is true, the start option appears only when another player is
            // listed. The Kick submenu gets one child per player, with id index+1100: the first
            // player is 1100, the second 1101.
            if (gameMode == 4) {
                if (players.size() > 0) {
                    app.addOption("Bắt đầu", 9);
                }
                app.addItem("Mời người chơi", 33);
                TreeNode kickMenu = app.addItem("Kick", 102);
                for (int index = 0; index < players.size(); index++) {
                    kickMenu.addChild(((PlayerInfo) players.elementAt(index)).name, index + 1100);
                }
                app.buildPlayerListMenu();
                app.addFixedItem("Chat", 6);
                app.addItem("Rời bàn", 5);
            }
        } else {
            showSeatedMenu();
        }
        super.show();
        // This check must run before setStatusCallback(this) below; in the other order it would
        // always see this panel's own name.
        if (app.getStatusCallback().getName().equals("all.tablelist")) {
            app.roomListPanel.reload();
        }
        app.setStatusCallback(this);
    }

    /**
     * Clears the table: empty containers sized for 12 players, mode 4, no status text on the local
     * player, and app.connected and AppContext.debugMode both set false.
     */
    public final void resetState() {
        playerCount = 0;
        app.connected = false;
        AppContext.debugMode = false;
        players = new Vector(12);
        seats = new PlayerInfo[12];
        gameMode = 4;
        Session.player.statusText = "";
    }

    @Override
    public final void paint(Graphics g) {
        // Any failure while drawing is printed, and the frame is left partly drawn instead of the
        // exception leaving paint.
        try {
            g.drawImage(GameContext.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int titleX = g.getClipWidth() / 2;
            // Centres the title text in the title band. With titleHeight 20 and a 12-pixel font, y
            // = 10 - 6 = 4.
            int titleY = GameContext.titleHeight / 2 - messageFont.getHeight() / 2;
            messageFont.drawText(g, "Bàn: " + AppContext.roomMatchId + " [Cược: " + TextUtil.formatNumber(app.minBet) + GameContext.extraValue + "]", titleX, titleY, Graphics.TOP | Graphics.HCENTER);
            // Exceptions from any seat are swallowed here. A seat with missing data stops the
            // remaining seats for that frame, but the status text and notice below still draw.
            try {
                // GameContext.ready picks the compact layout (paintOwnHand and paintSeatSlot) over
                // the stacked one (paintOwnSeat and paintSeat). Slot numbers: 2 top centre, 3 top
                // left, 4 top right, 5 bottom left, 6 bottom right, 7 middle left, 8 middle right.
                // One opponent takes slot 2 and two take 3 and 4. From four opponents on, seats
                // fill 2, 3, 4 and onward in order.
                if (GameContext.ready) {
                    if (playerCount == 0) {
                        this.paintOwnHand(g);
                    }
                    if (playerCount == 1) {
                        this.paintOwnHand(g);
                        paintSeatSlot(g, seats[0], 2);
                    }
                    if (playerCount == 2) {
                        this.paintOwnHand(g);
                        paintSeatSlot(g, seats[0], 3);
                        paintSeatSlot(g, seats[1], 4);
                    }
                    // With three opponents the local player moves to bottom-left slot 5, and the
                    // third opponent takes bottom-right slot 6.
                    if (playerCount == 3) {
                        paintSeatSlot(g, Session.player, 5);
                        paintSeatSlot(g, seats[0], 3);
                        paintSeatSlot(g, seats[1], 4);
                        paintSeatSlot(g, seats[2], 6);
                    }
                    if (playerCount == 4) {
                        this.paintOwnHand(g);
                        paintSeatSlot(g, seats[0], 2);
                        paintSeatSlot(g, seats[1], 3);
                        paintSeatSlot(g, seats[2], 4);
                        paintSeatSlot(g, seats[3], 5);
                    }
                    if (playerCount == 5) {
                        this.paintOwnHand(g);
                        paintSeatSlot(g, seats[0], 2);
                        paintSeatSlot(g, seats[1], 3);
                        paintSeatSlot(g, seats[2], 4);
                        paintSeatSlot(g, seats[3], 5);
                        paintSeatSlot(g, seats[4], 6);
                    }
                    if (playerCount == 6) {
                        this.paintOwnSeat(g);
                        paintSeatSlot(g, seats[0], 2);
                        paintSeatSlot(g, seats[1], 3);
                        paintSeatSlot(g, seats[2], 4);
                        paintSeatSlot(g, seats[3], 5);
                        paintSeatSlot(g, seats[4], 6);
                        paintSeatSlot(g, seats[5], 7);
                    }
                    if (playerCount == 7) {
                        this.paintOwnHand(g);
                        paintSeatSlot(g, seats[0], 2);
                        paintSeatSlot(g, seats[1], 3);
                        paintSeatSlot(g, seats[2], 4);
                        paintSeatSlot(g, seats[3], 5);
                        paintSeatSlot(g, seats[4], 6);
                        paintSeatSlot(g, seats[5], 7);
                        paintSeatSlot(g, seats[6], 8);
                    }
                } else {
                    if (playerCount == 0) {
                        this.paintOwnSeat(g);
                    }
                    if (playerCount == 1) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 2);
                    }
                    if (playerCount == 2) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 3);
                        paintSeat(g, seats[1], 4);
                    }
                    if (playerCount == 3) {
                        paintSeat(g, Session.player, 5);
                        paintSeat(g, seats[0], 3);
                        paintSeat(g, seats[1], 4);
                        paintSeat(g, seats[2], 6);
                    }
                    if (playerCount == 4) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 2);
                        paintSeat(g, seats[1], 3);
                        paintSeat(g, seats[2], 4);
                        paintSeat(g, seats[3], 5);
                    }
                    if (playerCount == 5) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 2);
                        paintSeat(g, seats[1], 3);
                        paintSeat(g, seats[2], 4);
                        paintSeat(g, seats[3], 5);
                        paintSeat(g, seats[4], 6);
                    }
                    if (playerCount == 6) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 2);
                        paintSeat(g, seats[1], 3);
                        paintSeat(g, seats[2], 4);
                        paintSeat(g, seats[3], 5);
                        paintSeat(g, seats[4], 6);
                        paintSeat(g, seats[5], 7);
                    }
                    if (playerCount == 7) {
                        this.paintOwnSeat(g);
                        paintSeat(g, seats[0], 2);
                        paintSeat(g, seats[1], 3);
                        paintSeat(g, seats[2], 4);
                        paintSeat(g, seats[3], 5);
                        paintSeat(g, seats[4], 6);
                        paintSeat(g, seats[5], 7);
                        paintSeat(g, seats[6], 8);
                    }
                }
            } catch (Exception ignored) {
            }

            // The status block starts 23 pixels above the vertical centre. Its second line sits
            // one amount-font line plus 2 pixels lower.
            int statusY = g.getClipHeight() / 2 - 23;
            // Modes 1 and 4 show a prompt. While inGame is true it appears only once another
            // player is listed; otherwise a fixed waiting line is shown.
            if (gameMode == 1 || gameMode == 4) {
                if (AppContext.inGame) {
                    if (playerCount > 0) {
                        timerFont.drawText(g, "Mời bạn bắt đầu ván mới.", g.getClipWidth() / 2, statusY + amountFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    timerFont.drawText(g, "Xin đợi chủ bàn ...", g.getClipWidth() / 2, statusY + amountFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
                }
            } else if (gameMode == 2 || gameMode == 3) {
                messageFont.drawText(g, statusText, g.getClipWidth() / 2, statusY, Graphics.TOP | Graphics.HCENTER);
                // The clock line is drawn only when AppContext.betLimit is nonzero. A turnTimer of
                // 12500 ms shows as 12 s.
                if (AppContext.betLimit != 0) {
                    timerFont.drawText(g, "Thời gian " + (turnTimer / 1000L) + "s", g.getClipWidth() / 2, statusY + amountFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                messageFont.drawText(g, "Vui lòng đợi...", g.getClipWidth() / 2, statusY, Graphics.TOP | Graphics.HCENTER);
            }

            // Chat badge, shown while app.active2 is set and blinkOn is true, so it flashes with
            // the toggles made in update().
            if (app.active2 && blinkOn) {
                g.setColor(0xf8eb1a);
                g.fillRoundRect(0, 5, 40, 15, 10, 10);
                GameContext.getInstance().handler.getChatFont().drawText(g, "chat...", 0, 5, Graphics.TOP | Graphics.LEFT);
            }

            // Drawn last, so the notice sits on top of the table.
            app.paintNotice(g);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stacked layout for the local player at bottom centre, built upward: name, then avatar, then
     * cards or balance above it. The step up uses avatarImages[0]'s height, whichever avatar is
     * drawn.
     */
    private void paintOwnSeat(Graphics g) {
        int y = g.getClipHeight() - GameContext.titleHeight - nameFont.getHeight();
        nameFont.drawText(g, Session.player.name, g.getClipWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        y -= GameContext.avatarImages[0].getHeight();
        g.drawImage(GameContext.getAvatar(Session.player.avatarId), g.getClipWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        int x = g.getClipWidth() / 2;
        if (gameMode == 2 || gameMode == 3 || gameMode == 1) {
            // Centres the three-card spread: x = W/2 - 12 - 10 = W/2 - 22, and the 44-pixel spread
            // ends at W/2 + 22.
            x = x - cardGap - cardWidth / 2;
            y = y - cardHeight - 2;
            paintCards(g, x, y, Session.player.cards);
        }
        if (gameMode == 4) {
            y = y - amountFont.getHeight() - 2;
            amountFont.drawText(g, TextUtil.formatNumber(Session.player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Stacked layout for another player in one of slots 2..8. Each slot block computes its own
     * anchor, then draws the name, the avatar and, by gameMode, card backs, face-up cards or the
     * balance. An avatar lookup that throws falls back to avatarImages[0].
     */
    private void paintSeat(Graphics g, PlayerInfo player, int slot) {
        Image image;
        try {
            image = GameContext.getAvatar(player.avatarId);
        } catch (Exception e) {
            image = GameContext.avatarImages[0];
        }

        // Top centre, drawn downward from just below the title band. The card spread starts at (W
        // - 44)/2, so it is centred.
        if (slot == 2) {
            int y = GameContext.titleHeight + 2;
            int x = g.getClipWidth() / 2;
            if (gameMode == 2) {
                if (player.highlighted) {
                }
            }

            nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y += nameFont.getHeight() + 2;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
            y += image.getHeight() + 2;

            if (gameMode == 2 || gameMode == 3) {
                x = (g.getClipWidth() - 2 * cardGap - cardWidth) / 2;
                paintCardBacks(g, x, y);
            }
            if (gameMode == 4) {
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
                y = y + amountFont.getHeight() + 2;
            }
            if (gameMode == 1) {
                x = (g.getClipWidth() - 2 * cardGap - cardWidth) / 2;
                paintCards(g, x, y, player.cards);
            }
        }
        // Top left: x is half the space left of a centred spread, minus seatSpacing. With W = 240,
        // ((240 - 44)/2 - 5)/2 = 46.
        if (slot == 3) {
            int y = GameContext.titleHeight + 2;
            int x = (g.getClipWidth() - 2 * cardGap - cardWidth) / 2 - seatSpacing;
            x = x / 2;
            if (gameMode == 2) {
                if (player.highlighted) {
                }
            }

            nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y += nameFont.getHeight() + 2;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
            y += image.getHeight() + 2;

            if (gameMode == 2 || gameMode == 3) {
                x = x - cardGap - cardWidth / 2;
                paintCardBacks(g, x, y);
            }
            if (gameMode == 4) {
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
                y = y + amountFont.getHeight() + 2;
            }
            if (gameMode == 1) {
                x = x - cardGap - cardWidth / 2;
                paintCards(g, x, y, player.cards);
            }
        }
        // Top right, the mirror of slot 3. With W = 240, (240 + 44)/2 + 5 = 147, so x = 120 +
        // 147/2 = 193.
        if (slot == 4) {
            int y = GameContext.titleHeight + 2;
            int x = (g.getClipWidth() + 2 * cardGap + cardWidth) / 2 + seatSpacing;
            x = g.getClipWidth() / 2 + x / 2;

            if (gameMode == 2) {
                if (player.highlighted) {
                }
            }

            nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y += nameFont.getHeight() + 2;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
            y += image.getHeight() + 2;

            if (gameMode == 2 || gameMode == 3) {
                x = x - cardGap - cardWidth / 2;
                paintCardBacks(g, x, y);
            }
            if (gameMode == 4) {
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
                y = y + amountFont.getHeight() + 2;
            }
            if (gameMode == 1) {
                x = x - cardGap - cardWidth / 2;
                paintCards(g, x, y, player.cards);
            }
        }
        // Bottom left, built upward like paintOwnSeat. When the local player is drawn here (three
        // opponents), its own cards are face up; any other player gets backs.
        if (slot == 5) {
            int y = g.getClipHeight() - GameContext.titleHeight - nameFont.getHeight();
            int x = (g.getClipWidth() - 2 * cardGap - cardWidth) / 2 - seatSpacing;
            x = x / 2;
            if (gameMode == 2) {
                if (player.highlighted) {
                }
            }

            nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y = y - GameContext.avatarImages[0].getHeight();
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);

            if (gameMode == 2 || gameMode == 3) {
                y = y - cardHeight - 2;
                x = x - cardGap - cardWidth / 2;
                if (player.id == Session.player.id) {
                    paintCards(g, x, y, Session.player.cards);
                } else {
                    paintCardBacks(g, x, y);
                }
            }
            if (gameMode == 4) {
                y = y - amountFont.getHeight() - 2;
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
                y = y - amountFont.getHeight() - 2;
            }
            if (gameMode == 1) {
                y = y - cardHeight - 2;
                x = x - cardGap - cardWidth / 2;
                paintCards(g, x, y, player.cards);
            }
        }
        // Bottom right. Unlike slot 5, it steps up by this player's own avatar height and shows
        // only backs in modes 2 and 3.
        if (slot == 6) {
            int y = g.getClipHeight() - GameContext.titleHeight - nameFont.getHeight();
            int x = (g.getClipWidth() + 2 * cardGap + cardWidth) / 2 + seatSpacing;
            x = g.getClipWidth() / 2 + x / 2;

            if (gameMode == 2) {
                if (player.highlighted) {
                }
            }

            nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y = y - image.getHeight();
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);

            if (gameMode == 2 || gameMode == 3) {
                y = y - cardHeight - 2;
                x = x - cardGap - cardWidth / 2;
                paintCardBacks(g, x, y);
            }
            if (gameMode == 4) {
                y = y - amountFont.getHeight() - 2;
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.HCENTER);
                y = y - amountFont.getHeight() - 2;
            }
            if (gameMode == 1) {
                y = y - cardHeight - 2;
                x = x - cardGap - cardWidth / 2;
                paintCards(g, x, y, player.cards);
            }
        }
        // Middle left: the avatar sits at x = 10 with the cards to its right. The name starts half
        // a name line plus half a card (14 pixels) above H/2. In mode 4 it draws both card backs
        // and the balance just above them.
        if (slot == 7) {
            int y = g.getClipHeight() / 2;
            int x = 10;
            y = y - nameFont.getHeight() / 2 - cardHeight / 2;
            if (gameMode == 2 && player.highlighted) {
                nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.LEFT);
            }

            y += nameFont.getHeight() + 2;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            x += image.getWidth() + 2;

            if (gameMode == 4) {
                paintCardBacks(g, x, y);
            }
            if (gameMode == 2 || gameMode == 3) {
                paintCards(g, x, y, player.cards);
            }
            if (gameMode == 4) {
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y - amountFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Middle right, the mirror anchored at W - 10. With W = 240 and a 30-pixel avatar, x = 230
        // - 30 - 2 - 20 - 24 = 154, so the cards end at 198, just left of the avatar's edge at
        // 200.
        if (slot == 8) {
            int y = g.getClipHeight() / 2;
            int x = g.getClipWidth() - 10;
            y = y - nameFont.getHeight() / 2 - cardHeight / 2;
            if (gameMode == 2 && player.highlighted) {
                nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                nameFont.drawText(g, player.name, x, y, Graphics.TOP | Graphics.RIGHT);
            }
            y += nameFont.getHeight() + 2;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.RIGHT);
            x = x - image.getWidth() - 2 - cardWidth - 2 * cardGap;

            if (gameMode == 4) {
                paintCardBacks(g, x, y);
            }
            if (gameMode == 2 || gameMode == 3) {
                paintCards(g, x, y, player.cards);
            }
            if (gameMode == 4) {
                amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, y - amountFont.getHeight() - 2, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * Compact layout for the local player at bottom centre. The name is centred on its own line,
     * then one row holds the avatar with the cards, or the balance and table name, to its right.
     * The row is centred as a whole: with W = 240 and a 30-pixel avatar, x = 120 - (30 + 44)/2 =
     * 83, and the cards start at 115.
     */
    private void paintOwnHand(Graphics g) {
        // Top of the block: one card height, one amount-font line and 4 pixels above the bottom
        // title band.
        int n = g.getClipHeight() - GameContext.titleHeight - 4 - cardHeight - amountFont.getHeight();
        PlayerInfo player = Session.player;

        Image image;
        try {
            image = GameContext.getAvatar(player.avatarId);
        } catch (Exception e) {
            image = GameContext.avatarImages[0];
        }

        int x = g.getClipWidth() / 2;
        if (gameMode == 2) {
            if (player.highlighted) {
            }
        }
        nameFont.drawText(g, player.name, x, n, Graphics.TOP | Graphics.HCENTER);
        n += nameFont.getHeight() + 2;

        x = x - (image.getWidth() + 2 * cardGap + cardWidth) / 2;
        g.drawImage(image, x, n, Graphics.TOP | Graphics.LEFT);
        x += image.getWidth() + 2;

        if (gameMode == 2 || gameMode == 3) {
            paintCards(g, x, n, player.cards);
        }
        if (gameMode == 4) {
            amountFont.drawText(g, TextUtil.formatNumber(player.money) + GameContext.extraValue, x, n, Graphics.TOP | Graphics.LEFT);
            n = n + amountFont.getHeight() + 2;
            // tableIndex must be a valid index into GameContext's tableNames, or this throws.
            nameFont.drawText(g, GameContext.getInstance().tableNames[player.tableIndex], x, n, Graphics.TOP | Graphics.LEFT);
        }
        if (gameMode == 1) {
            paintCards(g, x, n, player.cards);
        }
    }

    /**
     * Compact layout for another player. Each slot only sets the centre x and top y of the name;
     * the shared code below draws the same avatar-plus-cards row as paintOwnHand. Side slots
     * centre the row inside a 10-pixel margin: in slot 3 with a 30-pixel avatar, x = (10 + 30 +
     * 44)/2 = 42, and the row then starts at 42 - 37 = 5.
     */
    private void paintSeatSlot(Graphics g, PlayerInfo info, int seatNum) {
        int x = 0;
        int y = 0;

        Image image;
        try {
            image = GameContext.getAvatar(info.avatarId);
        } catch (Exception e) {
            image = GameContext.avatarImages[0];
        }

        if (seatNum == 2) {
            x = g.getClipWidth() / 2;
            y = GameContext.titleHeight + 2;
        }
        if (seatNum == 3) {
            x = (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            y = GameContext.titleHeight + 2;
        }
        if (seatNum == 4) {
            x = g.getClipWidth() - (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            y = GameContext.titleHeight + 2;
        }
        if (seatNum == 5) {
            x = (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            y = g.getClipHeight() - GameContext.titleHeight - 4 - cardHeight - amountFont.getHeight();
        }
        if (seatNum == 6) {
            x = g.getClipWidth() - (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            y = g.getClipHeight() - GameContext.titleHeight - 4 - cardHeight - amountFont.getHeight();
        }
        if (seatNum == 7) {
            x = (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            // Middle slots start half a card and half an amount line above the vertical centre,
            // plus one more pixel.
            y = g.getClipHeight() / 2 - cardHeight / 2 - amountFont.getHeight() / 2 - 1;
        }
        if (seatNum == 8) {
            x = g.getClipWidth() - (10 + image.getWidth() + 2 * cardGap + cardWidth) / 2;
            y = g.getClipHeight() / 2 - cardHeight / 2 - amountFont.getHeight() / 2 - 1;
        }

        if (gameMode == 2 && info.highlighted) {
            nameFont.drawText(g, info.name, x, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            nameFont.drawText(g, info.name, x, y, Graphics.TOP | Graphics.HCENTER);
        }

        try {
            image = GameContext.getAvatar(info.avatarId);
        } catch (Exception e) {
            image = GameContext.avatarImages[0];
        }

        y += nameFont.getHeight() + 2;
        // Shifts from the centre point to the row's left edge, using the avatar fetched just
        // above.
        x = x - (image.getWidth() + 2 * cardGap + cardWidth) / 2;
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        x += image.getWidth() + 2;

        // In modes 2 and 3 only the local player's cards are face up; others get backs.
        if (gameMode == 2 || gameMode == 3) {
            if (info.id == Session.player.id) {
                paintCards(g, x, y, info.cards);
            } else {
                paintCardBacks(g, x, y);
            }
        }
        if (gameMode == 4) {
            amountFont.drawText(g, TextUtil.formatNumber(info.money) + GameContext.extraValue, x, y, Graphics.TOP | Graphics.LEFT);
            y = y + amountFont.getHeight() + 2;
            nameFont.drawText(g, GameContext.getInstance().tableNames[info.tableIndex], x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (gameMode == 1) {
            paintCards(g, x, y, info.cards);
        }
    }

    /**
     * Draws exactly three cards from cards[0..2], each cardGap right of the last. A shorter or
     * null array throws, and paint's inner try absorbs that.
     */
    private void paintCards(Graphics g, int x, int y, int[] cards) {
        for (int i = 0; i < 3; i++) {
            int x2 = x + i * cardGap;
            int cardIdx = cards[i];
            g.drawImage(cardFaces[cardIdx], x2, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws three copies of the back image in cardFaces[36], at the same spacing as paintCards.
     */
    private void paintCardBacks(Graphics g, int x, int y) {
        for (int i = 0; i < 3; i++) {
            int x2 = x + i * cardGap;
            g.drawImage(cardFaces[36], x2, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Reports every key as handled without acting on it.
     */
    @Override
    public final boolean handleKey(int keyCode) {
        return true;
    }

    /**
     * All three touch handlers report each event as unhandled.
     */
    @Override
    public final boolean handleRelease(int x, int y) {
        return false;
    }

    @Override
    public final boolean handleDrag(int x, int y) {
        return false;
    }

    @Override
    public final boolean handlePress(int x, int y) {
        return false;
    }

    @Override
    public final void update(long deltaTime) {
        // Forwards the frame delta to the menu timers before the table's own timers advance.
        app.menuHandler.updateTimers(deltaTime);
        if (app.active2) {
            // blinkTimer grows until it passes 400 ms; the next frame then resets it and flips
            // blinkOn, so each phase lasts a little over 400 ms. It stays still while app.active2
            // is false.
            if (blinkTimer > 400L) {
                blinkTimer = 0L;
                blinkOn = !blinkOn;
            } else {
                blinkTimer += deltaTime;
            }
        }
        // Mode 1 lasts until modeElapsed passes 15 s, then falls back to mode 4. modeElapsed is
        // cleared here only when that limit is hit.
        if (gameMode == 1) {
            modeElapsed += deltaTime;
            if (modeElapsed > 15000L) {
                modeElapsed = 0L;
                gameMode = 4;
            }
        }
        // The turn clock runs in every mode and wraps to 0 once it passes 30 s, so the seconds
        // shown never exceed 30.
        turnTimer += deltaTime;
        if (turnTimer > 30000L) {
            turnTimer = 0L;
        }
    }
}
