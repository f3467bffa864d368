/*
 * Runs one Phom card table on the client. It keeps up to four seats of hands, played piles, eaten
 * cards and laid-down melds, draws them with MIDP Graphics, turns keys and pointer swipes into
 * moves, and sends those moves to the server as MessageFactory packets. Server events come in
 * through the public receive and apply methods, often via the alias methods at the end. They
 * update the seat arrays and start an 800 ms card animation, which updateTimers counts down and
 * the draw methods interpolate. Hand analysis lives in evaluateHand and evaluateSetsFirst, which
 * leave their result in shared fields (phomString, phomMask, handScore) that the caller reads
 * right afterwards. resetRoom must run before drawing, since it builds the per-seat layout tables,
 * and prepareGame rotates the seats so the local player sits at index 0.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.TextRenderer;
import unnamed.GameEvent;
import unnamed.Packet;
import unnamed.MessageFactory;
import unnamed.CardTable;
import unnamed.TextInputField;
import unnamed.TextUtil;
import unnamed.TreeNode;
import unnamed.PlayerInfo;

/**
 * Seat 0 is the local player once prepareGame has rotated the seats (it skips the rotation when
 * spectating), so most hand logic reads players[0] directly. Cards are bytes 1..52 with suit =
 * (card - 1) / 13 and rank = (card - 1) % 13.
 */
public class PhomRoom extends GameEvent {

    private boolean autoPlayEnabled = false;
    private boolean waitingForServer = false;
    /**
     * Scripted play for schemaMode: each row is {action, card}, indexed by schemaIndex. Action 0
     * asks receiveTurn to draw and 1 asks it to eat; a card above 0 is played by value through
     * playCardByValue.
     */
    int[][] schemaTable;
    /**
     * Milliseconds since the last outgoing move packet; updateTimers only adds to it while
     * sendingCard is true.
     */
    long elapsedTime;
    boolean sendingCard;
    boolean schemaMode;
    /**
     * Turn length in milliseconds; receiveTurn copies it into savedTurnTimeout at the start of
     * every turn.
     */
    public int turnTimeout;
    public boolean autoPlay;
    private int frameTimer;
    private int phomBlinkFrame;
    int blinkFrame;
    public boolean moneyMode;
    public boolean updateEnabled;
    /**
     * Milliseconds left before the money change drawn by drawScoreDelta is hidden; reset to 2000
     * on each eat.
     */
    long eatPromptTimer;
    public boolean scoreDeltaShown;
    /**
     * Money moved per eaten card in moneyMode; with 2 eaten cards the transfer is 2 * 100 = 200.
     */
    int pointsPerCard;
    /**
     * Added to 1000 to give a hand with no melds its level in startHaPhom, then incremented, so
     * successive such hands get 1000, 1001, ...
     */
    int sortCounter;
    /**
     * Set once a draw or an eat has been sent this turn, so sendDeckRequest and the Up key refuse
     * a second draw; receiveTurn clears it.
     */
    public boolean bocBaiSent;
    public boolean eatenThisTurn;
    private boolean canWin;
    public int savedTurnTimeout;
    public PlayerInfo account;
    /**
     * Screen bounds of the local hand, written by drawMyHand on every paint and read by
     * isInsideHand and onPointerPressed for touch hit-testing.
     */
    public int handX;
    public int handY;
    public int handWidth;
    public TextInputField chatBox;
    AppContext table;
    /**
     * True while the player picks which cards to lay down; selectedHand flags the picked hand
     * slots.
     */
    boolean phomMode;
    /**
     * True while some card in the local hand can be added to a meld already laid down.
     * stealableHand flags those slots, eatIndex keeps the target group and eatUserIndex the target
     * seat, all filled by refreshSendOptions.
     */
    boolean eatMode;
    private boolean autoEatPending;
    boolean[] selectedHand;
    boolean[] stealableHand;
    private int[] eatIndex;
    private int[] eatUserIndex;
    /**
     * Four seat slots holding PhomHand objects (getPlayer casts to it); only the first playerCount
     * entries are live.
     */
    CardTable[] players;
    /**
     * Users who arrived while a game was running or who only watch; case 56 of processMessage
     * seats them at the next game. The array holds at most four.
     */
    PlayerInfo[] pendingUsers;
    int pendingCount;
    TextRenderer largeFont;
    TextRenderer smallFont;
    TextRenderer mediumFont;
    TextRenderer boldFont;
    int playerCount;
    /**
     * Set to playerCount - 1 by prepareGame: the seat just before the local player, whose last
     * discard the local player may eat.
     */
    int lastPlayerIndex;
    public long lastOwnerId;
    public boolean roomReset;
    public boolean spectating;
    public boolean startNextGame;
    /**
     * Table phase shared by all instances: resetRoom sets 4 (lobby), prepareGame sets 2 (playing),
     * the '*' key toggles between 2 and 9 (eaten-cards summary), and refreshMenus also handles 1.
     */
    public static int roomStatus = 4;
    public int roomStatusExtra;
    /**
     * Card layout values; init later overwrites them with 15, 20 and 28.
     */
    int cardSpacing;
    int offsetY;
    int cardWidth;
    int cardHeight;
    int screenWidth;
    int screenHeight;
    /**
     * Seat whose full hand drawBottomResult shows after a win, or -1 for the normal per-seat
     * result view.
     */
    private int revealedPlayer;
    private int resultCode;
    /**
     * Per-seat layout tables built by resetRoom: row 0 is the bottom seat, 1 the right, 2 the top
     * and 3 the left. handOffsets gives the fan step per card (x for top and bottom, y for the
     * sides).
     */
    int[][] handOffsets;
    int[][] handPositions;
    int[][] namePositions;
    int[][] resultPositions;
    private int[][] playedPositions;
    /**
     * Only three rows, indexed by seat - 1; they are the off-screen points that drawn and eaten
     * cards fly to.
     */
    int[][] discardPositions;
    /**
     * Cards still in the draw pile, set by startGame, decremented by receiveDeck.
     */
    int leftCardCount;
    /**
     * Milliseconds since the current turn began; updateTimers adds to it and drawTable turns it
     * into the countdown bar.
     */
    long turnTimer;
    int currentTurn;
    int schemaIndex;
    byte currentCard;
    boolean resultShown;
    boolean finalResult;
    boolean hideAnimation;
    /**
     * Remaining animation time in ms. animType is 1 for a played card, 2 for an eaten card, 3 for
     * a drawn card and 4 for a card added to a meld, and animFromTurn is the seat that was on turn
     * when it started.
     */
    long animTimer;
    int animFromTurn;
    private long animDuration;
    int animType;
    int animStartX;
    int animStartY;
    private int lastPlayedCard;
    boolean canEat;
    /**
     * Seat whose played pile updateTurnCounts takes the next card from when the piles fall out of
     * step after an eat.
     */
    int eatPointer;
    /**
     * Hand slot picked by the first fire press, -1 for none; a second fire press on the same slot
     * plays that card.
     */
    int hoverCard;
    /**
     * Cursor: 0..9 is a hand slot, otherwise one of deckButton (26), tableButton (27) or eatButton
     * (28), which lie outside the hand range.
     */
    int selectedCard;
    Image selectorImage;
    Image frontCardImage;
    Image cardBackImage;
    Image readyImage;
    Image ownerImage;
    Image chatMarkImage;
    Image[] cardImages;
    /**
     * Results of the last hand evaluation: handScore is the unmelded point total, with 1000 added
     * per rule broken. phomMask flags unmelded cards, and phomString lists melds as "a#b#c;d#e#f".
     */
    private int handScore;
    private int bestScore;
    private boolean phomPossible;
    private boolean readyToPhom;
    private boolean winAnnounced;
    private boolean[] phomMask;
    private boolean[] bestMask;
    private String phomString;
    private String bestPhomString;
    byte deckButton;
    private byte tableButton;
    byte eatButton;
    private Image phomImage;
    /**
     * Rearrange mode: while true, Left and Right move the selected card through the hand via
     * swapCard instead of only moving the cursor.
     */
    boolean raised;
    public boolean initialized;
    /**
     * Grows by one per paint and drives the blink of the eatable discard in drawPlayedCards.
     */
    private int blinkCounter;
    boolean chatOpen;

    /**
     * Loads the images and fonts once per resource cycle; showTable calls it whenever initialized
     * is false.
     */
    public void init() {
        System.out.println((new StringBuffer()).append("Init for game Tala :").append(GameContext.getInstance().gameId).toString());
        account = LocalPlayer.info;
        GameContext.titleHeight = 20;
        largeFont = GameContext.getInstance().handler.getFont();
        smallFont = GameContext.getInstance().handler.getFont();
        mediumFont = GameContext.getInstance().handler.getMediumFont();
        boldFont = GameContext.getInstance().handler.getBoldFont();
        screenWidth = GameContext.getInstance().canvas.getWidth();
        screenHeight = GameContext.getInstance().canvas.getHeight();
        try {
            Image.createImage("/homeavt/owner.png");
            readyImage = Image.createImage("/ready.png");
            ownerImage = Image.createImage("/phom/u.png");
            selectorImage = Image.createImage("/point.png");
            cardBackImage = Image.createImage("/card/back_card.png");
            int i = 0;
            // These 35x50 values are provisional; the loop below sets the card size that is
            // actually used.
            cardWidth = 35;
            cardHeight = 50;
            if (cardImages == null) {
                cardImages = new Image[52];
            }
            // Cuts the 52 card faces from two sprite sheets. Each sheet has two bands of height 2
            // * cardHeight, each band holding a row of 8 faces above a row of 5, so 2 * (8 + 5) =
            // 13 * 2 faces per sheet and i runs 0..51, matching cardImages[card - 1].
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    frontCardImage = Image.createImage("/card/front_card_1.png");
                } else {
                    frontCardImage = Image.createImage("/card/front_card_2.png");
                }
                phomImage = Image.createImage("/phom/m.png");
                cardWidth = 20;
                cardHeight = 28;
                cardSpacing = 15;
                // The back image is rescaled to the final 20x28 face size so the deck pile and
                // flying cards line up with face cards.
                cardBackImage = CardTable.scaleImage(Image.createImage("/card/back_card.png"), cardWidth, cardHeight);
                for (int k = 0; k < 2; k++) {
                    for (int l = 0; l < 8; l++) {
                        // Top row of band k starts at y = 2 * cardHeight * k; with 28-pixel cards,
                        // band 1 starts at y = 56.
                        cardImages[i] = Image.createImage(frontCardImage, l * cardWidth, (cardHeight << 1) * k, cardWidth, cardHeight, 0);
                        i++;
                    }

                    for (int i1 = 0; i1 < 5; i1++) {
                        // The five-card row sits one card height below the band top, e.g. y = 56 +
                        // 28 = 84 in band 1.
                        cardImages[i] = Image.createImage(frontCardImage, i1 * cardWidth, (cardHeight << 1) * k + cardHeight, cardWidth, cardHeight, 0);
                        i++;
                    }

                }

            }

        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        new Random(19580427L);
        try {
            Image image = Image.createImage("/card/back_card.png");
            CardTable.scaleImage(image, 35, 50);
        } catch (IOException ioexception1) {
            ioexception1.printStackTrace();
        }
        // Marks the resources as loaded so showTable skips init until clearResources clears the
        // flag.
        initialized = true;
    }

    /**
     * Frees the images and fonts only when the client version string contains "2.1". It sleeps
     * briefly before nulling them and clears initialized so the next showTable reloads them
     * through init.
     */
    public void clearResources() {
        if (table.gameContext.version.indexOf("2.1") >= 0) {
            System.out.println("Clear Resource Tala!");
            try {
                Thread.sleep(100L);
            } catch (Exception exception) {
            }
            largeFont = null;
            smallFont = null;
            mediumFont = null;
            boldFont = null;
            readyImage = null;
            ownerImage = null;
            selectorImage = null;
            cardBackImage = null;
            frontCardImage = null;
            cardImages = null;
            phomImage = null;
            System.gc();
            initialized = false;
        }
    }

    /**
     * Stores the money mode and the flag that lets refreshSendOptions run, plus an extra status
     * value; the first argument is not read.
     */
    public final void configure(String s, int i, boolean flag, boolean flag1) {
        moneyMode = flag1;
        updateEnabled = flag;
        roomStatusExtra = i;
    }

    /**
     * Sets the defaults, the scripted-play table and the seat arrays, and lays out the chat box.
     * Sizes set here are replaced by init and resetRoom before play.
     */
    public PhomRoom(String s, AppContext unoclient) {
        super(s, 8);
        schemaTable = (new int[][]{
            {
                0, 52
            }, {
                0, 8
            }, {
                1, 37
            }, {
                0, 39
            }, {
                0, 33
            }, {
                0, 32
            }, {
                1, 44
            }, {
                0, 10
            }
        });
        elapsedTime = 0L;
        sendingCard = false;
        schemaMode = false;
        turnTimeout = 25000;
        autoPlay = false;
        frameTimer = 0;
        phomBlinkFrame = 0;
        blinkFrame = 0;
        eatPromptTimer = 2000L;
        scoreDeltaShown = false;
        pointsPerCard = 100;
        sortCounter = 0;
        bocBaiSent = false;
        eatenThisTurn = false;
        canWin = false;
        // Copied after turnTimeout is set so both start at 25000 ms.
        savedTurnTimeout = turnTimeout;
        phomMode = false;
        eatMode = false;
        autoEatPending = false;
        selectedHand = new boolean[10];
        stealableHand = new boolean[10];
        eatIndex = new int[10];
        eatUserIndex = new int[10];
        pendingUsers = new PlayerInfo[4];
        pendingCount = 0;
        playerCount = 0;
        lastPlayerIndex = 0;
        roomReset = false;
        spectating = false;
        startNextGame = false;
        roomStatusExtra = 0;
        cardSpacing = 23;
        offsetY = 10;
        cardWidth = 30;
        cardHeight = 40;
        screenWidth = 240;
        screenHeight = 320;
        revealedPlayer = -1;
        resultCode = 0;
        leftCardCount = 52;
        turnTimer = 30L;
        currentTurn = 0;
        schemaIndex = 0;
        currentCard = 0;
        resultShown = false;
        finalResult = false;
        hideAnimation = false;
        animTimer = 0L;
        animFromTurn = 0;
        animDuration = 0L;
        animType = 0;
        canEat = false;
        eatPointer = 0;
        hoverCard = -1;
        selectedCard = 0;
        cardImages = new Image[52];
        phomPossible = false;
        readyToPhom = false;
        winAnnounced = false;
        phomString = "";
        bestPhomString = "";
        // Button ids chosen above 9 so they can share selectedCard with hand slot indexes without
        // colliding.
        deckButton = 26;
        tableButton = 27;
        eatButton = 28;
        new Random();
        raised = false;
        initialized = false;
        blinkCounter = 0;
        chatOpen = false;
        setBounds(0, 0, GameContext.getInstance().handler.getScreenWidth(), GameContext.getInstance().handler.getScreenHeight());
        table = unoclient;
        String[] names = {
            "", "An", "Binh", "Chi"
        };
        // Created as PhomHand so getPlayer can cast seats back to PhomHand; the entries stay null
        // until addUser fills them.
        players = new PhomHand[4];
        chatBox = new TextInputField("txtBox", null);
        chatBox.setFocused(true);
        // Places the chat box near the right soft-key area, 25 pixels plus half the title height
        // above it, spanning the screen width minus 9.
        chatBox.layout(5, GameContext.getInstance().handler.getRightX() - 25 - GameContext.titleHeight / 2, GameContext.getInstance().handler.getScreenWidth() - 9, 30);
        chatBox.setTheme(GameContext.getInstance().handler);
    }

    /**
     * Maps a card to rank * 4 + suit; card 27 has rank 0 and suit 2, giving 0 * 4 + 2 = 2.
     */
    public final int cardIndex(int i) {
        return (cardRank(i) << 2) + cardSuit(i);
    }

    /**
     * Draws a yellow "chat..." tag while the table's active2 flag is set; updateTimers flips
     * blinkOn every 400 ms, so it blinks.
     */
    public final void drawChatButton(Graphics g) {
        if (table.active2 && blinkOn) {
            g.setColor(0xf8eb1a);
            g.fillRoundRect(0, 5, 40, 15, 10, 10);
            GameContext.getInstance().handler.getTextRenderer().drawString(g, "chat...", 0, 5, 20);
        }
    }

    /**
     * Paints the whole table and picks one view in order: final per-player money result, lobby
     * seats, eaten-cards summary, seat-by-seat hand result, or the live game. The title bar, chat
     * and notices are drawn on top of every view. Exceptions are caught and printed so a bad frame
     * does not stop painting.
     */
    public void drawTable(Graphics g) {
        try {
            // Layout reads the clip size each frame, so screenWidth and screenHeight follow the
            // current canvas.
            screenWidth = g.getClipWidth();
            screenHeight = g.getClipHeight();
            g.drawImage(GameContext.backgroundImage, 0, 0, 20);
            if (finalResult) {
                for (int i = 0; i < playerCount; i++) {
                    int nameX = namePositions[i][0];
                    // On short screens with three or more players the right seat's name is pulled
                    // 20 pixels left to stay on screen.
                    if (screenHeight <= 240 && playerCount > 2 && i == 1) {
                        nameX -= 20;
                    }
                    smallFont.drawString(g, players[i].owner.name, nameX, namePositions[i][1] - 3, 33);
                    Image image = GameContext.getAvatar(players[i].owner.avatarId);
                    g.drawImage(image, nameX, namePositions[i][1], 17);
                    String s = "Thua";
                    if (players[i].active) {
                        s = "Thắng";
                    }
                    // clanId holds this game's money change (set in applyMatchEnd); positive
                    // values get a leading "+".
                    String s1 = (new StringBuffer()).append(TextUtil.getString((long) players[i].clanId)).append(GameContext.extraValue).toString();
                    if (players[i].clanId > 0) {
                        s1 = (new StringBuffer()).append("+").append(s1).toString();
                    }
                    if (screenHeight <= 240) {
                        mediumFont.drawString(g, s, nameX + image.getWidth() - 5, namePositions[i][1] + 5, 20);
                        mediumFont.drawString(g, s1, nameX + image.getWidth() - 5, namePositions[i][1] + 19, 20);
                    } else {
                        mediumFont.drawString(g, s, nameX, namePositions[i][1] + image.getHeight() + 5, 17);
                        mediumFont.drawString(g, s1, nameX, namePositions[i][1] + image.getHeight() + 17, 17);
                    }
                }
            } else if (roomStatus == 4) {
                drawPlayers(g);
            } else if (roomStatus == 9) {
                drawEatenSummary(g);
            } else if (resultShown && !hideAnimation && animTimer <= 0L) {
                drawBottomResult(g);
            } else {
                byte byte0 = 15;
                drawPlayers(g);
                drawDeckPile(g, g.getClipWidth() / 2 - cardWidth / 2, g.getClipHeight() / 2 - cardHeight + 3);
                drawPlayedCards(g);
                if (!spectating) {
                    drawMyHand(g);
                    drawTurnMarker(g);
                }
                drawFlyingCards(g);
                drawScoreDelta(g);
                long l;
                // Countdown bar: seconds elapsed, capped at 30, become the percentage left of 30
                // s, and half of that is the bar width inside a 52-pixel frame. For turnTimer
                // 12000: l = 12, l1 = (30 - 12) * 100 / 30 = 60, width 30.
                if ((l = turnTimer / 1000L) > 30L) {
                    l = 30L;
                }
                long l1 = (long) (byte0 * 2) - l;
                l1 = l1 * 100L / (long) (byte0 * 2);
                g.setColor(0xff9500);
                g.fillRect(namePositions[currentTurn][0] - 26, namePositions[currentTurn][1] + 50, (int) l1 / 2, 7);
                g.drawRect(namePositions[currentTurn][0] - 26, namePositions[currentTurn][1] + 50, 52, 7);
            }
            // Drawn after the table so the title bar always covers the top strip.
            g.drawImage(GameContext.titleImage, 0, 0, 20);
            int i = g.getClipWidth() / 2;
            int j = GameContext.titleHeight / 2 - smallFont.getHeight() / 2;
            smallFont.drawString(g, (new StringBuffer()).append("Bàn: ").append(AppContext.roomMatchId).append("-").append(AppContext.matchNum).append(" [Cược: ").append(TextUtil.getString(table.minBet)).append(GameContext.extraValue).append("]").toString(), i, j, 17);
            drawChatButton(g);
            table.paintNotice(g);
            table.paintBubble(g);
            drawChat(g);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Linear interpolation over the animation: start plus the share of delta already elapsed. With
     * animDuration 800, animTimer 200 and delta 100 this gives start + 100 * 600 / 800 = start +
     * 75.
     */
    public final int animatedX(int i) {
        return animStartX + (int) ((long) i * (animDuration - animTimer) / animDuration);
    }

    public final int animatedY(int i) {
        return animStartY + (int) ((long) i * (animDuration - animTimer) / animDuration);
    }

    /**
     * Draws a card that is moving to or from another seat. Drawn cards (type 3) fly face down
     * towards the drawer's off-screen discard point, or to the bottom centre when the local seat
     * drew while spectating. Eaten cards (type 2) fly face up using the eater's newest eaten card.
     */
    public void drawFlyingCards(Graphics g) {
        if (animTimer > 0L && animType == 3 && animFromTurn > 0) {
            // discardPositions has no row for seat 0, hence the animFromTurn - 1 index and the
            // animFromTurn > 0 guard.
            int i = discardPositions[animFromTurn - 1][0] - animStartX;
            int j = discardPositions[animFromTurn - 1][1] - animStartY;
            g.drawImage(cardBackImage, animatedX(i), animatedY(j), 20);
        }
        if (animTimer > 0L && animType == 3 && animFromTurn == 0 && spectating) {
            int k = screenWidth / 2 - animStartX;
            int l = screenHeight - animStartY;
            g.drawImage(cardBackImage, animatedX(k), animatedY(l), 20);
        }
        if (animTimer > 0L && animType == 2 && animFromTurn > 0) {
            int i1 = discardPositions[animFromTurn - 1][0] - animStartX;
            int j1 = discardPositions[animFromTurn - 1][1] - animStartY;
            drawCard(g, animatedX(i1), animatedY(j1), players[animFromTurn].eatenCards[players[animFromTurn].eatCount - 1]);
        }
    }

    /**
     * Adds rank + 1 for each of the first count cards; cards 1 and 13 (ranks 0 and 12) give 1 + 13
     * = 14.
     */
    private int handPoints(byte[] cards, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total = total + cardRank(cards[i]) + 1;
        }
        return total;
    }

    /**
     * Looks for runs first and then for sets in the given hand, stores the result in
     * phomString / phomMask / handScore and keeps the sets-first result instead when it scores lower.
     */
    private void evaluateHand(byte[] hand, int count) {
        // Always uses the local seat's eaten cards, whichever hand is passed in.
        byte[] eaten = players[0].eatenCards;
        byte eatCount = players[0].eatCount;
        System.out.println("Eat cards : ");
        for (int i = 0; i < eatCount; i++) {
            System.out.print((new StringBuffer()).append(eaten[i]).append(" ").toString());
        }
        System.out.println();
        System.out.println("MyHand : ");
        for (int i = 0; i < count; i++) {
            System.out.print((new StringBuffer()).append(hand[i]).append(" ").toString());
        }
        System.out.println();
        // freeInHand follows the caller's order and freeSorted the sorted copy; true means the
        // card is not in any meld yet.
        boolean[] freeInHand = new boolean[count];
        boolean[] freeSorted = new boolean[count];
        // Indexed directly by card value 1..52, so 53 slots are needed.
        boolean[] isEaten = new boolean[53];
        for (int i = 0; i < isEaten.length; i++) {
            isEaten[i] = false;
        }
        for (int i = 0; i < eatCount; i++) {
            isEaten[eaten[i]] = true;
        }
        byte[] sorted = new byte[count];
        int[] suits = new int[count];
        for (int i = 0; i < count; i++) {
            sorted[i] = hand[i];
        }
        // Bubble sort ascending. Since card = suit * 13 + rank + 1, this groups each suit and
        // orders ranks within it, so a run shows up as neighbouring values (5, 6, 7 are suit 0,
        // ranks 4..6).
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count - i - 1; j++) {
                if (sorted[j] > sorted[j + 1]) {
                    byte tmp = sorted[j];
                    sorted[j] = sorted[j + 1];
                    sorted[j + 1] = tmp;
                }
            }
        }
        for (int i = 0; i < count; i++) {
            freeInHand[i] = true;
            freeSorted[i] = true;
            suits[i] = cardSuit(sorted[i]);
        }
        phomString = "";
        // Holds the eaten cards met inside the current run; only the first two are read.
        byte[] eatenInRun = {0, 0, 0};
        // Runs are searched before sets here. Each free sorted card starts a scan; the last two
        // positions cannot start a run of three.
        for (int i = 0; i < count - 2; i++) {
            if (freeSorted[i]) {
                int runLength = 1;
                int eatenHits = 0;
                if (isEaten[sorted[i]]) {
                    eatenInRun[0] = sorted[i];
                    eatenHits++;
                }
                // Extends the run while neighbours share a suit, differ by exactly 1 and are both
                // free. The suit test matters because 13 and 14 differ by 1 but belong to suits 0
                // and 1.
                for (int j = i; j < count - 1 && suits[j] == suits[j + 1] && Math.abs(sorted[j] - sorted[j + 1]) == 1 && freeSorted[j]
                        && freeSorted[j + 1]; j++) {
                    runLength++;
                    if (isEaten[sorted[j + 1]]) {
                        eatenInRun[eatenHits] = sorted[j + 1];
                        eatenHits++;
                    }
                }
                // A run counts when it has at least three cards and at most one eaten card, or
                // when it holds two eaten cards and is at least six long.
                if (runLength >= 3 && eatenHits < 2 || eatenHits == 2 && runLength >= 6) {
                    // With two eaten cards the run is still skipped when the tested end of the run
                    // starts or ends on the eaten pair or sits right beside it as listed; continue
                    // moves on to the next start position.
                    if (eatenHits == 2) {
                        byte low = eatenInRun[0];
                        byte high = eatenInRun[1];
                        if (eatenInRun[0] > eatenInRun[1]) {
                            low = eaten[1];
                            high = eaten[0];
                        }
                        byte first = sorted[i];
                        byte last = sorted[i + runLength - 1];
                        if (first == low && high - low < 3 || first + 1 == low && high == low + 1 || last == high && high - low < 3
                                || last + 1 == high && high == low + 1) {
                            continue;
                        }
                    }
                    // Marks the run as used and appends its cards, using '#' inside a meld and ';'
                    // after it; a run 5, 6, 7 adds "5#6#7;".
                    for (int j = 0; j < runLength; j++) {
                        freeSorted[i + j] = false;
                        if (phomString.length() > 0 && phomString.charAt(phomString.length() - 1) != ';') {
                            phomString = (new StringBuffer()).append(phomString).append("#").append(sorted[i + j]).toString();
                        } else {
                            phomString = (new StringBuffer()).append(phomString).append(sorted[i + j]).toString();
                        }
                    }
                    phomString = (new StringBuffer()).append(phomString).append(";").toString();
                }
            }
        }
        // Copies the sorted flags back to hand order; card values in a hand are distinct, so the
        // first match is the right one.
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                if (hand[i] == sorted[j]) {
                    freeInHand[i] = freeSorted[j];
                    break;
                }
            }
        }
        // Sets pass: for each rank, counts the cards still free after the runs pass; three or more
        // with at most one eaten card form a meld.
        for (int rank = 0; rank < 13; rank++) {
            int matches = 0;
            int eatenHits = 0;
            for (int j = 0; j < count; j++) {
                if (freeInHand[j] && cardRank(hand[j]) == rank) {
                    matches++;
                    if (isEaten[hand[j]]) {
                        eatenHits++;
                    }
                }
            }
            if (matches >= 3 && eatenHits < 2) {
                for (int j = 0; j < count; j++) {
                    if (cardRank(hand[j]) == rank && freeInHand[j]) {
                        freeInHand[j] = false;
                        if (phomString.length() > 0 && phomString.charAt(phomString.length() - 1) != ';') {
                            phomString = (new StringBuffer()).append(phomString).append("#").append(hand[j]).toString();
                        } else {
                            phomString = (new StringBuffer()).append(phomString).append(hand[j]).toString();
                        }
                    }
                }
                phomString = (new StringBuffer()).append(phomString).append(";").toString();
            }
        }
        // Removes the trailing ';' and a leading '#' so phomString is "a#b#c;d#e#f" with no stray
        // separators.
        if (phomString.length() > 0) {
            if (phomString.charAt(phomString.length() - 1) == ';') {
                phomString = phomString.substring(0, phomString.length() - 1);
            }
            if (phomString.charAt(0) == '#') {
                phomString = phomString.substring(1);
            }
        }
        System.out.println((new StringBuffer()).append("Check Phom 1: phomStr1 : ").append(phomString).toString());
        // phomMask is the hand-order free mask, so true means unmelded.
        phomMask = freeInHand;
        handScore = 0;
        int melded = 0;
        int eatenMelded = 0;
        // Score is the sum of rank + 1 over unmelded cards; a melded card adds nothing but is
        // counted in melded.
        for (int i = 0; i < count; i++) {
            if (freeInHand[i]) {
                handScore = handScore + cardRank(hand[i]) + 1;
            } else {
                melded++;
                if (isEaten[hand[i]]) {
                    eatenMelded++;
                }
            }
        }
        // Penalties of 1000 each: eaten cards left outside melds before knocking, a single eaten
        // card not melded after knocking, or no meld at all. Any score above 1000 therefore marks
        // a broken rule.
        if (eatenMelded != eatCount && !players[0].knocked) {
            handScore += 1000;
        }
        if (eatCount == 1 && players[0].knocked && eatenMelded == 0) {
            handScore += 1000;
        }
        if (melded == 0) {
            handScore += 1000;
        }
        System.out.println((new StringBuffer()).append("Check Perfect 1 : ").append(handScore).append(" : ").append(melded)
                .toString());
        // Near-win: at most one card of the local hand left outside melds and fewer than 30
        // points.
        boolean nearWin = players[0].cardCount - melded <= 1 && handScore < 30;
        boolean setsFirstWin = evaluateSetsFirst(hand, count, players[0].eatenCards, players[0].eatCount);
        phomPossible = nearWin || setsFirstWin;
        // Keeps the sets-first result only when it scores strictly lower; on a tie the runs-first
        // melds stay.
        if (handScore > bestScore) {
            phomMask = bestMask;
            handScore = bestScore;
            phomString = bestPhomString;
        }
    }

    /**
     * Same as evaluateHand but looks for sets before runs; stores the result in
     * bestPhomString / bestMask / bestScore.
     */
    private boolean evaluateSetsFirst(byte[] hand, int count, byte[] eaten, int eatCount) {
        // Marks the eaten cards by value, as in evaluateHand.
        boolean[] isEaten = new boolean[53];
        for (int i = 0; i < isEaten.length; i++) {
            isEaten[i] = false;
        }
        for (int i = 0; i < eatCount; i++) {
            isEaten[eaten[i]] = true;
        }
        boolean[] freeInHand = new boolean[count];
        boolean[] freeSorted = new boolean[count];
        byte[] sorted = new byte[count];
        int[] suits = new int[count];
        for (int i = 0; i < count; i++) {
            sorted[i] = hand[i];
        }
        bestPhomString = "";
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count - i - 1; j++) {
                if (sorted[j] > sorted[j + 1]) {
                    byte tmp = sorted[j];
                    sorted[j] = sorted[j + 1];
                    sorted[j + 1] = tmp;
                }
            }
        }
        for (int i = 0; i < count; i++) {
            freeInHand[i] = true;
            freeSorted[i] = true;
            suits[i] = cardSuit(sorted[i]);
        }
        // Sets pass first; (hand[j] - 1) % 13 is the same rank that cardRank computes.
        for (int rank = 0; rank < 13; rank++) {
            int matches = 0;
            int eatenHits = 0;
            for (int j = 0; j < count; j++) {
                if (freeInHand[j] && (hand[j] - 1) % 13 == rank) {
                    matches++;
                    if (isEaten[hand[j]]) {
                        eatenHits++;
                    }
                }
            }
            if (matches >= 3 && eatenHits < 2) {
                for (int j = 0; j < count; j++) {
                    // Marks every card of the rank without checking the free flag; cards of this
                    // rank are still free here, because earlier passes only took other ranks.
                    if ((hand[j] - 1) % 13 == rank) {
                        freeInHand[j] = false;
                        if (bestPhomString.length() > 0 && bestPhomString.charAt(bestPhomString.length() - 1) != ';') {
                            bestPhomString = (new StringBuffer()).append(bestPhomString).append("#").append(hand[j]).toString();
                        } else {
                            bestPhomString = (new StringBuffer()).append(bestPhomString).append(hand[j]).toString();
                        }
                    }
                }
                bestPhomString = (new StringBuffer()).append(bestPhomString).append(";").toString();
            }
        }
        // Transfers the set results to sorted order so the runs pass can scan neighbouring values.
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                if (hand[j] == sorted[i]) {
                    freeSorted[i] = freeInHand[j];
                    break;
                }
            }
        }
        byte[] eatenInRun = {0, 0, 0};
        // Runs pass over the cards no set took, with the same acceptance rules as in evaluateHand.
        for (int i = 0; i < count - 2; i++) {
            if (freeSorted[i]) {
                int runLength = 1;
                int eatenHits = 0;
                if (isEaten[sorted[i]]) {
                    eatenInRun[0] = sorted[i];
                    eatenHits++;
                }
                for (int j = i; j < count - 1 && suits[j] == suits[j + 1] && Math.abs(sorted[j] - sorted[j + 1]) == 1 && freeSorted[j]
                        && freeSorted[j + 1]; j++) {
                    runLength++;
                    if (isEaten[sorted[j + 1]]) {
                        eatenInRun[eatenHits] = sorted[j + 1];
                        eatenHits++;
                    }
                }
                if (runLength >= 3 && eatenHits < 2 || runLength >= 6 && eatenHits == 2) {
                    if (eatenHits == 2) {
                        byte low = eatenInRun[0];
                        byte high = eatenInRun[1];
                        if (eatenInRun[0] > eatenInRun[1]) {
                            low = eaten[1];
                            high = eaten[0];
                        }
                        byte first = sorted[i];
                        byte last = sorted[i + runLength - 1];
                        if (first == low && high - low < 3 || first + 1 == low && high == low + 1 || last == high && high - low < 3
                                || last + 1 == high && high == low + 1) {
                            continue;
                        }
                    }
                    for (int j = 0; j < runLength; j++) {
                        freeSorted[i + j] = false;
                        if (bestPhomString.length() > 0 && bestPhomString.charAt(bestPhomString.length() - 1) != ';') {
                            bestPhomString = (new StringBuffer()).append(bestPhomString).append("#").append(sorted[i + j]).toString();
                        } else {
                            bestPhomString = (new StringBuffer()).append(bestPhomString).append(sorted[i + j]).toString();
                        }
                    }
                    bestPhomString = (new StringBuffer()).append(bestPhomString).append(";").toString();
                }
            }
        }
        if (bestPhomString.length() > 0) {
            if (bestPhomString.charAt(bestPhomString.length() - 1) == ';') {
                bestPhomString = bestPhomString.substring(0, bestPhomString.length() - 1);
            }
            if (bestPhomString.charAt(0) == '#') {
                bestPhomString = bestPhomString.substring(1);
            }
        }
        int eatenMelded = 0;
        // bestMask follows the sorted order of the hand, not the caller's order.
        bestMask = freeSorted;
        bestScore = 0;
        int melded = 0;
        for (int i = 0; i < count; i++) {
            if (!freeSorted[i]) {
                melded++;
                if (isEaten[sorted[i]]) {
                    eatenMelded++;
                }
            } else {
                // Same scoring and 1000-point penalties as in evaluateHand.
                bestScore = bestScore + cardRank(sorted[i]) + 1;
            }
        }
        if (eatenMelded != eatCount && !players[0].knocked) {
            bestScore += 1000;
        }
        if (eatCount == 1 && players[0].knocked && eatenMelded == 0) {
            bestScore += 1000;
        }
        if (melded == 0) {
            bestScore += 1000;
        }
        // Near-win test: at most one unmelded card among the local seat's cards and fewer than 30
        // points.
        if (players[0].cardCount - melded <= 1 && bestScore < 30) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether taking card would still leave every eaten card in a meld. It appends card
     * after the last hand slot and to the eaten list (after knocking, the eaten list becomes just
     * this card), evaluates cardCount + 1 cards and then restores the eaten count and first eaten
     * card. A score above 1000 means a penalty applied, so the eat is refused.
     */
    public boolean canEatCard(byte card) {
        System.out.println((new StringBuffer()).append("LastCard : ").append(card).toString());
        byte[] cards = players[0].cards;
        cards[players[0].cardCount] = card;
        byte savedEatCount = players[0].eatCount;
        byte savedFirstEaten = players[0].eatenCards[0];
        players[0].eatenCards[players[0].eatCount] = card;
        players[0].eatCount++;
        if (players[0].knocked) {
            players[0].eatenCards[0] = card;
            players[0].eatCount = 1;
        }
        evaluateHand(cards, players[0].cardCount + 1);
        players[0].eatCount = savedEatCount;
        players[0].eatenCards[0] = savedFirstEaten;
        if (handScore > 1000) {
            return false;
        }
        return true;
    }

    /**
     * Draws the pointer above the selected slot: centred over the card normally, or at its right
     * or left edge when a card is hovered before or after it. The pointer sits 50 pixels above the
     * bottom on key devices and 60 on touch devices.
     */
    public void drawTurnMarker(Graphics g) {
        if (!GameContext.getInstance().supportsPointerEvents()) {
            if (hoverCard >= 0 && selectedCard < 10 && hoverCard < selectedCard) {
                g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard + 20 - 1,
                        g.getClipHeight() - 50, 33);
                return;
            }
            if (hoverCard >= 0 && selectedCard < 10 && hoverCard > selectedCard) {
                g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard - 1,
                        g.getClipHeight() - 50, 33);
                return;
            }
            g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard + 10,
                    g.getClipHeight() - 50, 33);
            return;
        }
        if (hoverCard >= 0 && selectedCard < 10 && hoverCard < selectedCard) {
            g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard + 20 - 1,
                    g.getClipHeight() - 60, 33);
            return;
        }
        if (hoverCard >= 0 && selectedCard < 10 && hoverCard > selectedCard) {
            g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard - 1,
                    g.getClipHeight() - 60, 33);
            return;
        }
        g.drawImage(selectorImage, g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2 + cardSpacing * selectedCard + 10,
                g.getClipHeight() - 60, 33);
    }

    public void drawHand(Graphics g, int x, int y, byte[] cards, int count) {
        for (int i = 0; i < count; i++) {
            // A card is drawn shifted when it is hovered, picked in phom mode, sendable in send
            // mode, or the selected card in rearrange mode. On the result screen every card is
            // drawn flat.
            if (!resultShown && (i == hoverCard || phomMode && selectedHand[i] || eatMode && stealableHand[i] || i == selectedCard && raised)) {
                drawRaisedCard(g, x + i * cardSpacing, y, cards[i]);
            } else {
                drawCard(g, x + i * cardSpacing, y, cards[i]);
            }
        }
    }

    /**
     * Searches the eaten lists of every live seat, so any card that was eaten by anyone is found.
     */
    private boolean isEatenCard(int card) {
        for (int i = 0; i < playerCount; i++) {
            for (int j = 0; j < players[i].eatCount; j++) {
                if (players[i].eatenCards[j] == card) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hovered cards move 5 pixels up; in rearrange mode the selected card moves 5 pixels down
     * instead.
     */
    public void drawRaisedCard(Graphics g, int x, int y, int card) {
        if (!raised) {
            drawCard(g, x, y - 5, card);
            return;
        }
        drawCard(g, x, y + 5, card);
    }

    public void drawCard(Graphics g, int x, int y, int card) {
        // A card value of 0 or below has no image; the method prints the local hand, eaten cards
        // and all played piles, then returns without drawing.
        if (card <= 0) {
            System.out.println("asdfasdfasdf.Error");
            System.out.println("Show Hands :");
            for (int i = 0; i <= 0; i++) {
                System.out.println((new StringBuffer()).append("Hand").append(i).append(" : ").toString());
                for (int j = 0; j < players[i].cardCount; j++) {
                    System.out.print((new StringBuffer()).append(players[i].cards[j]).append(" ").toString());
                }
                System.out.println();
            }
            System.out.println("Show Taken Cards :");
            for (int i = 0; i <= 0; i++) {
                System.out.println((new StringBuffer()).append("TakenCard").append(i).append(" : ").toString());
                for (int j = 0; j < players[i].eatCount; j++) {
                    System.out.print((new StringBuffer()).append(players[i].eatenCards[j]).append(" ").toString());
                }
                System.out.println();
            }
            System.out.println("Show Played Cards :");
            for (int i = 0; i < playerCount; i++) {
                System.out.println((new StringBuffer()).append("PlayedCard").append(i).append(" : ").append(players[i].playedCount)
                        .toString());
                for (int j = 0; j < players[i].playedCount; j++) {
                    System.out.print((new StringBuffer()).append(players[i].playedCards[j]).append(" ").toString());
                }
                System.out.println();
            }
            return;
        }
        // Card values start at 1, so image index is card - 1.
        g.drawImage(cardImages[card - 1], x, y, 20);
        // Eaten cards get a small blue cross near their top-left corner; for rank 9 it shifts 2
        // pixels right.
        if (isEatenCard(card)) {
            g.setColor(0, 0, 255);
            int markX = x + 11;
            int markY = y + 5;
            if (cardRank(card) == 9) {
                markX += 2;
            }
            g.drawLine(markX - 2, markY, markX + 2, markY);
            g.drawLine(markX, markY - 2, markX, markY + 2);
        }
    }

    /**
     * Draws up to four backs stepped 2 pixels down and right. When the deck is selected it frames
     * the top card; with 2 cards left the frame moves back by (4 - 2) * 2 = 4 pixels.
     */
    private void drawDeckPile(Graphics g, int x, int y) {
        if (leftCardCount >= 4) {
            for (int i = 0; i < 4; i++) {
                g.drawImage(cardBackImage, x + (i << 1), y + (i << 1) + 15, 20);
            }
        } else {
            for (int i = 0; i < leftCardCount; i++) {
                g.drawImage(cardBackImage, x + (i << 1), y + (i << 1) + 15, 20);
            }
        }
        if (selectedCard == deckButton) {
            g.setColor(16777011);
            if (leftCardCount >= 4) {
                g.drawRect(x + 6, y + 20, cardWidth, cardHeight);
                return;
            }
            g.drawRect(x + 6 - (4 - leftCardCount << 1), y + 20 - (4 - leftCardCount << 1), cardWidth, cardHeight);
        }
    }

    /**
     * Draws each seat's name above its avatar, a ready mark when not spectating, and money only in
     * the lobby (roomStatus 4).
     */
    public void drawPlayers(Graphics g) {
        for (int i = 0; i < playerCount; i++) {
            largeFont.drawString(g, players[i].owner.name, namePositions[i][0], namePositions[i][1], 33);
            Image image;
            // Falls back to the first stock avatar when the lookup throws.
            try {
                image = GameContext.getAvatar(players[i].owner.avatarId);
            } catch (Exception exception) {
                image = GameContext.avatarImages[0];
            }
            g.setColor(0, 255, 0);
            g.drawImage(image, namePositions[i][0], namePositions[i][1], 17);
            if (players[i].owner.ready && !spectating) {
                g.drawImage(readyImage, namePositions[i][0] + 10, namePositions[i][1] - 10, 36);
            }
            if (!spectating && roomStatus == 4) {
                mediumFont.drawString(g, (new StringBuffer()).append(TextUtil.getString(players[i].owner.money)).append(GameContext.extraValue).toString(),
                        namePositions[i][0], namePositions[i][1] + image.getHeight() + 5, 17);
            }
        }
    }

    /**
     * Draws, for every seat, eaten cards fanned beside opponents who have not laid down, the
     * played pile, and then either the no-meld icon or the laid-down melds. It finishes with
     * selection rings for the table and eat buttons.
     */
    public void drawPlayedCards(Graphics g) {
        for (int i = 0; i < playerCount; i++) {
            if (!players[i].knocked && i != 0 && players[i].eatCount > 0) {
                for (int j = 0; j < players[i].eatCount; j++) {
                    // Fans the cards along the seat's offset axis, centred on the seat's played
                    // position; an axis with offset 0 keeps its coordinate fixed.
                    int cardX = handOffsets[i][0] != 0
                            ? playedPositions[i][0] + handOffsets[i][0] * j - players[i].eatCount * handOffsets[i][0] / 2
                            : playedPositions[i][0];
                    drawCard(g, cardX,
                            handOffsets[i][1] != 0
                            ? playedPositions[i][1] + handOffsets[i][1] * j - players[i].eatCount * handOffsets[i][1] / 2
                            : playedPositions[i][1], players[i].eatenCards[j]);
                }
            }
            for (int j = 0; j < players[i].playedCount; j++) {
                // The newest card of the seat that just played flies in from animStart while the
                // type-1 animation runs.
                if (animType == 1 && i == animFromTurn && animTimer > 0L && j == players[i].playedCount - 1) {
                    int dx = playedCardX(i, j) - animStartX;
                    int dy = playedCardY(i, j) - animStartY;
                    drawCard(g, animatedX(dx), animatedY(dy), players[i].playedCards[j]);
                } else {
                    // the card that can be eaten blinks
                    if (i == lastPlayerIndex && j == players[i].playedCount - 1 && currentTurn == 0 && canEat && players[0].cardCount < 10) {
                        // The counter grows each paint; values 0..50 of every 100 hide the card,
                        // giving the blink.
                        blinkCounter++;
                        if (blinkCounter % 100 <= 50) {
                            continue;
                        }
                    }
                    drawCard(g, playedCardX(i, j), playedCardY(i, j), players[i].playedCards[j]);
                }
            }
            // A seat with no melds (matched) shows the phom icon instead of cards.
            if (players[i].matched) {
                g.setColor(234234);
                g.drawImage(phomImage, handPositions[i][0], handPositions[i][1] + 20 + 5, 20);
            } else if (players[i].knocked) {
                int shown = 0;
                byte pending = -1;
                int pendingGroup = -1;
                // In send mode, the selected hand card that fits one of this seat's groups is
                // shown as a preview inside that group.
                if (eatMode && selectedCard < 10 && ((PhomHand) players[i]).findGroupFor(players[0].cards[selectedCard]) >= 0) {
                    pending = players[0].cards[selectedCard];
                    pendingGroup = ((PhomHand) players[i]).findGroupFor(players[0].cards[selectedCard]);
                }
                int blinkX = 0;
                int blinkY = phomBlinkFrame;
                int stepX = 15;
                int stepY = 0;
                // Horizontal layout steps 15 pixels, centred using buddyId as the number of cards
                // shown.
                int startX = handPositions[i][0] - 15 * players[i].buddyId / 2;
                int startY = handPositions[i][1] + 20;
                // Side seats at odd indexes in games with more than two players stack their melds
                // vertically, 10 pixels apart.
                if (playerCount > 2 && i % 2 == 1) {
                    blinkX = -phomBlinkFrame;
                    blinkY = 0;
                    stepX = 0;
                    stepY = 10;
                    startX = handPositions[i][0] + 15;
                    startY = handPositions[i][1] - 10 * players[i].buddyId / 2;
                }
                for (int k = 0; k < players[i].page; k++) {
                    byte firstCard = players[i].hands[k][0];
                    // A lower card of the same suit extends the run at its front, so the preview
                    // is drawn before the group.
                    if (pending >= 0 && k == pendingGroup && cardRank(pending) < cardRank(firstCard) && cardSuit(pending) == cardSuit(firstCard)) {
                        drawCard(g, startX + shown * stepX + blinkX, startY + shown * stepY + blinkY, pending);
                        shown++;
                    }
                    for (int m = 0; m < players[i].scores[k]; m++) {
                        // The card just added to this meld flies in while the type-4 animation
                        // runs, and the slot counter does not advance for it.
                        if (animTimer > 0L && animType == 4 && players[i].hands[k][m] == lastPlayedCard) {
                            int dx = startX + shown * 10 - animStartX;
                            int dy = startY - animStartY;
                            drawCard(g, animatedX(dx), animatedY(dy), lastPlayedCard);
                        } else {
                            drawCard(g, startX + shown * stepX, startY + shown * stepY, players[i].hands[k][m]);
                            shown++;
                        }
                    }
                    // A card of equal rank (set) or a higher card of the same suit (run) goes
                    // after the group.
                    if (pending >= 0 && k == pendingGroup && (cardRank(pending) == cardRank(firstCard) || cardRank(pending) > cardRank(firstCard) && cardSuit(pending) == cardSuit(firstCard))) {
                        drawCard(g, startX + shown * stepX + blinkX, startY + shown * stepY + blinkY, pending);
                        shown++;
                    }
                }
            }
        }
        if (selectedCard == tableButton) {
            g.setColor(234234);
            g.drawArc(handPositions[0][0] - 10, handPositions[0][1] - 15, cardWidth + 10, cardHeight + 15, 0, 360);
        }
        if (selectedCard == eatButton) {
            g.setColor(234234);
            g.drawArc(handPositions[lastPlayerIndex][0] - 10, handPositions[lastPlayerIndex][1] - 15, cardWidth + 10, cardHeight + 15, 0, 360);
        }
    }

    /**
     * Re-evaluates the seat's hand and draws the cards evaluateHand placed in melds (mask false),
     * packed left to right.
     */
    private void drawUnmatchedCards(Graphics g, int x, int y, int index) {
        evaluateHand(players[index].cards, players[index].cardCount);
        int count = 0;
        byte[] cards = new byte[10];
        for (int i = 0; i < phomMask.length; i++) {
            if (!phomMask[i]) {
                cards[count] = players[index].cards[i];
                count++;
            }
        }
        drawHand(g, x, y, cards, count);
    }

    /**
     * Shows a 200x250 box centred on screen listing each seat's eaten cards; row 0 also shows the
     * local melds after its eaten cards.
     */
    public final void drawEatenSummary(Graphics g) {
        // Clearing hoverCard keeps drawHand from lifting any card in the summary.
        hoverCard = -1;
        int x = (g.getClipWidth() - 200) / 2;
        int y = (g.getClipHeight() - 250) / 2;
        g.setColor(23423423);
        g.fillRect(x, y, 200, 250);
        g.setColor(426233);
        g.fillRect(x + 1, y + 1, 198, 248);
        largeFont.drawString(g, "Bài đã ăn", g.getClipWidth() / 2, y + 5, 17);
        int top = y + 30;
        for (int i = 0; i < playerCount; i++) {
            largeFont.drawString(g, (new StringBuffer()).append(i + 1).append(" : ").append(players[i].owner.name).toString(), x + 10,
                    top + 5 + (cardHeight + 25) * i, 20);
            drawHand(g, x + 10, top + 25 + (cardHeight + 25) * i, players[i].eatenCards, players[i].eatCount);
            if (i == 0) {
                drawUnmatchedCards(g, x + 15 + cardWidth * players[i].eatCount, top + 25 + (cardHeight + 25) * i, i);
            }
        }
    }

    private void drawBottomResult(Graphics g) {
        if (revealedPlayer >= 0) {
            // With a revealed winner only that hand is shown, centred around the screen middle
            // with the owner icon and name above it.
            int x = screenWidth / 2 - players[revealedPlayer].cardCount * cardSpacing / 2 - cardSpacing / 2;
            int y = screenHeight / 2;
            drawHand(g, x, y, players[revealedPlayer].cards, players[revealedPlayer].cardCount);
            g.drawImage(ownerImage, screenWidth / 2, y - 35, 0);
            smallFont.drawString(g, players[revealedPlayer].owner.name, screenWidth / 2 - 20, y - 20, 0);
            return;
        }
        // Otherwise each seat shows its remaining cards, then its point total or the no-meld icon,
        // then its name. Offsets keep labels outside the cards: left of the right seat, right of
        // the left seat and below the top seat.
        for (int i = 0; i < playerCount; i++) {
            int dx = 0;
            int dy = 0;
            int anchor = 17;
            String s = (new StringBuffer()).append(players[i].level).append(" điểm").toString();
            if (playerCount > 2 && i == 1) {
                dx = -smallFont.stringWidth(s) - 3;
                anchor = 20;
            }
            if (i == 3) {
                dx = cardWidth + 3;
                anchor = 20;
            }
            if (playerCount == 2 && i == 1 || playerCount > 2 && i == 2) {
                dy = 10 + cardHeight;
            }
            if (i == 0 && players[0].matched) {
                dy = -21;
            }
            if (i == 0) {
                dy = -20;
            }
            for (int j = 0; j < players[i].cardCount; j++) {
                int cardX;
                if (handOffsets[i][0] != 0) {
                    // Horizontal fans are shifted by 10 - offset pixels so the centred fan lines
                    // up under the label.
                    int shift = -handOffsets[i][0] + 10;
                    cardX = resultPositions[i][0] + handOffsets[i][0] * j - players[i].cardCount * handOffsets[i][0] / 2 + shift;
                } else {
                    cardX = resultPositions[i][0];
                }
                drawCard(g, cardX,
                        handOffsets[i][1] != 0 ? resultPositions[i][1] + handOffsets[i][1] * j - players[i].cardCount * handOffsets[i][1] / 2
                        : resultPositions[i][1], players[i].cards[j]);
            }
            if (!players[i].matched) {
                mediumFont.drawString(g, s, resultPositions[i][0] + dx, resultPositions[i][1] + dy, anchor);
            }
            if (players[i].matched) {
                g.drawImage(phomImage, resultPositions[i][0] + dx, resultPositions[i][1] + dy, anchor);
            }
            if (playerCount == 2 && i == 1 || playerCount > 2 && i == 2) {
                smallFont.drawString(g, players[i].owner.name, resultPositions[i][0] + dx, resultPositions[i][1] + dy + 20, anchor);
            } else if (playerCount > 2 && i == 1 || i == 3) {
                if (players[i].matched) {
                    smallFont.drawString(g, players[i].owner.name, resultPositions[i][0] + dx + 15, resultPositions[i][1] + dy + 18, anchor);
                } else {
                    smallFont.drawString(g, players[i].owner.name, resultPositions[i][0] + dx + 15, resultPositions[i][1] + dy + 15, anchor);
                }
            } else {
                smallFont.drawString(g, players[i].owner.name, resultPositions[i][0] + dx, resultPositions[i][1] + (dy << 1), anchor);
            }
        }
    }

    /**
     * Centres the local hand at the bottom, records its bounds for touch input and frames melds. A
     * hand of 10 with spacing 15 on a 240-wide clip starts at 120 - 75 = 45.
     */
    public void drawMyHand(Graphics g) {
        int x = g.getClipWidth() / 2 - cardSpacing * players[0].cardCount / 2;
        int y = g.getClipHeight() - 55;
        handX = x;
        handY = y;
        // Width runs from the first card's left edge to the last card's right edge: 15 * 9 + 20 =
        // 155 for ten cards.
        handWidth = cardSpacing * (players[0].cardCount - 1) + cardBackImage.getWidth();
        // While the local seat's draw or eat animation runs, the newest card is left out of the
        // hand and drawn flying in below.
        if (animType != 3 && animType != 2 || animTimer <= 0L || animFromTurn != 0) {
            drawHand(g, x, y, players[0].cards, players[0].cardCount);
            if (!phomMode && !players[0].knocked && !raised) {
                // frame each group of three or more cards that share a meld mark
                for (int i = 0; i < players[0].cardCount; i++) {
                    if (players[0].meldMarks[i] > 0) {
                        int run = 1;
                        // A group grows while neighbours carry the same meld mark; when the group
                        // start is the hovered card it stays at 1 and gets no frame.
                        for (int j = i + 1; j < players[0].cardCount && players[0].meldMarks[j] == players[0].meldMarks[i] && hoverCard != i; j++) {
                            run++;
                        }
                        if (run >= 3) {
                            g.setColor(0, 255, 0);
                            // Frame width is one spacing per card, except that a group ending the
                            // hand is closed at the last card's edge: 3 cards give 45, or 15 * 2 +
                            // 20 = 50 at the end.
                            int frameWidth = cardSpacing * run;
                            if (i + run == players[0].cardCount) {
                                frameWidth = cardSpacing * (run - 1) + cardWidth;
                            }
                            g.drawRect(x + cardSpacing * i, y, frameWidth, cardHeight);
                            g.drawRect(x + cardSpacing * i + 1, y + 1, frameWidth - 2, cardHeight - 2);
                            // Skips past the framed group so its cards are not scanned again.
                            i = i + run - 1;
                        }
                    }
                }
            }
            return;
        }
        drawHand(g, x, y, players[0].cards, players[0].cardCount - 1);
        int dx = x + (players[0].cardCount - 1) * cardSpacing - animStartX;
        int dy = y - animStartY;
        drawCard(g, animatedX(dx), animatedY(dy), players[0].cards[players[0].cardCount - 1]);
    }

    /**
     * Shows the money moved by the last eat: plus at the current seat and minus at the seat before
     * it, rising with blinkFrame. When no more cards remain than there are players, the amount is
     * a fixed 4 * pointsPerCard.
     */
    public final void drawScoreDelta(Graphics g) {
        int prevTurn;
        if ((prevTurn = currentTurn - 1) < 0) {
            prevTurn = playerCount - 1;
        }
        if (scoreDeltaShown && moneyMode) {
            int amount = players[currentTurn].eatCount * pointsPerCard;
            if (leftCardCount <= playerCount) {
                amount = 4 * pointsPerCard;
            }
            String s = (new StringBuffer()).append("+ ").append(TextUtil.getString((long) amount)).append(GameContext.extraValue).toString();
            String s1 = (new StringBuffer()).append("- ").append(TextUtil.getString((long) amount)).append(GameContext.extraValue).toString();
            g.setColor(0xffff00);
            mediumFont.drawString(g, s, handPositions[currentTurn][0] + getWidth() / 8, handPositions[currentTurn][1] - blinkFrame, 20);
            mediumFont.drawString(g, s1, handPositions[prevTurn][0] + getWidth() / 8, handPositions[prevTurn][1] - blinkFrame, 20);
        }
    }

    /**
     * Position of the next free slot in a seat's played pile (index playedCount), used as the
     * start point for cards taken from that pile.
     */
    public final int lastPlayedX(int index) {
        return playedCardX(index, players[index].playedCount);
    }

    public final int lastPlayedY(int index) {
        return playedCardY(index, players[index].playedCount);
    }

    /**
     * Same centred fan as the other piles, plus 12 pixels. For seat 0 at x 110 with 3 cards: 110 +
     * 14 * 0 - 21 + 12 = 101 for the first card.
     */
    private int playedCardX(int i, int j) {
        if (handOffsets[i][0] != 0) {
            return handPositions[i][0] + handOffsets[i][0] * j - players[i].playedCount * handOffsets[i][0] / 2 + 12;
        } else {
            return handPositions[i][0];
        }
    }

    private int playedCardY(int i, int j) {
        if (handOffsets[i][1] != 0) {
            return handPositions[i][1] + handOffsets[i][1] * j - players[i].playedCount * handOffsets[i][1] / 2;
        } else {
            return handPositions[i][1];
        }
    }

    /**
     * Handles a key for the table and always reports it as consumed. Chat gets every key while
     * open. Keypad 4, 6, 2 and 8 become Left, Right, Up and Down, and no move is taken during the
     * local seat's animation, in the lobby or on a result screen.
     */
    public boolean handleKeyPress(int i) {
        if (chatOpen) {
            chatBox.handleKey(i);
            // Fire sends the chat text after the chat box has taken the key.
            if (i == -5) {
                sendChatMessage();
            }
            return true;
        }
        if (i == 52) {
            i = -3;     /* Left: 4 */
        }
        if (i == 54) {
            i = -4;     /* Right: 6 */
        }
        if (i == 50) {
            i = -1;     /* Up: 2 */
        }
        if (i == 56) {
            i = -2;     /* Down: 8 */
        }
        if (animTimer > 0L && currentTurn == 0) {
            return true;
        }
        if (roomStatus == 4 || resultShown) {
            return true;
        }
        switch (i) {
            case 53: // '5'
            // Fire: toggles a card in phom mode, eats or draws when a button is selected, and
            // plays the hovered card on a second press. The play needs the local turn with 10
            // cards or after knocking; a first press on a new card only hovers it.
            case -5:
                if (eatMode) {
                    return true;
                }
                // Leaving rearrange mode re-evaluates the hand, since swaps may have changed the
                // melds.
                if (raised) {
                    raised = false;
                    updateHandHighlight();
                }
                if (phomMode) {
                    selectedHand[selectedCard] = !selectedHand[selectedCard];
                } else if (selectedCard == eatButton) {
                    eatDiscardCard();
                } else if (selectedCard == deckButton) {
                    // Moves the cursor back into the hand, to its middle slot, before asking for a
                    // card.
                    selectedCard = players[0].cardCount / 2;
                    sendDeckRequest();
                } else if (selectedCard == hoverCard && currentTurn == 0 && (players[0].cardCount == 10 || players[0].knocked)) {
                    byte byte0 = players[0].cards[hoverCard];
                    // An eaten card may not be discarded; the message is shown and the key ends
                    // here.
                    for (int l = 0; l < players[0].eatCount; l++) {
                        if (byte0 == players[0].eatenCards[l]) {
                            table.showMessage("Bạn không được đánh bài đã ăn!");
                            return true;
                        }
                    }

                    // With eaten cards held, the discard must leave them all in melds, which
                    // canPlayCard checks.
                    if (players[0].cardCount == 10 && players[0].eatCount > 0
                            && !canPlayCard(hoverCard)) {
                        table.showMessage("Bài này thuộc phỏm đã ăn!");
                        return true;
                    }
                    System.out.println((new StringBuffer()).append("focusCard : ").append(hoverCard).toString());
                    System.out.println((new StringBuffer()).append("users[0].playedNum : ").append(players[0].playedCount).toString());
                    System.out.println((new StringBuffer()).append(" users[0].numHand  : ").append(players[0].cardCount).toString());
                    // Only sends the move; the card leaves the hand when the server confirms it in
                    // receiveTurn.
                    sendPlayCard(hoverCard);
                    selectedCard = hoverCard;
                    hoverCard = -1;
                    // The card count has not dropped yet, so this keeps the cursor inside the
                    // current hand.
                    if (selectedCard > players[0].cardCount - 1) {
                        selectedCard = players[0].cardCount - 1;
                    }
                    turnTimer = 0L;
                } else if (hoverCard != selectedCard && currentTurn == 0) {
                    hoverCard = selectedCard;
                }
                raised = false;
                break;

            case -4:
                // Right in rearrange mode first moves the selected card one slot right, wrapping
                // at the end.
                if (raised && selectedCard != hoverCard && selectedCard < 10) {
                    swapCard(1);
                }
                // From the eat button, Right goes to the deck while cards remain. Elsewhere the
                // cursor steps right modulo the hand size; from the deck button (26) with 9 cards
                // this gives 27 % 9 = 0.
                if (selectedCard == eatButton && leftCardCount > 0) {
                    selectedCard = deckButton;
                } else {
                    selectedCard = (selectedCard + 1) % players[0].cardCount;
                }
                break;

            case -3:
                if (raised && selectedCard != hoverCard && selectedCard < 10) {
                    swapCard(-1);
                }
                // With the previous seat's discard eatable and fewer than 10 cards held, Left from
                // slot 0 or the deck is ignored so the cursor stays put.
                if (players[lastPlayerIndex].playedCount > 0 && canEat && (selectedCard == 0 || selectedCard == deckButton) && players[0].cardCount < 10) {
                    break;
                }
                // Left from the deck lands on slot 5 and drops any hover.
                if (selectedCard == deckButton) {
                    selectedCard = 5;
                    hoverCard = -1;
                } else {
                    selectedCard--;
                    if (selectedCard < 0) {
                        selectedCard = players[0].cardCount - 1;
                    }
                }
                break;

            case 42: // '*'
                if (roomStatus == 2) {
                    roomStatus = 9;
                } else {
                    roomStatus = 2;
                }
                break;

            // Down is ignored while choosing melds or sending cards. From a button it returns to
            // the hovered card or slot 4; on the hovered card it un-hovers; on a free slot it
            // enters rearrange mode.
            case -2:
                if (phomMode) {
                    return true;
                }
                if (eatMode) {
                    return true;
                }
                if (selectedCard == tableButton || selectedCard == deckButton || selectedCard == eatButton) {
                    if (hoverCard >= 0) {
                        selectedCard = hoverCard;
                    } else {
                        selectedCard = 4;
                    }
                } else if (selectedCard < 10 && selectedCard == hoverCard) {
                    hoverCard = -1;
                } else if (selectedCard < 10 && hoverCard < 0) {
                    raised = true;
                }
                break;

            case 48: // '0'
                hideAnimation = !hideAnimation;
                break;

            case -1:
                // Up only acts on the local turn. It jumps to the deck when a hand slot is
                // selected, fewer than 10 cards are held, no draw was sent and cards remain.
                // Leaving rearrange mode re-evaluates melds.
                if (currentTurn == 0) {
                    if ((playerCount != 2 || selectedCard != deckButton || !canEat) && selectedCard < 10 && players[0].cardCount < 10 && !bocBaiSent && leftCardCount > 0) {
                        selectedCard = deckButton;
                    }
                    if (raised) {
                        raised = false;
                        updateHandHighlight();
                    }
                }
                break;

            case 35: // '#'
                autoPlay = !autoPlay;
                break;
        }
        return true;
    }

    /**
     * Moves the selected card one slot in direction i (-1 or 1). At the ends it rotates the whole
     * hand instead: slot 0 moving left turns [a, b, c] into [b, c, a]. The caller then moves the
     * cursor with the same wrap, so it stays on the moved card.
     */
    public final void swapCard(int i) {
        if (selectedCard == 0 && i == -1) {
            byte byte0 = players[0].cards[selectedCard];
            for (int j = 0; j < players[0].cardCount - 1; j++) {
                players[0].cards[j] = players[0].cards[j + 1];
            }

            players[0].cards[players[0].cardCount - 1] = byte0;
        } else if (selectedCard == players[0].cardCount - 1 && i == 1) {
            byte byte1 = players[0].cards[selectedCard];
            for (int k = players[0].cardCount - 1; k > 0; k--) {
                players[0].cards[k] = players[0].cards[k - 1];
            }

            players[0].cards[0] = byte1;
        } else {
            byte byte2 = players[0].cards[selectedCard];
            players[0].cards[selectedCard] = players[0].cards[selectedCard + i];
            players[0].cards[selectedCard + i] = byte2;
        }
        updateHandHighlight();
    }

    /**
     * Accepts points right of and below the hand's top-left corner and left of its right edge;
     * there is no lower bound.
     */
    public final boolean isInsideHand(int i, int j) {
        if (i < handX || j < handY || i > handX + handWidth) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A press inside the hand selects the card under it: slot (x - handX) / cardSpacing, capped at
     * the last card. Every press records the start point for the swipe test on release.
     */
    public boolean onPointerPressed(int i, int j) {
        if (isInsideHand(i, j)) {
            System.out.println("touching card");
            int k;
            if ((k = (i - handX) / cardSpacing) > players[0].cardCount - 1) {
                k = players[0].cardCount - 1;
            }
            selectedCard = k;
        }
        pointerX = i;
        pointerY = j;
        return false;
    }

    public boolean onPointerDragged(int i, int j) {
        return false;
    }

    /**
     * Turns the press-to-release movement into an arrow key: the larger axis wins, down or right
     * for positive deltas. A press with no movement falls to the final branch and acts as Left.
     */
    public boolean onPointerReleased(int i, int j) {
        int k = i - pointerX;
        int l;
        if (Math.abs(l = j - pointerY) > Math.abs(k)) {
            if (l > 0) {
                handleKeyPress(-2);
            } else {
                handleKeyPress(-1);
            }
        } else if (k > 0) {
            handleKeyPress(-4);
        } else {
            handleKeyPress(-3);
        }
        return true;
    }

    /**
     * Adds the in-game soft-key commands for the current state. Send mode gets send, send-all and
     * done; results get a continue command; live play adds lay-down, win, eat, draw and sort as
     * their conditions allow. The numbers are the command ids handled in processMessage.
     */
    public void updateGuiBai() {
        if (eatMode) {
            table.addCommand("Gửi Tất", 53);
            table.addCommand("Gửi", 51);
            table.addSelectCommand("Gửi", 51);
            table.addBackCommand("Xong", 54);
        } else {
            table.addBackCommand("Chat", 6);
        }
        if (finalResult) {
            table.addSelectCommand("Tiếp tục", 56);
        } else if (resultShown) {
            table.addSelectCommand("Tiếp tục", 55);
        }
        if (!resultShown && roomStatus == 2) {
            if (GameContext.getInstance().supportsPointerEvents() && !spectating) {
                table.addSelectCommand("Chọn", 73);
            }
            // The win command shows when the hand can be declared now (readyToPhom) or was a
            // winning deal (canWin).
            if (readyToPhom || canWin) {
                table.addCommand("Hạ Ù", 100);
            }
            if (phomMode) {
                table.addCommand("Hạ", 50);
            }
            if (currentTurn == 0) {
                if (players[lastPlayerIndex].playedCount > 0 && canEat && players[0].cardCount < 10) {
                    table.addCommand("Ăn", 52);
                }
                if (selectedCard < 10 && players[0].cardCount < 10 && !bocBaiSent && leftCardCount > 0) {
                    table.addCommand("Bốc", 102);
                }
            }
            if (!spectating) {
                table.addCommand("Xếp bài", 101);
            }
        }
    }

    /**
     * Lobby menu: start (id 10 after a rejoin, else 9), a kick submenu for every other seat (ids
     * 1101 and up), then the shared in-game, invite, player-info, chat and leave entries.
     */
    public void addStartCommands() {
        if (roomStatus != 2) {
            if (startNextGame) {
                table.addSelectCommand("Bắt đầu", 10);
            } else {
                table.addSelectCommand("Bắt đầu", 9);
            }
        }
        if (roomStatus == 4) {
            TreeNode menuitem = table.addCommand("Kick", -1);
            for (int i = 1; i < playerCount; i++) {
                menuitem.addChild(players[i].owner.name, i + 1100);
            }

        }
        updateGuiBai();
        table.addCommand("Mời người chơi", 33);
        addPlayerListCommand();
        table.addBackCommand("Chat", 6);
        table.addCommand("Rời bàn", 5);
    }

    /**
     * The ready command only shows for a seated player who is not ready and not in a running game.
     */
    public void addReadyCommands() {
        if ((LocalPlayer.info.ready) || (roomStatus == 2) || (spectating)) {
        } else {
            table.addSelectCommand("Sẵn sàng", 45);
        }
        updateGuiBai();
        addPlayerListCommand();
        table.addCommand("Rời bàn", 5);
    }

    /**
     * Player-info submenu with ids 1200 + seat, which processMessage maps back to a seat.
     */
    public final void addPlayerListCommand() {
        TreeNode topMenu = table.addCommand("Thông tin người chơi", 101);
        for (int i = 0; i < playerCount; i++) {
            if (players[i] == null) {
                System.out.println((new StringBuffer()).append("User null : ").append(i).toString());
            }
            topMenu.addChild(players[i].owner.name, i + 1200);
        }

    }

    public final void addWaitingCommands() {
        if (players.length > 1) {
            table.addCommand("Bắt đầu", 10);
        }
        table.addCommand("Mời người chơi", 33);
        addPlayerListCommand();
        table.addBackCommand("Chat", 6);
        table.addCommand("Rời bàn", 5);
    }

    /**
     * Rebuilds the menus from empty so no command from the previous state survives. Before a
     * rejoin only the ready set is used; after one, the set follows roomStatus.
     */
    public final void refreshMenus() {
        table.clearCommands();
        table.clearBackCommand();
        table.clearMenuItems();
        table.clearSelectCommand();

        if (roomReset) {
            if (roomStatus == 2) {
                addReadyCommands();
            }
            if (roomStatus == 1) {
                addWaitingCommands();
            }
            if (roomStatus == 4) {
                addStartCommands();
            }
        } else {
            addReadyCommands();
        }
        super.show();
    }

    /**
     * Entry used by every show-style hook: loads resources if needed, rebuilds menus, refreshes
     * the room list when that was the previous status screen, and makes this table the status
     * callback.
     */
    final void showTable() {
        account = LocalPlayer.info;
        if (!initialized) {
            init();
        }
        refreshMenus();
        if (table.getStatusCallback().getName().equals("all.tablelist")) {
            table.roomListPanel.refresh();
        }
        table.setStatusCallback(this);
    }

    /**
     * Card 27 gives (27 - 1) / 13 = 2.
     */
    public int cardSuit(int i) {
        return (i - 1) / 13;
    }

    /**
     * Card 27 gives (27 - 1) % 13 = 0, the lowest rank.
     */
    public int cardRank(int i) {
        return (i - 1) % 13;
    }

    /**
     * Decides whether slot n may be discarded. With no eaten cards any card may go; an eaten card
     * never may. Otherwise it builds a 9-card hand with slot n replaced by the tenth card and
     * allows the discard only if that hand has no penalty (score 1000 or less). It assumes a full
     * 10-card hand.
     */
    public final boolean canPlayCard(int n) {
        if (players[0].eatCount == 0) {
            return true;
        }

        for (int i = 0; i < players[0].eatCount; i++) {
            if (players[0].eatenCards[i] > 0 && players[0].cards[n] == players[0].eatenCards[i]) {
                return false;
            }
        }
        byte hand[] = new byte[10];
        for (int i2 = 0; i2 < 10; i2++) {
            hand[i2] = players[0].cards[i2];
        }
        hand[n] = hand[9];
        evaluateHand(hand, 9);
        if (handScore > 1000) {
            return false;
        } else {
            return true;
        }
    }

    public final void startAnimation(int t, int g, int i) {
        animType = t;
        // Every animation lasts 800 ms, and animTimer == animDuration at the start, so
        // interpolation begins at the start point.
        animDuration = animTimer = 800L;
        animStartX = g;
        animStartY = i;
        animFromTurn = currentTurn;
    }

    /**
     * Adds each seat's money change (clanId) to its owner's money and switches to the result view.
     */
    public void showEndResult() {
        System.out.println("showEndResult!");
        System.out.println((new StringBuffer()).append("statusRoom : ").append(roomStatus).toString());
        for (int i = 0; i < playerCount; i++) {
            players[i].owner.money = players[i].owner.money + players[i].clanId;
        }

        resultShown = true;
        if (revealedPlayer >= 0) {
            // For result code 3 the revealed seat's hand is rebuilt from its laid-down groups so
            // the winner's whole hand can be shown.
            if (resultCode == 3) {
                players[revealedPlayer].cardCount = 0;
                for (int i1 = 0; i1 < players[revealedPlayer].page; i1++) {
                    for (int j2 = 0; j2 < players[revealedPlayer].scores[i1]; j2++) {
                        players[revealedPlayer].cards[players[revealedPlayer].cardCount] = players[revealedPlayer].hands[i1][j2];
                        players[revealedPlayer].cardCount++;
                    }

                }

            }
            show();
        } else {
            show();
        }
    }

    /**
     * Applies one player's end-of-match record: winner flag, remaining cards, points and money
     * change. A win with a positive phom index reveals that seat. A broke player is marked as
     * leaving through enabled, and the local player gets a message.
     */
    public final void applyMatchEnd(long uid, String cards, long points, long money, int phomIndex, boolean win, boolean broke) {
        if (phomIndex > 0 && win) {
            revealedPlayer = indexOfUser(uid);
            resultCode = phomIndex;
        }
        int seat = indexOfUser(uid);
        if (broke) {
            System.out.println((new StringBuffer()).append("User ").append(seat).append(" has left!").toString());
            players[seat].enabled = true;
            if (seat == 0) {
                table.showMessage((new StringBuffer()).append("Bạn không đủ ").append(GameContext.extraValue).append(" để chơi tiếp!").toString());
            }
        }
        players[seat].active = win;
        System.out.println((new StringBuffer()).append("matchEnd : ").append(players[seat].owner.name).append(" : ").append(uid).append(" : ").append(cards).append(" ").append(money).toString());
        // A '#' after the first character means several cards; a single card has none and is
        // parsed whole.
        if (cards.indexOf("#") > 0) {
            String parts[] = splitString(cards, "#");
            players[seat].cardCount = 0;
            for (int i1 = 0; i1 < parts.length; i1++) {
                players[seat].cards[players[seat].cardCount] = Byte.parseByte(parts[i1]);
                players[seat].cardCount++;
            }

            // A winner whose dealt hand wins outright is announced and revealed.
            if (getPlayer(seat).canWinInstantly() && phomIndex > 0 && win) {
                table.showMessage((new StringBuffer()).append(players[seat].owner.name).append(" ù khan!").toString());
                revealedPlayer = seat;
            }
        } else if (cards.length() > 0) {
            players[seat].cards[0] = Byte.parseByte(cards);
            players[seat].cardCount = 1;
        }
        players[seat].level = (int) points;
        players[seat].clanId = (int) money;
        // Every ready flag is cleared so players confirm again for the next game.
        for (int j1 = 0; j1 < playerCount; j1++) {
            players[j1].owner.ready = false;
        }

    }

    /**
     * Advances all timers by l milliseconds: chat cursor, menus, the 400 ms chat blink, turn and
     * frame clocks, the score-delta timeout, per-seat timestamps and the card animation.
     */
    public void updateTimers(long l) {

        if (chatOpen) {
            chatBox.tick(l);
        }
        table.menuHandler.updateTimers(l);

        if (table.active2) {
            if (timer > 400L) {
                timer = 0L;
                blinkOn = !blinkOn;
            } else {
                timer += l;
            }
        }
        turnTimer += l;
        frameTimer += l;
        if (sendingCard) {
            elapsedTime += l;
        }
        eatPromptTimer -= l;
        if (eatPromptTimer < 0L) {
            scoreDeltaShown = false;
        }
        // Announces once per game that the hand can win, when it is the local turn, no animation
        // runs and the hand is full or a card was just taken.
        if (animTimer <= 0L && !winAnnounced && roomStatus == 2 && currentTurn == 0 && (players[0].cardCount == 10 || eatenThisTurn) && readyToPhom) {
            table.showMessage("Bài của bạn có thể ù!");
            show();
            winAnnounced = true;
        }
        // Every 200 ms: blinkFrame cycles 0..50 (the rising money text) and, in send mode,
        // phomBlinkFrame cycles 0..8 (the sliding preview card).
        if (frameTimer > 200) {
            blinkFrame++;
            if (blinkFrame > 50) {
                blinkFrame = 0;
            }
            if (eatMode && frameTimer > 200) {
                phomBlinkFrame++;
                if (phomBlinkFrame > 8) {
                    phomBlinkFrame = 0;
                }
            }
            frameTimer = 0;
        }

        for (int i = 0; i < playerCount; i++) {
            if (players[i].timestamp > 0L) {
                players[i].timestamp = players[i].timestamp - l;
            }

        }

        // animTimer may go below zero; the draw code only checks whether it is above 0.
        if (animTimer > 0L) {
            animTimer -= l;
        }
    }

    /**
     * Clears the game flags and rebuilds every layout table from the canvas size, then returns to
     * the lobby state (roomStatus 4). It zeroes playerCount, so callers that keep the seats must
     * restore it, as case 56 of processMessage does.
     */
    public void resetRoom() {
        System.out.println((new StringBuffer()).append("Tala resetRoom : ").append(playerCount).toString());
        screenWidth = GameContext.getInstance().canvas.getWidth();
        screenHeight = GameContext.getInstance().canvas.getHeight();
        canWin = false;
        readyToPhom = false;
        phomMode = false;
        eatMode = false;
        schemaIndex = 0;
        playerCount = 0;
        pendingCount = 0;
        sortCounter = 0;
        winAnnounced = false;
        revealedPlayer = -1;
        resultCode = 0;
        spectating = false;
        bocBaiSent = false;
        handOffsets = (new int[][]{
            {
                14, 0
            }, {
                0, 15
            }, {
                14, 0
            }, {
                0, 15
            }
        });
        // On a 240x320 canvas with 20x28 cards: bottom (110, 235 - 20 = 215), right (215, 146),
        // top (110, 43), left (20, 146).
        handPositions = (new int[][]{
            {
                screenWidth / 2 - cardWidth / 2, screenHeight - 100
            }, {
                screenWidth - (cardWidth << 1) + 15, screenHeight / 2 - cardHeight / 2
            }, {
                screenWidth / 2 - cardWidth / 2, 43
            }, {
                20, screenHeight / 2 - cardHeight / 2
            }
        });

        // The bottom seat sits 85 pixels above the bottom edge, 20 more on screens taller than
        // 240.
        handPositions[0][1] = screenHeight - 85;
        if (screenHeight > 240) {
            handPositions[0][1] = handPositions[0][1] - 20;
        }
        discardPositions = (new int[][]{
            {
                screenWidth + 5, screenHeight / 2
            }, {
                screenWidth / 2, -10
            }, {
                -10, screenHeight / 2
            }
        });
        namePositions = (new int[][]{
            {
                screenWidth / 2, screenHeight - 100 - 13
            }, {
                screenWidth - cardWidth, screenHeight / 2 - cardHeight / 2
            }, {
                screenWidth / 2, 43
            }, {
                25, screenHeight / 2 - cardHeight / 2
            }
        });
        // Short screens pull the bottom name lower and the side names further inside.
        if (screenHeight <= 240) {
            namePositions = (new int[][]{
                {
                    screenWidth / 2, screenHeight - 65 - 13
                }, {
                    screenWidth - cardWidth - 5, screenHeight / 2 - cardHeight / 2
                }, {
                    screenWidth / 2, 43
                }, {
                    30, screenHeight / 2 - cardHeight / 2
                }
            });
        }

        resultPositions = (new int[][]{
            {
                screenWidth / 2, screenHeight - cardHeight - 25
            }, {
                screenWidth - cardWidth - 7, screenHeight / 2 - cardHeight / 2
            }, {
                screenWidth / 2, 25
            }, {
                5, screenHeight / 2 - cardHeight / 2
            }
        });
        playedPositions = (new int[][]{
            {
                handPositions[0][0], handPositions[0][1] - 10
            }, {
                handPositions[1][0] - 15, handPositions[1][1]
            }, {
                handPositions[2][0], handPositions[2][1] - 15
            }, {
                handPositions[3][0] - 15, handPositions[3][1]
            }
        });
        roomStatus = 4;
        resultShown = false;
        finalResult = false;
    }

    /**
     * Restores one player's played, eaten and meld strings, for example when joining a running
     * game.
     */
    public final void loadPlayerState(long l, String g, String g2, String g1) {
        getPlayer(indexOfUser(l)).loadState(g, g2, g1);
    }

    /**
     * Rejoin path: rebuilds the layout and sets roomReset so refreshMenus picks menus by
     * roomStatus.
     */
    public final void rejoinRoom() {
        resetRoom();
        roomReset = true;
    }

    /**
     * Marks a user ready in the pending list, the local account and the seats; only a change for
     * the local user rebuilds the menus.
     */
    public final void markUserReady(long l) {
        for (int i = 0; i < pendingCount; i++) {
            if (pendingUsers[i].id == l) {
                pendingUsers[i].ready = true;
            }
        }

        if (l == LocalPlayer.info.id) {
            LocalPlayer.info.ready = true;
        }
        for (int j = 0; j < playerCount; j++) {
            if (players[j] != null && players[j].owner.id == l) {
                players[j].owner.ready = true;
            }
        }

        if (l == LocalPlayer.info.id) {
            refreshMenus();
        }
    }

    /**
     * Queues a watcher; when it is the local user, the table switches to spectating, which hides
     * hands and input.
     */
    public final void addSpectator(PlayerInfo userInfo) {
        pendingUsers[pendingCount] = userInfo;
        pendingCount++;
        if (userInfo.id == LocalPlayer.info.id) {
            spectating = true;
        }
    }

    public CardTable createPlayer(PlayerInfo userinfo) {
        return new PhomHand(this, userinfo);
    }

    /**
     * During a game the user is queued for the next one. In the lobby a user already seated is
     * ignored, and otherwise takes the next seat, flagged dirty when the local user only watches.
     */
    public void addUser(PlayerInfo userInfo) {

        if (roomStatus != 4) {
            pendingUsers[pendingCount] = userInfo;
            pendingCount++;
            return;
        } else {
            for (int i = 0; i < playerCount; i++) {
                long l;
                if (players[i] != null && (l = players[i].owner.id) == userInfo.id) {
                    return;
                }
            }

        }
        System.out.println((new StringBuffer()).append("numUser:").append(playerCount).append("; users.length:").append(players.length).toString());
        players[playerCount] = createPlayer(userInfo);
        if (spectating) {
            players[playerCount].dirty = true;
        }
        playerCount++;
    }

    /**
     * Autoplay discard: tries the newest card first, then the first card canPlayCard allows; if
     * none qualifies nothing is sent.
     */
    private void playAnyCard() {
        System.out.println("Play any card: ");
        if (canPlayCard(players[0].cardCount - 1)) {
            sendPlayCard(players[0].cardCount - 1);
            return;
        }
        for (int i = 0; i < players[0].cardCount; i++) {
            if (canPlayCard(i)) {
                System.out.println((new StringBuffer()).append("Found : ").append(players[0].cards[i]).toString());
                sendPlayCard(i);
                return;
            }
        }
    }

    /**
     * Plays the first slot holding the given card value and returns true only when the card was
     * not found.
     */
    private boolean playCardByValue(int card) {
        boolean notFound = true;
        for (int i = 0; i < players[0].cardCount; i++) {
            if (card == players[0].cards[i]) {
                notFound = false;
                sendPlayCard(i);
                break;
            }
        }
        return notFound;
    }

    /**
     * Sends a discard and shows the wait dialog. The hand itself changes only when the server
     * echoes the play back through receiveTurn.
     */
    public final void sendPlayCard(int index) {
        sendingCard = true;
        elapsedTime = 0L;
        currentCard = players[0].cards[index];
        System.out.println((new StringBuffer()).append("[sendPlayCard] : ").append(cardName(currentCard)).toString());
        Packet packet = MessageFactory.buildPlayCard(LocalPlayer.info.id, AppContext.matchId, currentCard, (long) AppContext.betLimit);
        table.gameContext.network.send(packet);
        table.showPleaseWait();
        canWin = false;
        eatenThisTurn = false;
    }

    /**
     * Removes the card at index from the local hand onto its played pile, shifting later cards
     * left. After knocking it recomputes the remaining points, then re-evaluates melds and starts
     * the play animation from the card's old screen position.
     */
    public final void playCardLocally(int index) {
        currentCard = players[0].cards[index];
        System.out.println((new StringBuffer()).append("users[0].playedNum : ").append(players[0].playedCount).toString());
        players[0].playedCards[players[0].playedCount] = players[0].cards[index];
        players[0].playedCount++;
        players[0].cardCount--;
        canWin = false;
        eatenThisTurn = false;
        for (int i = index; i < players[0].cardCount; i++) {
            players[0].cards[i] = players[0].cards[i + 1];
        }
        if (players[0].knocked) {
            players[0].level = handPoints(players[0].cards, players[0].cardCount);
        }
        updateHandHighlight();
        show();
        startAnimation(1, screenWidth / 2 - cardSpacing * players[0].cardCount / 2 + index * cardSpacing, screenHeight - 45 - cardHeight);
    }

    /**
     * Splits s on separator. It counts separators only while they are found past position 0, and
     * returns null when none are counted. "3#4#5" gives ["3", "4", "5"], while "#5" and "" give
     * null.
     */
    private static String[] splitString(String s, String separator) {
        String rest = s;
        int count = 0;
        while (rest.indexOf(separator) > 0) {
            rest = rest.substring(rest.indexOf(separator) + 1);
            count++;
        }
        if (count == 0) {
            return null;
        }
        String remaining = s;
        String[] parts = new String[count + 1];
        for (int i = 0; i < count + 1; i++) {
            if (i == count) {
                parts[i] = remaining;
            } else {
                parts[i] = remaining.substring(0, remaining.indexOf(separator));
                remaining = remaining.substring(remaining.indexOf(separator) + 1);
            }
        }
        return parts;
    }

    // Moves a played card to the previous player's pile when play order got out of step after an eat.
    private void updateTurnCounts() {
        // Played piles are compared against the local seat's count; equal counts everywhere mean
        // nothing is out of step.
        int played = players[0].playedCount;
        boolean allEqual = true;
        for (int i = 0; i < playerCount; i++) {
            if (players[i].playedCount != played) {
                allEqual = false;
                break;
            }
        }
        if (allEqual) {
            eatPointer = currentTurn;
            return;
        }
        int prevTurn;
        if ((prevTurn = currentTurn - 1) < 0) {
            prevTurn = playerCount - 1;
        }
        // Only acts when the previous seat is not eatPointer and the current seat has played at
        // least as many cards as the previous one.
        if (prevTurn != eatPointer && players[currentTurn].playedCount >= players[prevTurn].playedCount) {
            if (players[currentTurn].playedCount == players[prevTurn].playedCount && playerCount == 2) {
                return;
            }
            // An empty pile at eatPointer has nothing to move.
            if (players[eatPointer].playedCount == 0) {
                return;
            }
            if (players[currentTurn].playedCount == players[prevTurn].playedCount && players[currentTurn].playedCount == players[eatPointer].playedCount && playerCount == 3) {
                eatPointer = currentTurn;
                return;
            }
            // Moves eatPointer's newest played card onto the previous seat's pile, then advances
            // eatPointer one seat, wrapping to 0.
            players[eatPointer].playedCount--;
            players[prevTurn].playedCards[players[prevTurn].playedCount] = players[eatPointer].playedCards[players[eatPointer].playedCount];
            players[prevTurn].playedCount++;
            eatPointer++;
            if (eatPointer >= playerCount) {
                eatPointer = 0;
            }
        }
    }

    /**
     * Returns the seat index of the user id, or -1 when no live seat has it.
     */
    public final int indexOfUser(long l) {
        for (int i = 0; i < playerCount; i++) {
            if (players[i].owner.id == l) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the first card that fits a laid-down group, then re-marks the rest. With
     * autoEatPending set, receiveGroupCard calls this again on the server's echo until
     * refreshSendOptions finds nothing and clears the flag.
     */
    private void autoEatCard() {
        for (int i = 0; i < players[0].cardCount; i++) {
            if (stealableHand[i]) {
                sendEatCard(i);
                break;
            }
        }
        refreshSendOptions();
    }

    /**
     * Applies a card that the current player added to seat l's group t: appended to that group,
     * counters raised and the type-4 animation started from the current seat's pile. On the local
     * turn the card was already applied by sendEatCard, so only the auto-send chain continues.
     */
    public final void receiveGroupCard(long l, String g, int t) {
        sendingCard = false;
        if (currentTurn == 0) {
            if (autoEatPending) {
                autoEatCard();
            }
            return;
        }
        int j = indexOfUser(l);
        players[j].hands[t][players[j].scores[t]] = Byte.parseByte(g);
        players[j].scores[t]++;
        players[j].buddyId++;
        players[j].cursor++;
        startAnimation(4, lastPlayedX(currentTurn), lastPlayedY(currentTurn));
        lastPlayedCard = Byte.parseByte(g);
    }

    /**
     * Applies a lay-down. For the local seat, an empty string means no melds, otherwise the groups
     * are added, and the seat counts as knocked. For another seat, i > 0 reveals it as the winner;
     * otherwise it is marked knocked, with no melds when both the string and its group list are
     * empty.
     */
    public final void receiveHandCards(int i, String g) {
        sendingCard = false;
        if (currentTurn == 0) {
            System.out.println((new StringBuffer()).append("cards : ").append(g).toString());
            System.out.println((new StringBuffer()).append("users[0].haPhomFlag : ").append(players[0].knocked).toString());
            if (!players[0].knocked && g.length() == 0) {
                players[0].matched = true;
            }
            if (!players[0].knocked && g.length() > 0) {
                getPlayer(currentTurn).addGroups(g);
            }
            players[0].knocked = true;
            phomMode = false;
            show();
        } else {
            System.out.println((new StringBuffer()).append("Receive Ha bai : ").append(players[currentTurn].owner.name).append(" ; u =").append(i).append(" ; ").append(g).toString());
            if (i > 0) {
                revealedPlayer = currentTurn;
            } else {
                if (g.length() == 0 && players[currentTurn].page == 0) {
                    players[currentTurn].matched = true;
                } else {
                    players[currentTurn].matched = false;
                }
                players[currentTurn].knocked = true;
                getPlayer(currentTurn).addGroups(g);
            }
        }
    }

    /**
     * Applies another seat's eat: the current seat takes the newest card of the seat before it. It
     * warns the local player at 2 and 3 eaten cards, starts the eat animation, moves money in
     * moneyMode and rebalances the piles. The local player's own eat is handled in eatDiscardCard,
     * so the method returns early on the local turn.
     */
    public final void sendRoomAction() {
        sendingCard = false;
        if (currentTurn == 0 && !spectating) {
            sendingCard = false;
            return;
        }
        System.out.println((new StringBuffer()).append("eatCard : ").append(currentCard).toString());
        System.out.println((new StringBuffer()).append("currentTurn : ").append(currentTurn).toString());
        int lastTurn;
        if ((lastTurn = currentTurn - 1) < 0) {
            lastTurn = playerCount - 1;
        }
        System.out.println((new StringBuffer()).append("lastTurn : ").append(lastTurn).toString());
        System.out.println((new StringBuffer()).append("users[lastTurn].playedNum : ").append(players[lastTurn].playedCount).toString());
        players[currentTurn].eatenCards[players[currentTurn].eatCount] = players[lastTurn].playedCards[players[lastTurn].playedCount - 1];
        players[currentTurn].eatCount++;
        if (!spectating) {
            if (lastTurn == 0 && players[currentTurn].eatCount == 2) {
                table.showMessage("Bạn đã bị ăn 2 cây, nếu bị ăn thêm 1 cây nữa sẽ phải đền làng!");
            }
            if (lastTurn == 0 && players[currentTurn].eatCount == 3) {
                table.showMessage("Bạn bị phạt đền làng vì bị ăn 3 cây!");
            } else if (lastTurn != 0 && players[currentTurn].eatCount == 3) {
                table.showMessage((new StringBuffer()).append(players[lastTurn].owner.name).append(" bị phạt đền làng!").toString());
            }
        }
        startAnimation(2, lastPlayedX(lastTurn), lastPlayedY(lastTurn));
        scoreDeltaShown = true;
        eatPromptTimer = 2000L;
        // The taken card leaves the previous seat's pile after it was copied into the eater's
        // list.
        players[lastTurn].playedCount--;
        if (moneyMode) {
            int moneyChange = players[currentTurn].eatCount * pointsPerCard;
            // When no more cards remain than there are players, the transfer is fixed at 4 *
            // pointsPerCard instead of eatCount * pointsPerCard.
            if (leftCardCount <= playerCount) {
                moneyChange = 4 * pointsPerCard;
            }
            players[currentTurn].clanId += moneyChange;
            players[lastTurn].clanId -= moneyChange;
        }
        updateTurnCounts();
    }

    public void clearDeckCards() {
        getPlayer(0).sortCards();
    }

    /**
     * Dispatches a menu command id. Ids 1101..1104 kick the seat id - 1100 and 1200..1204 show the
     * seat id - 1200; the switch handles lay-down, send, eat, send-all, done, results, new game,
     * touch select, win, sort and draw.
     */
    public void processMessage(int i) {
        System.out.println((new StringBuffer()).append("processMessage : ").append(i).toString());
        if (i > 1100 && i < 1105) {
            Packet packet = MessageFactory.buildKick(players[i - 1100].owner.id, AppContext.matchId);
            table.gameContext.network.send(packet);
            removeUser(players[i - 1100].owner.id);
        }
        if (i >= 1200 && i < 1205 && i - 1200 < playerCount) {
            table.refreshUserInfo(players[i - 1200].owner, false);
        }
        switch (i) {
            case 50:
                sendHaPhom();
                return;
            case 51:
                if (stealableHand[selectedCard]) {
                    sendEatCard(selectedCard);
                    refreshSendOptions();
                }
                break;
            case 52:
                eatDiscardCard();
                return;
            case 53:
                autoEatPending = true;
                autoEatCard();
                return;
            case 54:
                eatMode = false;
                show();
                return;
            case 55:
                finalResult = true;
                show();
                return;
            // Starts the next game at the same table. The status and result flags are reset first
            // so removeUser really removes leavers and addUser seats the queued users. A local
            // player who ran out of money goes back to the room list instead.
            case 56: {
                System.out.println("Back to new game!");
                LocalPlayer.info.ready = false;
                roomStatus = 4;
                schemaMode = false;
                resultShown = false;
                finalResult = false;
                if (players[0].enabled && !spectating) {
                    table.roomListPanel.show();
                    return;
                }
                spectating = false;
                rotateToUser(lastOwnerId);
                // Walks backwards so removing a seat does not skip the one that slides into its
                // place.
                for (int j = playerCount - 1; j >= 0; j--) {
                    if (players[j].enabled) {
                        removeUser(players[j].owner.id);
                    }
                }
                for (int j = 0; j < playerCount; j++) {
                    getPlayer(j).reset();
                }
                for (int j = 0; j < pendingCount; j++) {
                    addUser(pendingUsers[j]);
                }
                pendingCount = 0;
                // resetRoom zeroes playerCount, so the seated count is saved and restored around
                // it.
                int savedCount = playerCount;
                resetRoom();
                playerCount = savedCount;
                if (roomReset) {
                    startNextGame = true;
                }
                show();
                return;
            }
            case 73:
                handleKeyPress(-5);
                return;
            // Declares a win. After a winning deal the whole hand is sent as the meld string.
            // Otherwise the hand is sorted, and the first card with no meld mark is sent as the
            // last discard and removed. "0" is sent when every card is melded.
            case 100: {
                readyToPhom = false;
                show();
                if (canWin) {
                    revealedPlayer = 0;
                    phomString = (new StringBuffer()).append("").append(players[0].cards[0]).toString();
                    for (int j = 1; j < players[0].cardCount; j++) {
                        phomString = (new StringBuffer()).append(phomString).append("#").append(players[0].cards[j]).toString();
                    }
                } else {
                    getPlayer(0).sortCards();
                    revealedPlayer = 0;
                    for (int j = 0; j < players[0].cardCount; j++) {
                        if (players[0].meldMarks[j] == 0) {
                            Packet packet = MessageFactory.buildHaPhom(AppContext.matchId, phomString,
                                    (new StringBuffer()).append("").append(players[0].cards[j]).toString(), 1);
                            table.gameContext.network.send(packet);
                            for (int k = j; k < players[0].cardCount - 1; k++) {
                                players[0].cards[k] = players[0].cards[k + 1];
                            }
                            players[0].cardCount--;
                            return;
                        }
                    }
                }
                Packet packet = MessageFactory.buildHaPhom(AppContext.matchId, phomString, "0", 1);
                table.gameContext.network.send(packet);
                return;
            }
            case 101:
                clearDeckCards();
                return;
            case 102:
                sendDeckRequest();
                return;
            default:
                break;
        }
    }

    /**
     * Starts the lay-down. With a penalty score and no groups it declares no melds at level 1000 +
     * sortCounter and sends; with a penalty and groups it only refreshes the send options.
     * Otherwise it enters phom mode with the meld-marked cards preselected, sending at once under
     * autoplay or script.
     */
    private void startHaPhom() {
        autoPlay = false;
        updateHandHighlight();
        System.out.println((new StringBuffer()).append("Start Ha bai! : perscore : ").append(handScore).toString());
        if (handScore > 1000) {
            if (players[0].page == 0) {
                players[0].matched = true;
                players[0].level = 1000 + sortCounter;
                sortCounter++;
                sendHaPhom();
                return;
            }
            players[0].matched = false;
            phomMode = false;
            refreshSendOptions();
            return;
        }
        players[0].matched = false;
        System.out.println("Start habai : ");
        for (int i = 0; i < players[0].cardCount; i++) {
            System.out.print((new StringBuffer()).append(players[0].meldMarks[i]).append(" ").toString());
        }
        System.out.println();
        phomMode = true;
        show();
        for (int i = 0; i < players[0].cardCount; i++) {
            if (players[0].meldMarks[i] > 0) {
                selectedHand[i] = true;
            } else {
                selectedHand[i] = false;
            }
        }
        hoverCard = -1;
        if (autoPlay || schemaMode) {
            sendHaPhom();
        }
    }

    /**
     * Sends the local card at index into the group recorded by refreshSendOptions, and applies it
     * locally at once. The card is appended to the target group and the hand shifts left. The
     * animation starts from the card's old position, computed with the reduced hand count.
     */
    private void sendEatCard(int index) {
        int group = eatIndex[index];
        int target = eatUserIndex[index];
        sendingCard = true;
        elapsedTime = 0L;
        Packet packet = MessageFactory.buildSendCard(AppContext.matchId, (new StringBuffer()).append("").append(players[0].cards[index]).toString(),
                players[target].owner.id, group);
        table.gameContext.network.send(packet);
        byte card = players[0].cards[index];
        players[target].hands[group][players[target].scores[group]] = card;
        for (int i = index; i < players[0].cardCount; i++) {
            players[0].cards[i] = players[0].cards[i + 1];
        }
        players[target].scores[group]++;
        players[0].cardCount--;
        players[target].buddyId++;
        players[0].pageSize++;
        startAnimation(4, screenWidth / 2 - cardSpacing * players[0].cardCount / 2 + index * cardSpacing, screenHeight - 45 - cardHeight);
        lastPlayedCard = card;
    }

    /**
     * Lays down the selected cards. A no-meld hand sends an empty list. Otherwise the selection
     * must evaluate to exactly 0 points, meaning every chosen card is melded with no penalty; if
     * not, the player is sent back to choosing.
     */
    private void sendHaPhom() {
        System.out.println((new StringBuffer()).append("Send Ha bai : momStatus : ").append(players[0].matched).toString());
        canEat = false;
        if (players[0].matched) {
            Packet packet = MessageFactory.buildHaPhom(AppContext.matchId, "", "0", 0);
            table.gameContext.network.send(packet);
            players[0].knocked = true;
            phomMode = false;
            eatMode = false;
            return;
        }
        int count = 0;
        byte[] chosen = new byte[10];
        for (int i = 0; i < players[0].cardCount; i++) {
            if (selectedHand[i]) {
                chosen[count] = players[0].cards[i];
                count++;
            }
        }
        evaluateHand(chosen, count);
        if (count > 0 && handScore != 0) {
            table.showMessage("Hạ phỏm không đúng!");
            startHaPhom();
            return;
        }
        String phom = phomString;
        // Nothing chosen, nothing eaten and no groups yields score exactly 1000 (only the no-meld
        // penalty applies), which this second clause catches. Such a hand declares no melds and
        // pays 4 * pointsPerCard.
        if (handScore > 1000 || count == 0 && players[0].eatCount == 0 && players[0].page == 0) {
            players[0].matched = true;
            phom = "";
            players[currentTurn].clanId -= 4 * pointsPerCard;
        }
        phomMode = false;
        show();
        if (!players[0].matched) {
            // Keeps the unselected cards, in order, as the new hand.
            int kept = 0;
            for (int i = 0; i < players[0].cardCount; i++) {
                if (!selectedHand[i]) {
                    players[0].cards[kept] = players[0].cards[i];
                    kept++;
                }
            }
            players[0].cardCount = kept;
            hoverCard = -1;
            if (selectedCard > kept - 1) {
                selectedCard = kept - 1;
            }
            getPlayer(0).addGroups(phomString);
            updateHandHighlight();
        }
        players[0].knocked = true;
        Packet packet = MessageFactory.buildHaPhom(AppContext.matchId, phom, "0", 0);
        // With one card left that card goes as the final discard (flag 1); with none left "0" is
        // sent with flag 1.
        if (players[0].cardCount == 1) {
            packet = MessageFactory.buildHaPhom(AppContext.matchId, phom, (new StringBuffer()).append("").append(players[0].cards[0]).toString(), 1);
        }
        if (players[0].cardCount == 0) {
            packet = MessageFactory.buildHaPhom(AppContext.matchId, phom, "0", 1);
        }
        sendingCard = true;
        elapsedTime = 0L;
        table.gameContext.network.send(packet);
        refreshSendOptions();
    }

    // Marks which cards in my hand can be added to the melds already laid down by any player.
    private void refreshSendOptions() {
        // Rebuilds the send-to-meld marks for the local hand; does nothing unless configure
        // enabled updates.
        System.out.println("updateGuiBai");
        if (!updateEnabled) {
            return;
        }
        if (players[0].matched) {
            eatMode = false;
            return;
        }
        for (int i = 0; i < 10; i++) {
            stealableHand[i] = false;
        }
        eatMode = false;
        // For each hand card, any knocked seat with a group that accepts it marks the slot
        // sendable; when several seats accept it, the last one is kept.
        for (int i = 0; i < players[0].cardCount; i++) {
            for (int j = 0; j < playerCount; j++) {
                if (players[j].knocked && getPlayer(j).findGroupFor(players[0].cards[i]) >= 0) {
                    eatIndex[i] = getPlayer(j).findGroupFor(players[0].cards[i]);
                    stealableHand[i] = true;
                    eatUserIndex[i] = j;
                    eatMode = true;
                }
            }
        }
        if (!eatMode) {
            autoEatPending = false;
        }
        // With nothing left to send and at most one card, the local hand has won and is revealed.
        if (!eatMode && players[0].cardCount <= 1) {
            table.showMessage("Bài Ù!");
            revealedPlayer = 0;
        }
        show();
    }

    /**
     * Re-evaluates the local hand and copies the result into meldMarks: 0 for free cards and 1, 2,
     * ... for the meld each card belongs to. "5#6#7;1#14#27" marks 5, 6 and 7 with 1 and 1, 14 and
     * 27 with 2. It also sets readyToPhom.
     */
    public void updateHandHighlight() {
        if (spectating) {
            return;
        }
        // Keeps the cursor inside a hand that may have shrunk.
        if (selectedCard >= players[0].cardCount) {
            selectedCard = players[0].cardCount - 1;
        }
        System.out.println("update Hand Change1!");
        for (int i = 0; i < players[0].cardCount; i++) {
            System.out.print((new StringBuffer()).append(players[0].cards[i]).append(" ").toString());
        }
        System.out.println();
        evaluateHand(players[0].cards, players[0].cardCount);
        readyToPhom = false;
        // The hand is ready to win when a near-win melding exists and the hand totals 10 cards, or
        // when it scores exactly 0.
        if (phomPossible && getPlayer(0).getCardTotal() == 10) {
            readyToPhom = phomPossible;
        } else if (handScore == 0) {
            readyToPhom = phomPossible;
        }
        System.out.println((new StringBuffer()).append("u_status : ").append(readyToPhom).toString());
        String phom = phomString;
        System.out.println((new StringBuffer()).append("phomStr1 : [").append(phomString).append("]").toString());
        for (int i = 0; i < players[0].cardCount; i++) {
            players[0].meldMarks[i] = 0;
        }
        if (phom.length() == 0) {
            return;
        }
        // Several melds are split on ';' first; a single meld has no ';' and is split on '#' only.
        if (phom.indexOf(";") >= 0) {
            String[] groups = splitString(phom, ";");
            for (int i = 0; i < groups.length; i++) {
                String[] parts = splitString(groups[i], "#");
                for (int j = 0; j < parts.length; j++) {
                    byte card = Byte.parseByte(parts[j]);
                    for (int k = 0; k < players[0].cardCount; k++) {
                        if (card == players[0].cards[k]) {
                            players[0].meldMarks[k] = (byte) (i + 1);
                        }
                    }
                }
            }
        } else {
            String[] parts = splitString(phomString, "#");
            for (int i = 0; i < parts.length; i++) {
                byte card = Byte.parseByte(parts[i]);
                for (int j = 0; j < players[0].cardCount; j++) {
                    if (card == players[0].cards[j]) {
                        players[0].meldMarks[j] = 1;
                    }
                }
            }
        }
        System.out.println("Update Hand Change");
        for (int i = 0; i < players[0].cardCount; i++) {
            System.out.print((new StringBuffer()).append(players[0].meldMarks[i]).append(" ").toString());
        }
        System.out.println();
    }

    /**
     * Runs after the local player takes a card. When fewer cards remain than players (2 left with
     * 3 players), the player must lay down now; when the counts are equal, a notice is shown. Then
     * scripted or automatic play makes the discard.
     */
    public final void checkSchemaTurn() {
        if (leftCardCount < playerCount) {
            startHaPhom();
        }
        if (leftCardCount == playerCount) {
            table.showMessage("Chú ý: bạn là người chốt đầu!");
        }
        if (schemaMode && schemaTable[schemaIndex][1] > 0) {
            if (playCardByValue(schemaTable[schemaIndex][1])) {
                System.out.println((new StringBuffer()).append("Schema has problem! : ").append(schemaTable[schemaIndex][1]).toString());
            }
        } else if (autoPlay) {
            playAnyCard();
        }
        show();
    }

    /**
     * Applies a drawn card: the deck shrinks for every seat's draw, and only the local seat's card
     * enters the hand. A card value of 0 for the local seat is treated as no card and undoes the
     * decrement.
     */
    public void receiveDeck(int card) {
        table.hideWaitDialog();
        sendingCard = false;
        System.out.println((new StringBuffer()).append("[receiveDeck] : ").append(cardName(card)).toString());
        leftCardCount--;
        System.out.println((new StringBuffer()).append("leftCard : ").append(leftCardCount).toString());
        System.out.println((new StringBuffer()).append("currentTurn : ").append(currentTurn).toString());
        if (currentTurn == 0 && !spectating) {
            if (card == 0) {
                leftCardCount++;
                System.out.println("OMG it's error!");
                return;
            }
            System.out.println((new StringBuffer()).append("playedNum : ").append(players[0].playedCount).toString());
            int count = players[0].cardCount;
            players[0].cards[count] = (byte) card;
            players[0].cardCount = count + 1;
            selectedCard = count;
            updateHandHighlight();
            checkSchemaTurn();
        }
        startAnimation(3, screenWidth / 2 - cardWidth / 2, screenHeight / 2 - cardHeight);
        show();
    }

    private PhomHand getPlayer(int i) {
        return (PhomHand) players[i];
    }

    /**
     * Deals the given card string to the local seat and records whether the dealt hand wins
     * outright.
     */
    public void receiveCards(String s) {
        System.out.println((new StringBuffer()).append("receiveCards : ").append(s).toString());
        int index = 0;
        for (int i = 0; i < playerCount; i++) {
            if (players[i].owner.id == LocalPlayer.info.id) {
                index = i;
                break;
            }
        }
        ((PhomHand) players[index]).setCards(s);
        canWin = ((PhomHand) players[index]).canWinInstantly();
    }

    /**
     * Rotates the seats left one place at a time until seat 0 holds the user id, keeping the turn
     * order.
     */
    public final void rotateToUser(long l) {
        if (spectating) {
            return;
        }
        if (players[0].owner.id != l) {
            while (players[0].owner.id != l) {
                CardTable first = players[0];
                for (int i = 0; i < playerCount - 1; i++) {
                    players[i] = players[i + 1];
                }
                players[playerCount - 1] = first;
            }
        }
    }

    /**
     * Seats the local player at index 0 and sets the table to playing. Two-player games copy the
     * top seat's layout rows into seat 1 so the opponent sits across the table. lastPlayerIndex
     * becomes the seat that discards just before the local player.
     */
    public void prepareGame() {
        schemaMode = false;
        try {
            lastOwnerId = players[0].owner.id;
            long myId = LocalPlayer.info.id;
            if (!spectating) {
                rotateToUser(myId);
            }
            if (playerCount == 2) {
                handPositions[1] = handPositions[2];
                discardPositions[0] = discardPositions[1];
                handOffsets[1] = handOffsets[2];
                resultPositions[1] = resultPositions[2];
                namePositions[1] = namePositions[2];
                playedPositions[1] = playedPositions[2];
            }
            lastPlayerIndex = playerCount - 1;
            roomStatus = 2;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a game whose first turn belongs to user l. The deck size is 52 - (4 - n) * 13 - 9n -
     * 1: 7 for two players, 11 for three, 15 for four. Then it seats the players, resets hands and
     * ready flags, sets the turn and sorts the local hand. Under script or autoplay the first
     * discard is made when the hand holds 10 cards.
     */
    public void startGame(long l) {
        try {
            resultShown = false;
            System.out.println((new StringBuffer()).append("Start Game tala: ").append(l).toString());
            System.out.println((new StringBuffer()).append("numUser : ").append(playerCount).toString());
            for (int i = 0; i < playerCount; i++) {
                players[i].playedCount = 0;
            }
            leftCardCount = 52 - (4 - playerCount) * 13;
            for (int i = 0; i < playerCount; i++) {
                leftCardCount -= 9;
            }
            leftCardCount--;
            System.out.println((new StringBuffer()).append("leftCard : ").append(leftCardCount).toString());
            prepareGame();
            show();
            for (int i = 0; i < playerCount; i++) {
                players[i].reset();
                players[i].owner.ready = false;
            }
            turnTimer = 0L;
            for (int i = 0; i < playerCount; i++) {
                if (players[i].owner.id == l) {
                    currentTurn = i;
                }
            }
            eatPointer = currentTurn;
            show();
            if (players[0].cardCount > 0) {
                clearDeckCards();
            }
            if (canWin) {
                table.showMessage("Bài của bạn có thể Ù khan!");
            }
            if (schemaMode && players[0].cardCount == 10) {
                if (playCardByValue(schemaTable[schemaIndex][1])) {
                    System.out.println("Schema has problem!");
                }
                return;
            }
            if (autoPlay && players[0].cardCount == 10) {
                playAnyCard();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves the turn to user j. When that is the local player, it first checks whether the card
     * just played by the seat still on turn can be eaten. That check must come before currentTurn
     * changes, and after knocking eating is switched off.
     */
    public final void setNextTurn(long j) {
        System.out.println((new StringBuffer()).append("getNextTurn : ").append(currentTurn).toString());
        if (players[0].knocked) {
            canEat = false;
        }
        if (j == players[0].owner.id) {
            canEat = canEatCard(players[currentTurn].playedCards[players[currentTurn].playedCount - 1]);
            System.out.println((new StringBuffer()).append("eatableFlag : ").append(canEat).toString());
        }
        for (int i = 0; i < playerCount; i++) {
            if (players[i].owner.id == j) {
                currentTurn = i;
                return;
            }
        }

    }

    /**
     * Applies a discard of card l, with l1 to play next. On the local turn the server's echo
     * removes the card from the hand. For another seat the card flies onto its pile from the
     * previous seat's discard point. When the turn then reaches the local player, autoplay or the
     * script draws or eats.
     */
    public void receiveTurn(long l, long l1) {
        sendingCard = false;
        savedTurnTimeout = turnTimeout;
        turnTimer = 0L;
        bocBaiSent = false;
        System.out.println((new StringBuffer()).append("receive Current Turn : ").append(currentTurn).append(" ; leftCard : ").append(leftCardCount).toString());
        System.out.println((new StringBuffer()).append("[receive Turn] : ").append(cardName((int) l)).append(" : ").append(l1).toString());
        if (currentTurn == 0 && !spectating) {
            for (int i = 0; i < players[0].cardCount; i++) {
                if ((long) players[0].cards[i] == l) {
                    playCardLocally(i);
                    break;
                }
            }

            schemaIndex++;
            setNextTurn(l1);
        } else {
            int j;
            if ((j = currentTurn - 1) < 0) {
                j = playerCount - 1;
            }
            if (currentTurn == 0) {
                startAnimation(1, screenWidth / 2, screenHeight);
            } else {
                startAnimation(1, discardPositions[j][0], discardPositions[j][1]);
            }
            players[currentTurn].playedCards[players[currentTurn].playedCount] = (byte) (int) l;
            currentCard = (byte) (int) l;
            players[currentTurn].playedCount++;
            turnTimer = 0L;
            schemaIndex++;
            // The script stops once every row has been used.
            if (schemaIndex > schemaTable.length - 1) {
                schemaMode = false;
            }
            setNextTurn(l1);
            show();
            if (currentTurn == 0 && leftCardCount > 0) {
                if (autoPlay) {
                    sendDeckRequest();
                } else if (schemaMode && schemaTable[schemaIndex][0] == 0) {
                    sendDeckRequest();
                } else if (schemaMode && schemaTable[schemaIndex][0] == 1) {
                    eatDiscardCard();
                }
            }
        }
    }

    /**
     * Eats the previous seat's newest discard. The card goes after the last hand slot and into the
     * eaten list, leaves that seat's pile, the eat packet is sent and money moves in moneyMode.
     * The hand count only grows after the piles are rebalanced, and a third eaten card triggers
     * the win command (100).
     */
    public void eatDiscardCard() {
        canWin = false;
        bocBaiSent = true;
        canEat = false;
        eatenThisTurn = true;
        show();

        players[0].cards[players[0].cardCount] = players[lastPlayerIndex].playedCards[players[lastPlayerIndex].playedCount - 1];
        byte card = players[lastPlayerIndex].playedCards[players[lastPlayerIndex].playedCount - 1];
        players[0].eatenCards[players[0].eatCount] = card;
        players[0].eatCount++;
        System.out.println((new StringBuffer()).append("[Eat Card] : ").append(cardName(card)).toString());
        startAnimation(2, lastPlayedX(lastPlayerIndex), lastPlayedY(lastPlayerIndex));

        players[lastPlayerIndex].playedCount--;
        sendingCard = true;
        elapsedTime = 0L;
        Packet packet = MessageFactory.buildEatCard(AppContext.matchId);
        table.gameContext.network.send(packet);

        scoreDeltaShown = true;
        eatPromptTimer = 2000L;
        if (moneyMode) {
            players[currentTurn].clanId += players[currentTurn].eatCount * pointsPerCard;
            players[lastPlayerIndex].clanId -= players[currentTurn].eatCount * pointsPerCard;
        }
        updateTurnCounts();
        players[0].cardCount++;
        updateHandHighlight();
        selectedCard = players[0].cardCount - 1;
        hoverCard = -1;
        if (players[0].eatCount == 3) {
            processMessage(100);
        }
        checkSchemaTurn();
    }

    /** The controller's names for parseCardList. */
    public static byte[] parseCards(String g) {
        // Returns null for an empty string.
        return parseCardList(g);
    }

    /**
     * Same result as parseCardList.
     */
    public static byte[] decodeCards(String text) {
        return parseCardList(text);
    }

    /**
     * Parses '#'-separated card values: "12" gives [12], "3#40" gives [3, 40], and "" gives null.
     */
    public static byte[] parseCardList(String text) {

        String parts[] = splitString(text, "#");
        if (text.equals("")) {
            return null;
        } else if (parts == null || parts.length == 0 && text.length() > 0) {
            byte single[] = new byte[1];
            single[0] = Byte.parseByte(text);
            return single;
        } else {
            byte cards[] = new byte[parts.length];
            for (int i = 0; i < parts.length; i++) {
                cards[i] = Byte.parseByte(parts[i]);
            }
            return cards;
        }
    }

    /**
     * Asks the server for a card. It is refused once a draw or eat was sent this turn, off turn,
     * or with a full 10-card hand; the card arrives through receiveDeck.
     */
    public final void sendDeckRequest() {
        Packet packet;
        System.out.println("Send bocbai!");
        if (bocBaiSent) {
            return;
        }
        if (currentTurn != 0) {
            return;
        }
        if (players[0].cardCount == 10) {
            return;
        }
        sendingCard = true;
        elapsedTime = 0L;
        canWin = false;
        bocBaiSent = true;
        canEat = false;
        eatenThisTurn = true;
        packet = MessageFactory.buildDrawCard(AppContext.matchId);
        table.gameContext.network.send(packet);
        table.showPleaseWait();
        hoverCard = -1;

        show();
    }

    /**
     * Builds a debug label of value, rank + 1 and a suit word: card 27 prints its value, rank 1
     * and the word at index 2.
     */
    public String cardName(int i) {
        String des[] = {
            "tep", "bich", "ro", "co"
        };
        return (new StringBuffer()).append(" ").append(i).append("(").append(cardRank(i) + 1).append(" ").append(des[(i - 1) / 13]).append(")").toString();
    }

    /**
     * Counts live seats that are neither marked as leaving (enabled) nor flagged as joined while
     * spectating (dirty).
     */
    private int countHumans() {
        int num = 0;
        for (int i = 0; i < playerCount; i++) {
            if ((!players[i].enabled) && (!players[i].dirty)) {
                num++;
            }
        }
        System.out.println((new StringBuffer()).append("Sum : ").append(num).toString());
        return num;
    }

    /**
     * Removes a user from the pending list first. During a game or on a result screen a seated
     * user is only marked as leaving, so the seat layout stays intact until case 56. In the lobby
     * the seat is removed and later seats shift down. A spectator is told the table closed once no
     * humans remain.
     */
    public final void removeUser(long l) {
        System.out.println((new StringBuffer()).append("User removed : ").append(l).toString());
        System.out.println((new StringBuffer()).append("roomStatus : ").append(4).append(" ; ").append(resultShown).append(" ; ").append(finalResult).toString());
        for (int i = 0; i < pendingCount; i++) {
            if (pendingUsers[i].id == l) {
                pendingUsers[i] = null;
                for (int j2 = i; j2 < pendingCount - 1; j2++) {
                    pendingUsers[j2] = pendingUsers[j2 + 1];
                }

                pendingCount--;
                return;
            }
        }

        for (int j = 0; j < playerCount; j++) {
            if (players[j].owner.id == l) {
                if (roomStatus != 4 || resultShown || finalResult) {
                    players[j].enabled = true;
                    System.out.println((new StringBuffer()).append(players[j].owner.name).append("set has left!").toString());
                    return;
                }
                players[j] = null;
                for (int i1 = j; i1 < playerCount - 1; i1++) {
                    players[i1] = players[i1 + 1];
                }

                playerCount--;
                break;
            }
        }

        if (spectating) {
            if (countHumans() == 0) {
                RoomFriendsCommand noticemsg = new RoomFriendsCommand(this, 8, table, "Bàn chơi đã bị hủy!");
                table.showDialog(noticemsg);
            }
        }
    }

    /**
     * Returns the name position of the user's seat for chat bubbles and avatars.
     */
    public int[] getChatPosition(long l) {
        int i = indexOfUser(l);
        System.out.println((new StringBuffer()).append("getChatPos:").append(i).toString());
        return (new int[]{
            namePositions[i][0], namePositions[i][1]
        });
    }

    /**
     * Opens chat input and swaps the soft keys for send, emoticons, hide and clear; handleKeyPress
     * then routes every key to the chat box.
     */
    public final void openChat() {
        chatOpen = true;
        table.clearMenuItems();
        table.clearSelectCommand();
        table.clearBackCommand();
        table.addSelectCommand("Gửi", 40);
        table.addCommand("Cảm xúc", 65);
        table.addCommand("Ẩn", 41);
        table.addBackCommand("Xóa", 43);
        super.show();
    }

    /**
     * Sends non-empty text as a mid 1300 packet with the room id, then clears and closes the chat;
     * an empty box stays open.
     */
    public final void sendChatMessage() {
        String s;
        if ((s = chatBox.getText()).length() > 0) {
            try {
                Packet packet;
                (packet = new Packet()).put("mid", 1300);
                packet.put("room_id", AppContext.matchId);
                packet.put("message", s);
                table.gameContext.network.send(packet);
            } catch (Throwable throwable) {
            }
            chatBox.setText("");

            chatOpen = false;
            show();
        }
    }

    /**
     * Returns the seated user's name, or null when no live seat has that id.
     */
    public final String getUserName(long l) {
        for (int i = 0; i < playerCount; i++) {
            if (players[i].owner.id == l) {
                return players[i].owner.name;
            }
        }

        return null;
    }

    public final void clearUserFlags() {
        for (int i = 0; i < playerCount; i++) {
            players[i].owner.ready = false;
        }

    }

    /**
     * Draws the chat box over the table while chat is open.
     */
    public final void drawChat(Graphics g) {
        if (chatOpen) {
            chatBox.paintOverlay(g);
        }
    }

    public final void closeChat() {
        chatOpen = false;
        show();
    }

    // Fields the code reads but the class never declared: the pointer-down point, the chat-button
    // blink timer and flag (blinkOn is shared with the subclasses).
    private int pointerX;
    private int pointerY;
    private long timer;
    boolean blinkOn = false;

    // GameEvent hooks, under the names this class and its subclasses use.
    public void paint(Graphics g) {
        // Painting is delegated to drawTable.
        drawTable(g);
    }

    public boolean handleKey(int key) {
        return handleKeyPress(key);
    }

    public boolean handlePress(int x, int y) {
        return onPointerPressed(x, y);
    }

    public boolean handleDrag(int x, int y) {
        return onPointerDragged(x, y);
    }

    public boolean handleRelease(int x, int y) {
        return onPointerReleased(x, y);
    }

    /**
     * Receives the frame's elapsed milliseconds.
     */
    public void update(long time) {
        updateTimers(time);
    }

    // Showing the table (menus, status callback). Each subclass overrides show() with its own
    // entry; their super calls (enterRoom, updateTable, refresh, ...) reach this table's body.
    public void show() {
        showTable();
    }

    public void enterRoom() {
        showTable();
    }

    public void updateTable() {
        showTable();
    }

    public void refresh() {
        showTable();
    }

    public void refreshScreen() {
        showTable();
    }

    public void onShow() {
        showTable();
    }

    // The names AppContext uses for this table.
    public boolean isActive() {
        return isVisible();
    }

    public boolean isShowing() {
        return isVisible();
    }

    public void startRound() {
        rejoinRoom();
    }

    public void reset() {
        clearResources();
    }

    public void setRoomInfo(String name, int capacity, boolean isAn, boolean isTaiGui) {
        configure(name, capacity, isAn, isTaiGui);
    }

    public void addPlayer(String name, int capacity, boolean isAn, boolean isTaiGui) {
        configure(name, capacity, isAn, isTaiGui);
    }

    public void addObserver(PlayerInfo info) {
        addSpectator(info);
    }

    public void setPlayedCards(long id, String played, String eaten, String phoms) {
        loadPlayerState(id, played, eaten, phoms);
    }

    public void prepareTurn() {
        prepareGame();
    }

    /**
     * Takes a user id and returns a seat index, unlike the private getPlayer(int), which returns
     * the seat's PhomHand.
     */
    public int getPlayer(long id) {
        return indexOfUser(id);
    }

    public void dealCards(String cards) {
        receiveCards(cards);
    }

    /**
     * Starts the game with the given user taking the first turn.
     */
    public void setCurrentTurn(long id) {
        startGame(id);
    }

    public void onCardPlayed(long card, long nextId) {
        receiveTurn(card, nextId);
    }

    public void onPlayerJoined(long id) {
        markUserReady(id);
    }

    public void updateOwner() {
        clearUserFlags();
    }

    public String getPlayerName(long id) {
        return getUserName(id);
    }

    /**
     * Routes to the drawn-card handler receiveDeck.
     */
    public void onCardEaten(int card) {
        receiveDeck(card);
    }

    /**
     * Routes to sendRoomAction, which applies another seat's eat.
     */
    public void onRoundEnd() {
        sendRoomAction();
    }

    public void showPhom(int u, String cards) {
        receiveHandCards(u, cards);
    }

    public void showPhomCards(long id, String card, int group) {
        receiveGroupCard(id, card, group);
    }

    public void bao_applyMatchEnd(long id, String cards, long points, long money, int u, boolean win, boolean broke) {
        applyMatchEnd(id, cards, points, money, u, win, broke);
    }

    public int[] getAvatarPosition(long id) {
        return getChatPosition(id);
    }

    public int getIndex(long id) {
        return indexOfUser(id);
    }

    public int findIndex(long id) {
        return indexOfUser(id);
    }

    /**
     * Returns the seat object at index, which is null past playerCount.
     */
    public CardTable getSeat(int index) {
        return players[index];
    }
}
