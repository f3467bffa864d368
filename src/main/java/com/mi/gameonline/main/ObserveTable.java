/*
 * Runs a six-face Bau cua dice table on top of the shared card-table base class. It loads face and
 * box images, places up to six players in seat slots around the screen, tallies bets per face and
 * draws the board, the cursor, the bet badges and a countdown bar. Key presses move a 3-by-2
 * cursor over the faces while betIndex follows it, and menu command 183 sends that index to the
 * server through MessageFactory. startGame and showEndResult flip diceAnimating and roundEnded, so
 * updateTimers spins the three shown faces until shakeResults takes their place. loadImages must
 * run before any drawing, because every layout field is derived from image sizes.
 */
package com.mi.gameonline.main;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextUtil;
import unnamed.TreeNode;

/**
 * Table subclass whose player slots hold BauCuaPlayer objects, created by createPlayer and read
 * back through getPlayer's cast; the imported CardTable type names those slots, while the
 * superclass is given by its full name.
 */
public final class ObserveTable extends com.mi.gameonline.main.CardTable {

    /**
     * Each face array is indexed by face 0..5, and loadImages scales the same source picture to
     * 30, 15 and 10 pixels square; boxImage is scaled to 20 by 20.
     */
    private Image largeDiceImages[], mediumDiceImages[], smallDiceImages[], boxImage;

    /**
     * Pixel spacing between the three boxes and between board cells; all layout sums below include
     * it.
     */
    private int gap = 5;
    /**
     * Set once in loadImages from image widths, so a new set of images needs another loadImages
     * call before drawing.
     */
    private int boxStartX, boxY, diceBoardX, diceBoardY, boxWidth, largeDiceWidth, smallDiceWidth;
    /**
     * Board cursor column, kept in 0..2 by the wrap logic in handleKeyPress.
     */
    int cursorColumn = 0;
    /**
     * Board cursor row, kept in 0..1; row 0 holds faces 0..2 and row 1 holds faces 3..5.
     */
    int cursorRow = 0;
    /**
     * The three faces shown in the boxes once roundEnded is true; resetGame replaces it with a
     * zero-filled array.
     */
    int[] shakeResults;
    /**
     * The three faces shown while the round runs; updateTimers cycles each one and leaves entries
     * of -1 untouched.
     */
    private int[] diceFaces;
    /**
     * Milliseconds gathered since the last animation step; updateTimers resets it after each step.
     */
    private long elapsedTime3 = 0;
    /**
     * While true, updateTimers keeps cycling diceFaces; startGame sets it and showEndResult clears
     * it.
     */
    private boolean diceAnimating = true;
    /**
     * Countdown length in seconds; drawTable divides by it and updateTimers multiplies it by 1000
     * for the millisecond cap.
     */
    int timeLimit = 0;
    /**
     * Face sent with a bet; handleKeyPress keeps it equal to cursorRow * 3 + cursorColumn, the
     * same index drawHandAndPot uses for board cells, as long as both start at zero.
     */
    int betIndex = 0;
    private Random random;
    /**
     * Bets per face counted for the local account or for lastOwnerId only; drawHandAndPot shows
     * each non-zero count as a badge.
     */
    byte[] betCounts;
    /**
     * Raised by autoPlayCard and turned into roomReset by command 56; resetGame clears it.
     */
    private boolean roomOwnerPending;
    /**
     * Set by command 55 and cleared by command 56; while true, seats show each player's message
     * label and drawSeat skips the small bet icons.
     */
    private boolean showNames;

    /**
     * Six player slots match the six seat slots of the default layout, and the table opens in
     * status 4, the state where seats show ready marks and the kick menu is offered.
     */
    public ObserveTable(String tableName, AppContext gameCanvas) {
        super(tableName, gameCanvas);
        players = new CardTable[6];
        roomStatus = 4;
    }

    /**
     * Clears the end-of-round flag, restarts the face animation and the countdown, and ticks each
     * player. It also clears each player's ready flag, so the ready marks drawn in status 4 vanish
     * until players confirm again.
     */
    public final void startGame(long time) {
        roundEnded = false;
        diceAnimating = true;
        elapsedTime2 = 0;
        System.out.println("numUser : " + playerCount);
        prepareTurn();
        enterRoom();
        for (int i = 0; i < playerCount; i++) {
            getPlayer(i).tick();
            getPlayer(i).owner.ready = false;
        }
        turnTimer = 0;
    }

    /**
     * Sets fonts, screen size and images, then derives the board layout from them. Image loading
     * failures are only printed, so a missing file leaves nulls that the layout code right after
     * the catch reads directly.
     */
    public final void loadImages() {
        account = LocalPlayer.current;
        System.out.println("Init for game Bau cua!");
        betCounts = new byte[6];
        mediumDiceImages = new Image[6];
        largeDiceImages = new Image[6];
        smallDiceImages = new Image[6];
        // A third of the handler's screen width; the non-ready layout in drawSeat places side
        // seats this far left and right of centre.
        seatOffsetX = GameScreen.getInstance().handler.getScreenWidth() / 3;
        GameScreen.titleHeight = 20;
        largeFont = GameScreen.getInstance().handler.getLargeFont();
        smallFont = GameScreen.getInstance().handler.getSmallFont();
        mediumFont = smallFont;
        boldFont = GameScreen.getInstance().handler.getBoldFont();
        screenWidth = GameScreen.getInstance().canvas.getWidth();
        screenHeight = GameScreen.getInstance().canvas.getHeight();
        try {
            readyImage = Image.createImage("/ready.png");
            boxImage = Image.createImage("/baucua/box.png");
            // Boxes are drawn 20 pixels square, so boxWidth becomes 20 below.
            boxImage = CardTable.scaleImage(boxImage, 20, 20);
            for (int face = 0; face < 6; face++) {
                // One file per face, named by its face index, feeds all three sizes.
                Image temp = Image.createImage("/baucua/" + face + ".png");
                largeDiceImages[face] = CardTable.scaleImage(temp, 30, 30);
                mediumDiceImages[face] = CardTable.scaleImage(temp, 15, 15);
                smallDiceImages[face] = CardTable.scaleImage(temp, 10, 10);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tinh toan toa do hien tai
        boxStartX = (GameScreen.getInstance().handler.getScreenWidth() - 3
                * boxImage.getWidth() - 2 * gap) / 2;
        // Both row starts centre three items and two gaps across the screen. On a 240-pixel screen
        // the boxes give (240 - 60 - 10) / 2 = 85, and the board gives (240 - 90 - 10) / 2 + 10 =
        // 80.
        diceBoardX = (GameScreen.getInstance().handler.getScreenWidth() - 3
                * largeDiceImages[0].getWidth() - 2 * gap) / 2 + 10;
        // The boxes sit 45 pixels under the title bar and the board 25 pixels lower; with
        // titleHeight 20 that is y 65 and y 90.
        boxY = GameScreen.titleHeight + 45;
        diceBoardY = boxY + 25;
        boxWidth = boxImage.getWidth();
        largeDiceWidth = largeDiceImages[0].getWidth();
        smallDiceWidth = smallDiceImages[0].getWidth();
        // Marks the table as drawable; clearResources sets it back to false when it frees the
        // images.
        initialized = true;
    }

    /**
     * Frees fonts and images only when the app version string contains "2.1"; on any other version
     * the call does nothing and initialized stays true.
     */
    public final void clearResources() {
        if (menu.app.version.indexOf("2.1")>=0){
        System.out.println("bau cua  clear Res!");
        try {
            // Waits briefly before dropping references; an interrupted sleep is ignored and the
            // clearing goes on.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        largeFont = null;
        smallFont = null;
        mediumFont = null;
        boldFont = null;
        readyImage = null;
        mediumDiceImages = null;
        largeDiceImages = null;
        smallDiceImages = null;
        boxImage = null;
        // Requests collection right after dropping the largest references.
        System.gc();
        initialized = false;
    }
    }

    /**
     * Applies one bet: the bettor's money takes the given total, that player's count for the face
     * goes up by one, and the shared board badge counts it too when the bet comes from the local
     * account or from lastOwnerId.
     */
    public final void recordBet(long userId, int rank, long money) {

        // indexOfUser picks the player slot, and cards works here as a per-face bet counter, which
        // drawSeat reads for the small icons.
        BauCuaPlayer owner = getPlayer(indexOfUser(userId));
        owner.owner.money = money;
        owner.cards[rank]++;
        if (account.id == userId || account.id == lastOwnerId) {
            betCounts[rank]++;
        }
    }

    /**
     * Draws a red X 40 pixels wide and 30 high around the point, and only when the given player is
     * marked finished.
     */
    public final void drawCrossedMark(Graphics g, int x, int y,
            CardTable owner) {
        if (owner.finished) {
            g.setColor(255, 0, 0);
            g.drawLine(x - 20, y - 20, x + 20, y + 10);
            g.drawLine(x - 20, y + 10, x + 20, y - 20);
        }
    }

    /**
     * Each seat on this table is a BauCuaPlayer bound to this table and its player info.
     */
    public final CardTable createPlayer(PlayerInfo owner) {
        return new BauCuaPlayer(this, owner);
    }

    /**
     * Cast is valid because createPlayer and command 56 only put BauCuaPlayer objects in the
     * slots.
     */
    public final BauCuaPlayer getPlayer(int i) {
        return (BauCuaPlayer) players[i];
    }

    /**
     * Only raises a flag; command 56 turns it into roomReset at the next continue.
     */
    public final void autoPlayCard() {
        roomOwnerPending = true;
    }

    /**
     * Sets game id 10 after the base class has rebuilt the room, so the id cannot be overwritten
     * by that call.
     */
    public final void enterRoom() {
        super.enterRoom();
        System.out.println("showbau cua!");
        GameScreen.getInstance().gameId = 10;
    }

    /**
     * Red X 60 pixels wide whose height spans one large and one medium text line, covering the
     * name and money lines of a seat.
     */
    private void drawCross(Graphics g, int x, int y) {
        g.setColor(255, 0, 0);
        g.drawLine(x - 30, y, x + 30, y + largeFont.getHeight()
                + mediumFont.getHeight());
        g.drawLine(x - 30, y + largeFont.getHeight() + mediumFont.getHeight(),
                x + 30, y);
    }

    /**
     * Builds the waiting-room menu. Start uses code 10 when startNextGame is set and 9 otherwise,
     * and is left out in status 2. In status 4 a kick submenu lists every player except slot 0.
     */
    public final void addStartCommands() {

        if (roomStatus != 2) {
            if (startNextGame) {
                menu.addOption("Bắt đầu", 10);
            } else {
                menu.addOption("Bắt đầu", 9);
            }
        }
        int i;
        if (roomStatus == 4) {
            TreeNode kickNode = menu.addItem("Đuổi", 102);
            for (i = 1; i < playerCount; i++) {
                // Player i gets code 1100 + i, so slots 1..5 become 1101..1105, the range
                // processMessage decodes back to a slot.
                kickNode.addChild(players[i].owner.name, i + 1100);
            }

        }

        // Adds the bet or continue option before the invite, list, chat and leave items.
        addGameCommands();

        menu.addItem("Mời bạn bè", 16);
        menu.addItem("Mời người rỗi", 33);
        addPlayerListCommand();
        menu.addFixedItem("Chat", 6);

        menu.addItem("Rời khỏi bàn", 5);

    }

    /**
     * Bet (183) is offered only while the round runs in status 2, for a non-spectator, and while
     * no room reset is pending; continue (56) replaces it once roundEnded is set.
     */
    public final void addGameCommands() {

        if (!roundEnded && roomStatus == 2 && !spectating
                && !roomReset && !roomReset && !spectating) {
            menu.addOption("Đặt cược", 183);
        }

        if (roundEnded) {
            menu.addOption("Tiếp tục", 56);

        }
        menu.addFixedItem("Chat", 6);

    }

    public final void paint(Graphics g) {
        // All painting goes through drawTable.
        drawTable(g);
    }

    /**
     * Paints one frame in layers: background, seats, the dice area in status 2, then the title
     * bar, chat, notices and the countdown bar. Any exception is printed and ends the frame early,
     * so later layers are skipped for that frame.
     */
    public final void drawTable(Graphics g) {

        GameScreen.drawBackground(g);

        try {
            // Screen size is taken from the clip on every frame, so seat positions follow the
            // current clip.
            screenWidth = g.getClipWidth();
            screenHeight = g.getClipHeight();

            drawPlayers2(g);

            if (roomStatus == 2) {
                drawHandAndPot(g);
            }

            // Drawn after the seats so the bar covers anything that spills into the top 20 pixels.
            g.drawImage(GameScreen.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int x = g.getClipWidth() / 2;
            int y = GameScreen.titleHeight / 2
                    - smallFont.getHeight() / 2;
            // Shows the room and match numbers and the formatted minimum bet, centred in the title
            // bar.
            GameScreen.getInstance().handler.getLargeFont().drawText(g, "Bàn: " + AppContext.roomMatchId
                    + "-" + AppContext.matchNum + " [Cược: "
                    + TextUtil.formatNumber(menu.minBet) + GameScreen.extraValue + "]", x, y, Graphics.HCENTER | Graphics.TOP);

            drawChatButton(g);
            menu.paintNotice(g);
            menu.paintBubble(g);
            drawChat(g);
            // remaining-time bar
            if (roomStatus != 4) {
                // Bar width comes from whole seconds left. With timeLimit 20 and 5000 ms elapsed,
                // 15 s remain, percent is 75 and the filled width is 37 of the 52-pixel frame.
                long elapsedSeconds = elapsedTime2 / 1000L;
                // Clamping keeps remaining at zero or above, so the bar never gets a negative
                // width.
                if (elapsedSeconds > timeLimit) {
                    elapsedSeconds = timeLimit;
                }
                long remaining = timeLimit - elapsedSeconds;
                long percent = remaining * 100L / timeLimit;
                g.setColor(0xff9500);
                g.fillRect(g.getClipWidth() - 55, 10, (int) percent / 2, 10);
                g.drawRect(g.getClipWidth() - 55, 10, 52, 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the three result boxes and the 3-by-2 betting board with the cursor highlight and the
     * count badges. Board cell (row, column) shows face column + row * 3, the same numbering
     * betIndex and betCounts use.
     */
    public final void drawHandAndPot(Graphics g) {

        for (int i = 0; i < 3; i++) {
            g.drawImage(boxImage, boxStartX + (boxWidth + gap) * i, boxY,
                    Graphics.TOP | Graphics.LEFT);
            // Shows the spinning faces during the round and the final shakeResults after it;
            // either value indexes the face arrays, so it must be 0..5.
            int vt = diceFaces[i];
            if (roundEnded) {
                vt = shakeResults[i];
            }
            g.drawImage(mediumDiceImages[vt], boxStartX + (boxWidth + gap) * i
                    + 1, boxY + 7, Graphics.TOP | Graphics.LEFT);

        }
        //draw khung  ca 2 hang
        g.setColor(0xffffff);
        // Frame size with 30-pixel faces and gap 5: width 90 + 10 + 5 = 105, height 5 + 60 + 5 =
        // 70, starting 20 left of and 5 above the board origin.
        g.fillRoundRect(diceBoardX - 20, diceBoardY - 5, largeDiceWidth * 3
                + (gap << 1) + 5, gap + 2 * largeDiceWidth + 5, 10, 10);
        g.setColor(0xff7000);
        g.drawRoundRect(diceBoardX - 20, diceBoardY - 5, largeDiceWidth * 3
                + (gap << 1) + 5, gap + 2 * largeDiceWidth + 5, 10, 10);
        // A second outline one pixel inside the first gives a two-pixel border.
        g.drawRoundRect(diceBoardX - 19, diceBoardY - 4, largeDiceWidth * 3
                + (gap << 1) + 5 - 2, gap + 2 * largeDiceWidth + 5 - 2, 11, 11);

        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 3; column++) {
                g.setColor(0xff7000);
                // Cells step 35 pixels (face plus gap) each way; with diceBoardX 80, column 2
                // starts at 80 - 10 + 70 = 140.
                int x = diceBoardX - 10 + (largeDiceWidth + gap) * column;
                int y = diceBoardY + row * (gap + largeDiceWidth);
                // Highlighted cell is filled before the face is drawn so the face stays on top.
                if (cursorRow == row && cursorColumn == column) {

                    g.setColor(0xdfea69);
                    g.fillRoundRect(x - 9, y - 4, largeDiceWidth + 5 - 2, largeDiceWidth + 5 - 2, 10, 10);

                    g.setColor(0xff7000);
                    g.drawRoundRect(x - 10, y - 5, largeDiceWidth + 5, largeDiceWidth + 5, 10, 10);
                }

                // Faces are drawn 5 pixels lower than the cell's top edge.
                g.drawImage(largeDiceImages[column + row * 3], x, y + 5,
                        Graphics.TOP | Graphics.LEFT);
                g.drawRoundRect(x - 10, y - 5, largeDiceWidth + 5,
                        largeDiceWidth + 5, 10, 10);
                g.drawRoundRect(x - 9, y - 4, largeDiceWidth + 5 - 2,
                        largeDiceWidth + 5 - 2, 11, 11);

                // Row 1 badges move down by almost a face height, so they sit on the bottom edge
                // of the board instead of overlapping row 0.
                if (betCounts[column + row * 3] > 0) {
                    g.setColor(0xff7000);
                    if (row == 1) {
                        y += largeDiceWidth - 2;
                    }
                    g.fillArc(x + largeDiceWidth / 2, y - 9, 18, 18, 0, 360);
                    g.setColor(0x0dff00);
                    g.fillArc(x + largeDiceWidth / 2 + 1, y - 8, 16, 16, 0,
                            360);
                    largeFont.drawText(g, betCounts[column + row * 3] + "", x
                            + largeDiceWidth / 2 + 9, y - 7, 5);
                }


            }
        }

    }

    /**
     * Draws one player at seat slot x (a slot number, not a pixel). Two layouts exist: when
     * GameScreen.ready is set, side seats sit 50 pixels from the edges and slots 7 and 8 sit at
     * mid height; otherwise side seats sit seatOffsetX from centre and only slots 0..5 are drawn.
     * Slots 0, 1 and 5 stack upward from the bottom, and slots 2, 3 and 4 stack downward from the
     * title bar.
     */
    public final void drawSeat(Graphics g, final CardTable cardtable, final int x) {
    int centerX = 0;
    int iconY = 0;
    // Both layouts end by drawing the small bet icons at iconY and centerX, which each branch
    // sets.
    if (GameScreen.ready) {
        Image image;
        try {
            // Any failure getting the avatar falls back to the first built-in avatar.
            image = GameScreen.getAvatar(cardtable.owner.avatarId);
        } catch (Exception ex) {
            image = GameScreen.avatarImages[0];
        }
        if (x == 0) {
            // Name baseline sits one large line above the bottom strip reserved by titleHeight.
            int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight();
            centerX = g.getClipWidth() / 2;
            // Status 2 shows name, then money, or the round message once the round has ended, and
            // a red cross over a finished player.
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, centerX, baseY, 17);
                int textY = baseY - largeFont.getHeight() + 2;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
                }
                if (cardtable.finished) {
                    int crossY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - mediumFont.getHeight() - 2;
                    drawCross(g, g.getClipWidth() / 2, crossY);
                }
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, baseY, 17);
                // getRowOffset gives 34 pixels in status 4 and 10 otherwise, so the avatar and
                // name shift with the state.
                int avatarY = baseY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, centerX, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
                // Ready marks appear only in status 4; in other states the message label is drawn
                // above the name when showNames is set.
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY - mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, centerX, labelY, 17);
                }
            }
        } else if (x == 1) {
            int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight();
            centerX = g.getClipWidth() - 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, centerX, baseY, 17);
                iconY = baseY - largeFont.getHeight() + 2;
                // Side seats put the money one small-icon height above iconY, leaving a row for
                // the bet icons between name and money.
                int textY = iconY - smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
                }
                if (cardtable.finished) {
                    int crossY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - mediumFont.getHeight() - 2;
                    drawCross(g, g.getClipWidth() - 50, crossY);
                }
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, baseY, 17);
                int avatarY = baseY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, centerX, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY - mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, centerX, labelY, 17);
                }
            }
        } else if (x == 5) {
            int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight();
            centerX = 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, 50, baseY, 17);
                int textY = baseY - largeFont.getHeight() + 2;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, 50, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, textY, 17);
                }
                if (cardtable.finished) {
                    drawCross(g, 50, g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - mediumFont.getHeight() - 2);
                }
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, baseY, 17);
                int avatarY = baseY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, 50, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, 50, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, 70, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY - mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, 50, labelY, 17);
                }
            }
        } else if (x == 2) {
            // Top seats start just under the title bar and stack downward.
            int topY = GameScreen.titleHeight + 1;
            centerX = g.getClipWidth() - 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, centerX, topY, 17);
                iconY = topY + largeFont.getHeight() - 2;
                int textY = iconY + smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
                }
                if (cardtable.finished) {
                    int crossY = GameScreen.titleHeight + 1;
                    drawCross(g, g.getClipWidth() - 50, crossY);
                }
            } else {
                // Money is placed below the avatar area and the avatar above it. With titleHeight
                // 20, offset 34 and a 12-pixel font, money is at 67, avatar at 34 and name at 23.
                int moneyY = GameScreen.titleHeight + getRowOffset() + mediumFont.getHeight() + 1;
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, moneyY, 17);
                int avatarY = moneyY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, centerX, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    // Top seats draw the message label below the name, where bottom seats draw it
                    // above.
                    int labelY = nameY + mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, centerX, labelY, 17);
                }
            }
        } else if (x == 3) {
            int topY = GameScreen.titleHeight + 1;
            centerX = g.getClipWidth() / 2;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, centerX, topY, 17);
                iconY = topY + largeFont.getHeight() - 2;
                int textY = iconY + smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
                }
                if (cardtable.finished) {
                    int crossY = GameScreen.titleHeight + 1;
                    drawCross(g, g.getClipWidth() / 2, crossY);
                }
            } else {
                int moneyY = GameScreen.titleHeight + getRowOffset() + mediumFont.getHeight() + 1;
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, moneyY, 17);
                int avatarY = moneyY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, centerX, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
                if (roomStatus == 4) {
                    System.out.println("here!");
                    System.out.println(cardtable.owner.ready);
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY + mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, centerX, labelY, 17);
                }
            }
        } else if (x == 4) {
            int topY = GameScreen.titleHeight + 1;
            centerX = 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, 50, topY, 17);
                iconY = topY + largeFont.getHeight() - 2;
                int textY = iconY + smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, 50, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, textY, 17);
                }
                if (cardtable.finished) {
                    drawCross(g, 50, GameScreen.titleHeight + 1);
                }
            } else {
                int moneyY = GameScreen.titleHeight + getRowOffset() + mediumFont.getHeight() + 1;
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, moneyY, 17);
                int avatarY = moneyY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, 50, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, 50, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, 70, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY + mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, 50, labelY, 17);
                }
            }
        } else if (x == 8) {
            // Slot 8 is the left mid-height seat, used only by the ready layout during play.
            int middleY = g.getClipHeight() / 2 - 20;
            centerX = 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, 50, middleY, 17);
                iconY = middleY + largeFont.getHeight() - 2;
                int textY = iconY + smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, 50, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, textY, 17);
                }
                if (cardtable.finished) {
                    drawCross(g, 50, g.getClipHeight() / 2 - 20);
                }
            } else {
                // Outside status 2 the mid-height seats use the same top-row positions as slots
                // 2..4.
                int moneyY = GameScreen.titleHeight + getRowOffset() + mediumFont.getHeight() + 1;
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, 50, moneyY, 17);
                int avatarY = moneyY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, 50, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, 50, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, 70, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY + mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, 50, labelY, 17);
                }
            }
        } else if (x == 7) {
            // Slot 7 mirrors slot 8 on the right edge.
            int middleY = g.getClipHeight() / 2 - 20;
            centerX = g.getClipWidth() - 50;
            if (roomStatus == 2) {
                largeFont.drawText(g, cardtable.owner.name, centerX, middleY, 17);
                iconY = middleY + largeFont.getHeight() - 2;
                int textY = iconY + smallDiceWidth;
                if (roundEnded) {
                    mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
                } else {
                    mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
                }
                if (cardtable.finished) {
                    int crossY = g.getClipHeight() / 2 - 20;
                    drawCross(g, g.getClipWidth() - 50, crossY);
                }
            } else {
                int moneyY = GameScreen.titleHeight + getRowOffset() + mediumFont.getHeight() + 1;
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, moneyY, 17);
                int avatarY = moneyY - getRowOffset() + 1;
                iconY = avatarY;
                g.drawImage(image, centerX, avatarY, 17);
                int nameY = avatarY - mediumFont.getHeight() + 1;
                largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
                if (roomStatus == 4) {
                    if (cardtable.owner.ready) {
                        g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
                    }
                } else if (showNames) {
                    int labelY = nameY + mediumFont.getHeight() + 3;
                    mediumFont.drawText(g, cardtable.message, centerX, labelY, 17);
                }
            }
        }
        // small icons of the faces this player has bet on
        if (roomStatus != 4 && !showNames) {
            // Icons are centred on the seat. Since drawn is raised before use and anchor 24 is
            // RIGHT | TOP, with 10-pixel icons and two faces bet startX is centerX - 11 and the
            // right edges fall at centerX and centerX + 11.
            int startX = centerX - cardtable.countPositive() * (smallDiceWidth + 1) / 2;
            int drawn = 0;
            // Only faces with a non-zero count for this player get an icon, in face order.
            for (int i = 0; i < cardtable.rankCount; i++) {
                if (cardtable.cards[i] > 0) {
                    drawn++;
                    g.drawImage(smallDiceImages[i], startX + (smallDiceWidth + 1) * drawn, iconY, 24);
                }
            }
            // The ready layout returns here so the second layout below runs only when
            // GameScreen.ready is false.
            return;
        }
        return;
    }
    // Layout for when GameScreen.ready is false: side seats sit seatOffsetX from centre and the
    // avatar is drawn only in status 4.
    Image image;
    try {
        image = GameScreen.getAvatar(cardtable.owner.avatarId);
    } catch (Exception ex) {
        image = GameScreen.avatarImages[0];
    }
    if (x == 0) {
        // Baseline is 2 pixels higher than in the ready layout.
        int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - 2;
        centerX = g.getClipWidth() / 2;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, baseY, 17);
            int textY = baseY - largeFont.getHeight();
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                // drawCrossedMark checks finished again and centres its smaller X on the money
                // line.
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, baseY, 17);
            int avatarY = baseY - getRowOffset();
            iconY = avatarY;
            // Outside status 4 only money and name are shown, with no avatar.
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY - mediumFont.getHeight();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            // In this layout the ready mark does not depend on status, only on the player's flag.
            if (cardtable.owner.ready) {
                g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
            }
        }
    } else if (x == 1) {
        int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - 2;
        // seatOffsetX is a third of the screen width, so slot 1 sits a third right of centre; on a
        // 240-pixel screen it is at x 200.
        centerX = g.getClipWidth() / 2 + seatOffsetX;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, baseY, 17);
            iconY = baseY - largeFont.getHeight();
            int textY = iconY - smallDiceWidth;
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, baseY, 17);
            int avatarY = baseY - getRowOffset();
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY - mediumFont.getHeight();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            if (cardtable.owner.ready) {
                g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
            }
        }
    } else if (x == 5) {
        int baseY = g.getClipHeight() - GameScreen.titleHeight - largeFont.getHeight() - 2;
        // Slot 5 mirrors slot 1 a third left of centre.
        centerX = g.getClipWidth() / 2 - seatOffsetX;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, baseY, 17);
            iconY = baseY - largeFont.getHeight();
            int textY = iconY - smallDiceWidth;
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, baseY, 17);
            int avatarY = baseY - getRowOffset();
            iconY = avatarY;
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY - mediumFont.getHeight();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            if (cardtable.owner.ready) {
                g.drawImage(readyImage, centerX + 20, nameY + getRowOffset() / 2, 17);
            }
        }
    } else if (x == 2) {
        int topY = GameScreen.titleHeight + 1;
        centerX = g.getClipWidth() / 2 + seatOffsetX;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, topY, 17);
            iconY = topY + largeFont.getHeight();
            int textY = iconY + smallDiceWidth;
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            // Top seats here stack money, then avatar, then name downward from the title bar.
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, topY, 17);
            int avatarY = topY + mediumFont.getHeight();
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY + getRowOffset();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            if (cardtable.owner.ready) {
                // Ready mark sits half a row offset above the name, between it and the avatar.
                g.drawImage(readyImage, centerX + 20, nameY - getRowOffset() / 2, 17);
            }
        }
    } else if (x == 3) {
        int topY = GameScreen.titleHeight + 1;
        centerX = g.getClipWidth() / 2;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, topY, 17);
            iconY = topY + largeFont.getHeight();
            int textY = iconY + smallDiceWidth;
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, topY, 17);
            int avatarY = topY + mediumFont.getHeight();
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY + getRowOffset();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            if (cardtable.owner.ready) {
                g.drawImage(readyImage, centerX + 20, nameY - getRowOffset() / 2, 17);
            }
        }
    } else if (x == 4) {
        int topY = GameScreen.titleHeight + 1;
        centerX = g.getClipWidth() / 2 - seatOffsetX;
        if (roomStatus == 2) {
            largeFont.drawText(g, cardtable.owner.name, centerX, topY, 17);
            iconY = topY + largeFont.getHeight();
            int textY = iconY + smallDiceWidth;
            if (roundEnded) {
                mediumFont.drawText(g, cardtable.message, centerX, textY, 17);
            } else {
                mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, textY, 17);
            }
            if (cardtable.finished) {
                drawCrossedMark(g, centerX, textY, cardtable);
            }
        } else {
            mediumFont.drawText(g, TextUtil.formatNumber(cardtable.owner.money) + GameScreen.extraValue, centerX, topY, 17);
            int avatarY = topY + mediumFont.getHeight();
            if (roomStatus == 4) {
                g.drawImage(image, centerX, avatarY, 17);
            }
            int nameY = avatarY + getRowOffset();
            largeFont.drawText(g, cardtable.owner.name, centerX, nameY, 17);
            if (cardtable.owner.ready) {
                g.drawImage(readyImage, centerX + 20, nameY - getRowOffset() / 2, 17);
            }
        }
    }
    // small icons of the faces this player has bet on
    if (roomStatus != 4 && !showNames) {
        int startX = centerX - cardtable.countPositive() * (smallDiceWidth + 1) / 2;
        int drawn = 0;
        for (int i = 0; i < cardtable.rankCount; i++) {
            if (cardtable.cards[i] > 0) {
                drawn++;
                g.drawImage(smallDiceImages[i], startX + (smallDiceWidth + 1) * drawn, iconY, 24);
            }
        }
    }
}

    /**
     * Draws a player's pieces centred on x. After the round all rankCount pieces are face-up at
     * cardSpacing. During it, an empty queue gives face-down pieces at stackSpacing; otherwise
     * rankCount + queue size - 1 slots are laid out, with slots 0 and 4 face-down and the rest
     * from the queue.
     */
    public final void drawCards(Graphics g, int x, int y, CardTable asd) {
        if (roundEnded) {
            // Centring: with rankCount 3, spacing 12 and width 20, the first piece starts at x -
            // (24 + 20) / 2 = x - 22.
            int x1 = x
                    - ((asd.rankCount - 1) * cardSpacing + cardWidth) / 2;
            for (int i = 0; i < asd.rankCount; i++) {
                drawCard(g, x1 + i * cardSpacing, y, asd.cards[i]);
            }
        } else {
            if (asd.queue.isEmpty()) {
                int x1 = x - ((asd.rankCount - 1)
                        * stackSpacing + cardWidth) / 2;
                for (int i = 0; i < asd.rankCount; i++) {
                    g.drawImage(cardBackImage, x1 + i * stackSpacing, y,
                            Graphics.TOP | Graphics.LEFT);
                }
            } else {
                int soDice = asd.rankCount + asd.queue.size() - 1;
                int x1 = x - ((soDice - 1) * cardSpacing
                        + cardWidth) / 2;
                for (int i = 0; i < soDice; i++) {
                    if (i == 0 || i == 4) {
                        g.drawImage(cardBackImage, x1 + i * cardSpacing, y,
                                Graphics.TOP | Graphics.LEFT);
                    } else {
                        // Slot i shows queue element i - 1, read back as an int from its string
                        // form; a value of -1 gets a card back drawn before drawCard runs.
                        int vt = Integer.parseInt((asd.queue.elementAt(i - 1)).toString());
                        if (vt == -1) {
                            g.drawImage(cardBackImage, x1 + i * cardSpacing, y,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        drawCard(g, x1 + i * cardSpacing, y, (byte) vt);

                    }
                }

            }
        }
    }

    /**
     * Prepares a new round: fresh result and face arrays, three starting faces, the owner flag
     * cleared, then the base reset.
     */
    public final void resetGame() {
        shakeResults = new int[3];
        diceFaces = new int[3];
        random = new Random();
        // nextInt(5) starts at face 0..4, and the next two follow in order with wrap, so a start
        // of 4 gives faces 4, 5, 0 and the three boxes always start on different faces.
        int randomFace = random.nextInt(5);
        diceFaces[0] = randomFace;
        for (int k = 1; k < 3; k++) {
            randomFace++;
            if (randomFace > 5) {
                randomFace = 0;
            }
            diceFaces[k] = randomFace;
        }
        roomOwnerPending = false;
        super.resetGame();
    }

    /**
     * Stops the spin and marks the round ended, so drawHandAndPot switches to shakeResults and
     * addGameCommands offers continue when enterRoom rebuilds the menu.
     */
    public final void showEndResult() {
        diceAnimating = false;
        roundEnded = true;
        enterRoom();

    }

    /**
     * Handles menu codes: 1101..1105 kick the player in that slot, 1200..1204 open info for an
     * existing slot, and the switch covers bet, continue, show names and select.
     */
    public final void processMessage(int rank) {
        if (1100 < rank && rank < 1106) {
            // The leave packet goes to the server before the local list drops the player, using
            // the id read from the slot before removal.
            Packet que = MessageFactory.buildMatchLeave(
                    players[rank - 1100].owner.id, AppContext.matchId);
            menu.app.network.send(que);
            removeUser(players[rank - 1100].owner.id);
            System.out.println("left: " + players[rank - 1100].enabled);
        }
        // The extra playerCount check keeps the info request inside the filled slots.
        if (rank >= 1200 && rank < 1205
                && rank - 1200 < playerCount) {
            menu.refreshUserInfo(players[rank - 1200].owner, true);
        }

        int vt;

        switch (rank) {

            case 183: {
                System.out.println("button bet");
                // The bet carries the face under the cursor, taken from betIndex, not from
                // cursorRow and cursorColumn.
                vt = betIndex;
                // The menu closes before sending, and enterRoom afterwards rebuilds it; the board
                // badge changes only when recordBet runs.
                menu.closeMenu();
                Packet quee = MessageFactory.buildPiece(AppContext.matchId,
                        account.id, vt);
                menu.app.network.send(quee);
                System.out.println("betting: " + betIndex);

                enterRoom();
                break;
            }
            // Continue: returns to status 4 and clears the round flags. A pending owner flag
            // becomes roomReset. Then either the room list is shown or the player list is rebuilt
            // for the next round.
            case 56: {
                LocalPlayer.current.ready = false;
                roomStatus = 4;
                showingResult = false;
                roundEnded = false;
                showNames = false;

                if (roomOwnerPending) {
                    roomReset = true;
                    roomOwnerPending = false;
                }

                // When slot 0 is enabled and the user is not spectating, only the room list is
                // shown and the player list stays as it is.
                if (this.players[0].enabled && !this.spectating) {
                    this.menu.roomListPanel.show();
                } else {
                    // Otherwise the list is rotated to lastOwnerId, then only entries whose
                    // enabled flag is false are kept, in order, in a new six-slot array.
                    rotateToUser(this.lastOwnerId);
                    int count2 = 0;
                    Vector userInfos = new Vector();
                    for (int j = 0; j < this.playerCount; j++) {
                        if (!this.players[j].enabled) {
                            userInfos.addElement(this.players[j]);
                        }
                    }
                    this.playerCount = userInfos.size();
                    this.players = new BauCuaPlayer[6];
                    for (int j = 0; j < this.playerCount; j++) {
                        this.players[j] = ((BauCuaPlayer) userInfos.elementAt(j));
                    }
                    for (int j = 0; j < this.playerCount; j++) {
                        getPlayer(j).tick();
                    }
                    // Waiting users are added after the kept players, then the pending list is
                    // emptied.
                    for (int j = 0; j < this.pendingCount; j++) {
                        addUser(this.pendingUsers[j]);
                    }
                    this.pendingCount = 0;
                    count2 = this.playerCount;


                    // playerCount is saved before resetRoom and written back after it, so whatever
                    // resetRoom does to the count is undone.
                    resetRoom();
                    this.playerCount = count2;
                    // A room reset raised here makes the next start command use code 10.
                    if (this.roomReset) {
                        this.startNextGame = true;
                    }

                    System.out.println("room woner: " + this.roomReset);
                    enterRoom();
                }
                break;
            }

            // Shows the per-seat message labels and clears roundEnded, so the bet option can come
            // back when enterRoom rebuilds the menu.
            case 55: {
                roundEnded = false;
                showNames = true;

                enterRoom();
                break;
            }
            // Treated as key -5, which only acts while chat is open, where it sends the message.
            case 73:
                handleKeyPress(-5);
                break;
        }
    }

    /**
     * Maps a player index to a seat slot for drawSeat and getChatPosition. The mapping depends on
     * GameScreen.ready, on whether status is 4 and on playerCount; counts outside 2..6 map every
     * index to 0.
     */
    public final int getSeatIndex(int playerIndex) {
        if (GameScreen.ready) {
            // Waiting-room mapping for the ready layout: index 0 goes to slot 0, at the bottom
            // centre.
            if (this.roomStatus == 4) {
                switch (this.playerCount) {
                    case 2:
                        if (playerIndex == 1) {
                            return 1;
                        }
                        return 0;
                    case 3:
                        if (playerIndex == 1) {
                            return 2;
                        }
                        if (playerIndex == 2) {
                            return 4;
                        }
                        return 0;
                    case 4:
                        if (playerIndex == 1) {
                            return 1;
                        }

                        if (playerIndex == 2) {
                            return 2;
                        }

                        if (playerIndex == 3) {
                            return 4;
                        }
                        return 5;
                    case 5:
                        if (playerIndex == 1) {
                            return 1;
                        }
                        if (playerIndex == 2) {
                            return 2;
                        }

                        if (playerIndex == 3) {
                            return 3;
                        }
                        if (playerIndex == 4) {
                            return 4;
                        }
                        return 0;
                    case 6:
                        // With six players each index is its own slot.
                        return playerIndex;
                }
                return 0;
            }

            // Mapping for play in the ready layout: index 0 goes to slot 5, and with six players
            // indexes 0..5 go to 5, 1, 7, 2, 4, 8, so the mid-height slots are used.
            switch (this.playerCount) {
                case 2:
                    if (playerIndex == 1) {
                        return 1;
                    }

                    return 5;
                case 3:
                    if (playerIndex == 1) {
                        return 2;
                    }

                    if (playerIndex == 2) {
                        return 4;
                    }
                    return 5;
                case 4:
                    if (playerIndex == 1) {
                        return 1;
                    }
                    if (playerIndex == 2) {
                        return 2;
                    }

                    if (playerIndex == 3) {
                        return 4;
                    }
                    return 5;
                case 5:
                    if (playerIndex == 1) {
                        return 1;
                    }
                    if (playerIndex == 2) {
                        return 7;
                    }

                    if (playerIndex == 3) {
                        return 2;
                    }
                    if (playerIndex == 4) {
                        return 4;
                    }
                    return 5;
                case 6:
                    if (playerIndex == 1) {
                        return 1;
                    }
                    if (playerIndex == 2) {
                        return 7;
                    }

                    if (playerIndex == 3) {
                        return 2;
                    }
                    if (playerIndex == 4) {
                        return 4;
                    }

                    if (playerIndex == 5) {
                        return 8;
                    }
                    return 5;
            }

            return 0;
        }

        // Without the ready layout the mapping ignores status; two players go to slots 0 and 3,
        // bottom and top centre.
        switch (this.playerCount) {
            case 2:
                if (playerIndex == 1) {
                    return 3;
                }

                return 0;
            case 3:
                if (playerIndex == 1) {
                    return 2;
                }

                if (playerIndex == 2) {
                    return 4;
                }
                return 0;
            case 4:
                if (playerIndex == 1) {
                    return 1;
                }
                if (playerIndex == 2) {
                    return 2;
                }

                if (playerIndex == 3) {
                    return 4;
                }
                return 5;
            case 5:
                if (playerIndex == 1) {
                    return 1;
                }
                if (playerIndex == 2) {
                    return 2;
                }

                if (playerIndex == 3) {
                    return 3;
                }
                if (playerIndex == 4) {
                    return 4;
                }
                return 0;
            case 6:
                return playerIndex;
        }
        return 0;
    }

    /**
     * Gives keys to the chat box while it is open; otherwise moves the board cursor. Always
     * returns true, so every key counts as handled here.
     */
    public final boolean handleKeyPress(int keyCode) {
        if (chatOpen) {
            chatBox.handleKeyPress(keyCode);
            if (keyCode == -5) {
                sendChatMessage();
            }
            return true;
        } else {
            switch (keyCode) {
                // Key -4 moves one column right with wrap, and betIndex wraps inside its row, so
                // betIndex 2 becomes 0 and 5 becomes 3.
                case -4: {
                    cursorColumn++;
                    if (cursorColumn > 2) {
                        cursorColumn = 0;
                    }
                    if (betIndex < 3) {
                        betIndex++;
                        if (betIndex > 2) {
                            betIndex = 0;
                        }
                    } else {
                        betIndex++;
                        if (betIndex > 5) {
                            betIndex = 3;
                        }
                    }
                    break;
                }
                // Key -3 mirrors -4 to the left; betIndex 0 becomes 2 and 3 becomes 5.
                case -3: {
                    cursorColumn--;
                    if (cursorColumn < 0) {
                        cursorColumn = 2;

                    }
                    if (betIndex < 3) {
                        betIndex--;
                        if (betIndex < 0) {
                            betIndex = 2;
                        }
                    } else {
                        betIndex--;
                        if (betIndex < 3) {
                            betIndex = 5;

                        }
                    }

                    break;
                }
                // With two rows, moving down or up both switch rows, so betIndex moves by 3 in the
                // matching direction, such as 1 to 4 or 4 to 1.
                case -2: {
                    cursorRow++;
                    if (cursorRow > 1) {
                        cursorRow = 0;
                    }
                    if (cursorRow < 0) {
                        cursorRow = 1;
                    }
                    if (betIndex < 3) {
                        betIndex += 3;

                    } else {
                        betIndex -= 3;
                    }
                    break;
                }
                case -1: {
                    cursorRow--;
                    if (cursorRow < 0) {
                        cursorRow = 1;
                    }

                    if (betIndex < 3) {
                        betIndex += 3;
                    } else {
                        betIndex -= 3;
                    }

                    break;
                }
            }

            return true;
        }
    }

    /**
     * Vertical step between a seat's avatar and its text: 34 pixels in status 4, where avatars are
     * shown, and 10 otherwise.
     */
    public final int getRowOffset() {
        if (roomStatus == 4) {
            return 34;
        }
        return 10;

    }

    /**
     * Returns where a user's chat bubble goes: fixed points for mid-height slots 7 and 8, and the
     * namePositions entry for the seat slot in every other case.
     */
    public final int[] getChatPosition(long userId) {
        int location = getSeatIndex(indexOfUser(userId));
        if (location == 7) {
            return new int[]{270, 100};
        }
        if (location == 8) {
            return new int[]{50, 100};
        }
        return new int[]{namePositions[location][0],
            namePositions[location][1]};
    }

    /**
     * Advances the countdown, the chat box, the menu handler and the face spin by stepTime
     * milliseconds.
     */
    public final void updateTimers(long stepTime) {

        if (!roundEnded) {
            elapsedTime2 += stepTime;
            // The countdown stops at timeLimit seconds, and after the round it is forced full so
            // the bar shows empty.
            if (elapsedTime2 > (timeLimit * 1000)) {
                elapsedTime2 = timeLimit * 1000;
            }
        } else {
            elapsedTime2 = (timeLimit * 1000);
        }

        if (chatOpen) {
            chatBox.updateTimers(stepTime);
        }
        menu.menuHandler.updateTimers(stepTime);
        // Each face moves on by one, wrapping 5 to 0, once more than 200 ms have gathered; with 50
        // ms steps that happens on the fifth call.
        if (diceAnimating) {
            elapsedTime3 += stepTime;
            if (elapsedTime3 > 200) {
                int randomFace;
                for (int k = 0; k < 3; k++) {
                    randomFace = diceFaces[k];
                    // A face of -1 is left as is and does not spin.
                    if (randomFace == -1) {
                        continue;
                    }
                    randomFace++;
                    if (randomFace > 5) {
                        randomFace = 0;
                    }
                    diceFaces[k] = randomFace;
                }
                elapsedTime3 = 0;

            }
        }
    }

    // The names AppContext uses for this table.
    public final void placeBet(long userId, int piece, long money) {
        // Passes straight through; piece is the face index recordBet treats as rank.
        recordBet(userId, piece, money);
    }

    public final void setPendingOwner() {
        // Only raises the flag; it takes effect when command 56 runs.
        autoPlayCard();
    }
}
