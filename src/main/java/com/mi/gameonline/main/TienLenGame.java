/*
 * Runs one card table for up to four players on a MIDP canvas. It loads and slices the card
 * sprites, lays out the seats, paints the board on every frame, and turns key and pointer input
 * into card selection and play or pass requests. Callbacks such as startGame, onPlayed,
 * setCardCount, setPlayerOut and onFight update the shared HandState array, the table-card rows
 * and the status fields, and drawTable reads that state back on each paint. The local player is
 * rotated to index 0 before play, and getSeatIndex maps the other indexes to screen seats for
 * drawing, turn bars and chat bubbles. updateTimers must be fed elapsed milliseconds to move the
 * turn bar, the blinking and the money overlay.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextUtil;

public class TienLenGame extends PhomRoom {
    /**
     * The last played combination, drawn in the table centre. While animation type 10 runs it is
     * drawn at a moving position.
     */
    public byte[] displayedCards = new byte[0];
    /**
     * Drawn as a row 13 pixels above displayedCards. setNewRound empties it when a free round
     * starts.
     */
    public byte[] pendingCards   = new byte[0];
    /**
     * True when the local player may lead anything. While it is set, the pass command 74 is
     * refused with a message instead of being sent.
     */
    private boolean freeLead = false;
    public boolean showPlayedCards = false;
    /**
     * Gates commands 73 and 74. It is set by startGame for the first player and through setMyTurn,
     * and cleared after a pass.
     */
    private boolean isMyTurn = false;
    /**
     * Lines appended by onPlayed. They are listed one per 20 pixels while resultShown is true.
     */
    private Vector chatMessages = new Vector();
    public String statusText="";
    /**
     * Milliseconds into the current turn. updateTimers wraps it to 0 past 20000 and setTimer
     * zeroes it, so the bar covers a 20-second turn.
     */
    public long elapsedTime2=0L;
    /**
     * Seat whose turn bar is drawn: 0 top, 1 left, 2 right, 3 bottom. -1 or any other value draws
     * no bar.
     */
    public int timerType=-1;
    /**
     * Index into players used to measure the hand beside the bar. It must be a valid index
     * whenever timerType is 0 to 3.
     */
    private int timerPlayerIndex = -1;
    /**
     * Set by startTimer and cleared by updateTimers once eatPromptTimer's 5000 ms run out.
     * drawResultScreen draws only while it is set.
     */
    private boolean timerActive = false;
    /**
     * Seats of the losing player, the winning player and an optional third player, in that order,
     * filled by startTimer.
     */
    private int[] timerPlayers = new int[]{-1, -1, -1};
    private long pointsLost = 0L;
    private long pointsGained = 0L;

    /**
     * Mirrors whether the card under the selector is flagged, so drawTurnMarker lifts the pointer
     * together with the raised card.
     */
    public boolean cardSelected=false;
    /**
     * Toggled by command 101. True groups the hand into combinations; false gives a plain sort.
     */
    private boolean sortByRank = false;
    /**
     * Per-card step of the local hand. drawMyHand recomputes it each frame, and the pointer hit
     * test and the drag threshold reuse it.
     */
    private int cardSpacing3 = 0;
    Image[] roomStateIcons;
    Image roomStateImage;
    Image[] turnIcons;
    /**
     * Milliseconds since this class's blinkOn last flipped. It flips once the count passes 100 ms.
     */
    long blinkTimer = 0L;
    /**
     * A field of its own, separate from the inherited field of the same name, which updateTimers
     * toggles through super on a 400 ms cycle.
     */
    boolean blinkOn = false;
    boolean roundEnded = false;
    boolean endShown = false;
    long chatBlinkTimer = 0L;
    /**
     * Pointer position of the last press, or of the last drag step that produced a key. Drags are
     * measured from this point.
     */
    private int lastPointerX;
    private int lastPointerY;

    public final void setMyTurn(boolean z) {
        this.isMyTurn = z;
    }

    /**
     * A false argument shows the played cards. A true argument starts a free round: with
     * roundEnded set, the last combination stays visible and only the row above it is emptied;
     * otherwise both rows are emptied and hidden.
     */
    public final void setNewRound(boolean freeLead) {
        this.freeLead = freeLead;
        if (!this.freeLead) {
            this.showPlayedCards = true;
        } else {
            this.showPlayedCards = false;
            if (roundEnded) {
                this.showPlayedCards = true;
                pendingCards=new byte[0];
                return;
            }
            this.pendingCards=new byte[0];
            displayedCards=new byte[0];
        }
    }

    /**
     * Each seat gets a HandState, which getPlayer4 later casts back to.
     */
    public CardTable createPlayer(PlayerInfo playerInfo) {
        return new HandState(this, playerInfo);
    }

    /**
     * Fonts and screen size come from the shared GameContext. The card sheets are cut into 52
     * images indexed by card value minus one, and initialized is set at the end so enterRoom does
     * not load them again. An IOException is printed and loading stops at that image, leaving the
     * later images unset.
     */
    public void loadImages() {
        this.account=LocalPlayer.current;
        System.out.println("Init for game Tien Len!");
        GameContext.titleHeight=20;
        largeFont = GameContext.getInstance().handler.getLargeFont();
        smallFont = GameContext.getInstance().handler.getSmallFont();
        mediumFont = smallFont;
        boldFont = GameContext.getInstance().handler.getBoldFont();
        this.screenWidth = GameContext.getInstance().canvas.getWidth();
        this.screenHeight = GameContext.getInstance().canvas.getHeight();

        try {
            Image Temp= Image.createImage("/homeavt/owner.png");
            this.roomStateImage = Image.createImage("/room_state.png");
            this.roomStateIcons = new Image[3];
            int j;
            for (j = 0; j < 3; ++j) {
                // The room-state strip holds three 10x10 icons side by side, cut at x = 0, 10 and
                // 20.
                this.roomStateIcons[j] = Image.createImage(this.roomStateImage, j * 10, 0, 10, 10, 0);
            }
            this.turnIcons = new Image[5];
            for (j = 0; j < 5; ++j) {
                // Five turn icons. The drawing code picks icon maxTurns - 1, so maxTurns is
                // expected to be 1 to 5.
                this.turnIcons[j] = Image.createImage("/tienlen/toi"+(j+1)+".png");
            }

            this.readyImage=Image.createImage("/ready.png");
            this.selectorImage=Image.createImage("/point.png");
            this.cardBackImage=Image.createImage("/card/back_card.png");
            int k=0;
            // These sizes are replaced inside the sheet loop below, where cards are cut at 20 by
            // 28.
            this.cardWidth = 35;
            this.cardHeight = 50;

            if (this.cardImages == null) {
                this.cardImages = new Image[52];
            }
            // Two sheets of 26 cards each. The first fills cardImages[0..25], the second [26..51].
            for (int l = 0; l < 2; l++) {
                if (l == 0) {
                    this.frontCardImage=Image.createImage("/card/front_card_1.png");
                } else {
                    this.frontCardImage=Image.createImage("/card/front_card_2.png");
                }
                cardWidth = 20;
                this.cardHeight = 28;
                this.cardSpacing=12;
                // The back image is scaled to the card size. Its width and height drive all hand
                // and table layout arithmetic.
                this.cardBackImage=CardTable.scaleImage(Image.createImage("/card/back_card.png"), this.cardWidth, this.cardHeight);
                // Each sheet holds two blocks. Block k1 starts at y = k1 * 56, with 8 cards on its
                // first row and 5 on the row below, 13 in all. For example, the ninth card of
                // block 1 is cut at x = 0, y = 56 + 28 = 84.
                for (int k1 = 0; k1 < 2; k1++) {
                    for (int k11 = 0; k11 < 8; k11++) {
                        this.cardImages[k] = Image.createImage(this.frontCardImage, k11 * this.cardWidth, k1 * (this.cardHeight<<1), this.cardWidth, this.cardHeight, 0);
                        k++;
                    }
                    for (int k11 = 0; k11 < 5; k11++) {
                        this.cardImages[k] = Image.createImage(this.frontCardImage, k11 * this.cardWidth, k1 * (this.cardHeight<<1) + this.cardHeight, this.cardWidth, this.cardHeight, 0);
                        k++;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Random r = new Random(19580427L);
        try {
            Image Temp=Image.createImage("/card/back_card.png");
            Temp= CardTable.scaleImage(Temp, 35, 50);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        this.initialized = true;
    }

    /**
     * Clears per-hand state only; layout tables and players are kept. setTimer(-1, -1) removes the
     * turn bar.
     */
    public void resetGame() {
        this.freeLead = false;
        this.displayedCards = new byte[0];
        this.pendingCards = new byte[0];
        this.showPlayedCards = false;
        this.selectedCard = 0;
        this.currentTurn = 0;
        this.chatMessages=new Vector();
        statusText="";
        sortByRank=false;
        cardSelected=false;
        this.isMyTurn =false;
        this.setTimer(-1, -1);
    }

    public void clearResources() {
        // Images and fonts are released only when the app version string contains "2.1". Clearing
        // initialized makes the next enterRoom reload them through loadImages; otherwise resources
        // stay loaded.
        if (this.table.app.version.indexOf("2.1") >= 0) {
            System.out.println("Tien len clear Res!");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            largeFont =null;
            smallFont=null;
            mediumFont =null;
            boldFont=null;
            readyImage=null;
            selectorImage=null;
            this.cardBackImage=null;
            this.frontCardImage=null;
            cardImages=null;
            this.roomStateIcons = null;
            this.roomStateImage = null;
            this.turnIcons = null;
            System.gc();
            initialized = false;
        }
    }

    /**
     * Reserves four seats and covers the whole canvas. The table context is kept for commands,
     * network access and menus.
     */
    public TienLenGame(String str, AppContext b1Game) {
        super(str, b1Game);
        System.out.println("Init Tienlen players!");
        this.players = new CardTable[4];
        this.setBounds(0, 0, GameContext.getInstance().handler.getWidth(),GameContext.getInstance().handler.getHeight());
        this.table=b1Game;
        // Initial spacing only; loadImages sets cardSpacing to 12.
        this.cardSpacing=15;
        this.offsetY = 7;
        this.selectedCard = 0;
        this.hoverCard = 0;
    }

    /**
     * On first entry the images are loaded and the hand state is reset. The command bar is rebuilt
     * from scratch: with roomReset set, the commands follow roomStatus 2, 1 or 4; otherwise ready
     * commands are added.
     */
    public void enterRoom() {
        this.account=LocalPlayer.current;
        if (!this.initialized) {
            this.loadImages();
            this.resetGame();
        }
        this.table.clearMenuItems();
        this.table.clearSelectCommand();
        this.table.clearBackCommand();
        GameContext.getInstance().gameId = 5;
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

        super.enterRoom();
        // The previous status callback is checked before this table registers itself on the next
        // line. Arriving from the table list refreshes the room list first.
        if (this.table.getStatusCallback().getName().equals("all.tablelist")) {
            this.table.roomListPanel.showRooms();
        }

        this.table.setStatusCallback(this);
    }

    /**
     * Clip size is read again on every paint, so the layout follows the current canvas. One body
     * is drawn: the result lines, the lobby view for status 4, the summary for status 9, or the
     * in-play board. The title, chat button, notices, bubbles and chat go on top of any of them,
     * and exceptions are printed rather than passed to the caller.
     */
    public void drawTable(Graphics g) {
        try {
            this.screenWidth = g.getClipWidth();
            this.screenHeight = g.getClipHeight();
            GameContext.drawBackground(g);

            if (this.resultShown) {
                g.getClipWidth();
                this.cardBackImage.getWidth();
                int height=this.cardBackImage.getHeight();
                // Result lines start one card height down and are 20 pixels apart.
                for (int i=0;i<this.chatMessages.size();i++) {
                    this.boldFont.drawText(g,this.chatMessages.elementAt(i).toString(), 2, height + i * 20, 20);
                }
            } else if (this.roomStatus == 4) {
                this.drawPlayers(g);
            } else if (this.roomStatus == 9) {
                this.drawEatenSummary(g);
            } else {
                // After the round ends, every hand is shown face up along with the status text.
                if (this.endShown) {
                    this.smallFont.drawText(g,statusText, g.getClipWidth() / 2, g.getClipHeight() / 2 + 10, 3);
                    this.drawTableCards(g);
                    this.drawPlayers(g, true);
                    this.drawMyHand(g);
                } else {
                    // During play the other hands are drawn face down with their counts.
                    // Spectators get no local hand and no selector.
                    this.drawPlayers(g,false);
                    if (!this.spectating) {
                        this.drawMyHand(g);
                        this.drawTurnMarker(g);
                    }

                    if(this.showPlayedCards)
                        this.drawTableCards(g);

                    // remaining turn time, capped at 20 seconds, shown as a percentage bar
                    long seconds = this.elapsedTime2 / 1000L;
                    // Example: 5000 ms elapsed gives 5 s, so 15 s are left and percent is 75; the
                    // filled part is 37 pixels inside the 52-pixel frame. After 20 s the fill is
                    // 0.
                    if (seconds > 20L) {
                        seconds = 20L;
                    }
                    long secondsLeft = 20L - seconds;
                    long percent = secondsLeft * 100L / 20L;
                    g.setColor(16749824);
                    int handSize;
                    int centerX;
                    int centerY;
                    // Each case places the bar beside the hand of seat timerType, measuring that
                    // hand much as the hand drawing does. A value outside 0 to 3 draws nothing.
                    switch(this.timerType) {
                    case 0:
                        handSize = (this.players[this.timerPlayerIndex].rankCount - 1) * this.offsetY + this.cardBackImage.getWidth();
                        // On screens of 240 pixels or less, the top bar sits half a card down
                        // instead of being offset by the title height.
                        centerY = this.cardBackImage.getHeight() / 2 + GameContext.titleHeight - 20;
                        if (this.screenHeight <= 240) {
                            centerY = this.cardBackImage.getHeight() / 2;
                        }
                        centerX = (g.getClipWidth() - handSize) / 2;
                        g.fillRect(centerX + handSize / 2 - 26, centerY, (int)percent / 2, 6);
                        g.drawRect(centerX + handSize / 2 - 26, centerY, 52, 6);
                        break;
                    case 1:
                        handSize = (this.players[this.timerPlayerIndex].rankCount - 1) * this.offsetY + this.cardBackImage.getHeight();
                        centerX = 2;
                        if (GameContext.ready) {
                            centerX = 8;
                        }
                        centerY = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight - 30;
                        g.fillRect(centerX, centerY + handSize / 2 - 17, (int)percent / 2, 6);
                        g.drawRect(centerX, centerY + handSize / 2 - 17, 52, 6);
                        break;
                    case 2:
                        handSize = (this.players[this.timerPlayerIndex].rankCount - 1) * this.offsetY + this.cardBackImage.getHeight();
                        if (GameContext.ready) {
                            centerX = g.getClipWidth() - 75;
                            centerY = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight - 30;
                        } else {
                            centerY = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight - 30;
                            centerX = g.getClipWidth() - 65;
                        }
                        g.fillRect(centerX, centerY + handSize / 2 - 17, (int)percent / 2, 6);
                        g.drawRect(centerX, centerY + handSize / 2 - 17, 52, 6);
                        break;
                    case 3:
                        handSize = (this.players[this.timerPlayerIndex].rankCount - 1) * this.cardSpacing + this.cardBackImage.getWidth();
                        centerX = (g.getClipWidth() - handSize) / 2;
                        if (GameContext.ready) {
                            if (this.spectating) {
                                centerY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() - 28;
                            } else {
                                centerY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() - 28;
                            }
                        } else if (this.spectating) {
                            centerY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2 - 80;
                        } else {
                            centerY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2 - 80;
                        }
                        if (this.spectating) {
                            g.fillRect(centerX + handSize / 2 - 26, centerY + 5, (int)percent / 2, 6);
                            g.drawRect(centerX + handSize / 2 - 26, centerY + 5, 52, 6);
                            break;
                        }
                        g.fillRect(centerX + handSize / 2 - 26, centerY + 5, (int)percent / 2, 6);
                        g.drawRect(centerX + handSize / 2 - 26, centerY + 5, 52, 6);
                        break;
                    default:
                        break;
                    }
                }

                // Draws the money overlay only while timerActive is set.
                this.drawResultScreen(g);
            }

            g.drawImage(GameContext.titleImage, 0, 0, 20);
            int titleX = g.getClipWidth() / 2;
            int titleY = GameContext.titleHeight / 2 - this.smallFont.getHeight() / 2;
            // The title shows the room and match numbers and the table's minimum bet, followed by
            // the shared currency suffix.
            GameContext.getInstance().handler.getLargeFont().drawText(g, "B\u00e0n: " + AppContext.roomMatchId + "-" + AppContext.matchNum + " [C\u01b0\u1ee3c: " + TextUtil.formatNumber(this.table.minBet) + GameContext.extraValue + "]", titleX, titleY, 17);
            this.drawChatButton(g);
            this.table.paintNotice(g);
            this.table.paintBubble(g);
            this.drawChat(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play (73), pass (74) and sort (101) are offered only in status 2 before the round end, and
     * never to spectators. A visible result list offers 56, which leaves it; an end board offers
     * 55, which opens the list. Chat is always present: as an item during play, and as a fixed
     * item otherwise.
     */
    public void addGameCommands() {
        if (!this.endShown && this.roomStatus == 2 && !this.spectating) {
            this.table.addOption("\u0110\u00e1nh", 73);
            this.table.addFixedItem("B\u1ecf qua", 74);
            this.table.addItem("X\u1ebfp b\u00e0i", 101);
        }

        if (this.resultShown) {
            this.table.addOption("Ti\u1ebfp t\u1ee5c", 56);
        } else if (this.endShown) {
            this.table.addOption("Ti\u1ebfp t\u1ee5c", 55);
        }

        if (this.roomStatus == 2 && !this.endShown && !this.spectating) {
            this.table.addItem("Chat", 6);
        } else {
            this.table.addFixedItem("Chat", 6);
        }
    }

    public final void setCode(String name, int code) {
        this.roomStatusExtra = code;
    }

    /**
     * Relies on every seat holding a HandState, as createPlayer ensures. index must lie within the
     * array.
     */
    public final HandState getPlayer4(int index) {
        return (HandState) this.players[index];
    }

    /**
     * Rebuilds the layout tables from the canvas size, returns to status 4 and clears both end
     * flags. playerCount and pendingCount are zeroed, so a caller that keeps the seated players
     * must restore the count afterwards, as command 56 does.
     */
    public void resetRoom() {
        System.out.println("Tien len reset");
        this.schemaIndex = 0;
        this.playerCount = 0;
        this.pendingCount = 0;

        this.spectating = false;
        this.screenWidth = GameContext.getInstance().canvas.getWidth();
        this.screenHeight = GameContext.getInstance().canvas.getHeight();
        // The four layout rows share one slot order: 0 bottom, 1 right, 2 top, 3 left.
        this.handOffsets = new int[][]{{14, 0}, {0, 13}, {14, 0}, {0, 13}};
        this.handPositions = new int[][]{{this.screenWidth / 2 - this.cardWidth / 2, this.screenHeight - 100}, {this.screenWidth - (this.cardWidth << 1) + 15, this.screenHeight / 2 - this.cardHeight / 2}, {this.screenWidth / 2 - this.cardWidth / 2, 43}, {20, this.screenHeight / 2 - this.cardHeight / 2}};
        // Screens taller than 240 pixels lift the bottom hand 20 pixels.
        if (this.screenHeight > 240) {
            this.handPositions[0][1] -= 20;
        }

        this.discardPositions = new int[][]{{this.screenWidth + 5, this.screenHeight / 2}, {this.screenWidth / 2, -10}, {-10, this.screenHeight / 2}};
        this.namePositions = new int[][]{{this.screenWidth / 2, this.screenHeight - 95}, {this.screenWidth - this.cardWidth - 15, this.screenHeight / 2 - this.cardHeight / 2}, {this.screenWidth / 2, 47}, {25, this.screenHeight / 2 - this.cardHeight / 2}};
        // Screens of 240 pixels or less use their own set of name positions.
        if (this.screenHeight <= 240) {
            this.namePositions = new int[][]{{this.screenWidth / 2, this.screenHeight - 65 - 10}, {this.screenWidth - this.cardWidth - 20, this.screenHeight / 2 - this.cardHeight / 2}, {this.screenWidth / 2, 43}, {30, this.screenHeight / 2 - this.cardHeight / 2}};
        }

        this.resultPositions = new int[][]{{this.screenWidth / 2, this.screenHeight - this.cardHeight - 25}, {this.screenWidth - this.cardWidth - 7, this.screenHeight / 2 - this.cardHeight / 2}, {this.screenWidth / 2, 25}, {5, this.screenHeight / 2 - this.cardHeight / 2}};
        int[][] iHandPositions = new int[][]{{this.handPositions[0][0], this.handPositions[0][1] - 10}, {this.handPositions[1][0] - 15, this.handPositions[1][1]}, {this.handPositions[2][0], this.handPositions[2][1] - 15}, {this.handPositions[3][0] - 15, this.handPositions[3][1]}};
        this.roomStatus=4;
        this.endShown = false;
        this.resultShown = false;
        this.resetGame();
    }

    /**
     * Commands 1101 to 1104 send a leave request for the player at index command - 1100 and remove
     * that player. Commands 1200 to 1204 refresh info for a seated index. Of the gameplay codes,
     * only 55 and 56 fall through to enterRoom, which rebuilds the command bar; every other code
     * returns first.
     */
    public void processMessage(int command) {
        if (command > 1100 && command < 1105) {
            Packet packet = MessageFactory.buildMatchLeave(this.players[command - 1100].owner.id, AppContext.matchId);
            this.table.app.network.send(packet);
            this.removeUser(this.players[command - 1100].owner.id);
        }

        if (command >= 1200 && command < 1205 && command - 1200 < this.playerCount) {
            this.table.refreshUserInfo(this.players[command - 1200].owner, false);
        }

        Vector cards;
        int index;
        switch(command) {
        case 55:
            this.resultShown = true;
            break;
        case 56:
            LocalPlayer.current.ready = false;
            this.roomStatus=4;
            this.sendingCard = false;
            this.endShown = false;
            this.resultShown = false;
            // If the local seat's enabled flag is set and the player is not spectating, the room
            // list opens and the table is not rebuilt.
            if (this.players[0].enabled && !this.spectating) {
                this.table.roomListPanel.open();
                return;
            }

            // Turns the seat order back to the owner saved by prepareTurn, then keeps only players
            // whose enabled flag is false; setPlayerOut sets that flag. Example: four players with
            // index 2 flagged leave three, packed into indexes 0 to 2.
            this.rotateToUser(this.lastOwnerId);
            cards = new Vector();

            for(index = 0; index < this.playerCount; ++index) {
                if (!this.players[index].enabled) {
                    cards.addElement(this.players[index]);
                }
            }

            this.playerCount = cards.size();
            // A fresh four-seat array receives the kept players. Each of them is ticked, and the
            // users queued in pendingUsers are then added and the queue emptied.
            this.players = new HandState[4];

            for(index = 0; index < this.playerCount; ++index) {
                this.players[index] = (HandState)cards.elementAt(index);
            }

            for(index = 0; index < this.playerCount; ++index) {
                this.getPlayer4(index).tick();
            }

            for(index = 0; index < this.pendingCount; ++index) {
                this.addUser(this.pendingUsers[index]);
            }

            this.pendingCount = 0;
            // resetRoom zeroes playerCount, so the packed count is saved here and put back
            // afterwards.
            int savedCount=this.playerCount;
            this.resetRoom();
            this.playerCount=savedCount;
            if (this.roomReset) {
                this.startNextGame = true;
            }
            break;
        case 73:
            // Selected cards are gathered in hand order. Nothing is sent when no card is selected
            // or when it is not the local player's turn; after a send the wait dialog shows.
            int iSelectedCardCount = 0;
            for (int i = 0; i < this.players[0].flags.length; i++) {
                if (this.players[0].flags[i]) {
                    iSelectedCardCount++;
                }
            }

            byte[] selectedCards = new byte[iSelectedCardCount];
            if (selectedCards.length > 0) {
                int iCountCard = 0;
                for (int i = 0; i < this.players[0].flags.length; i++) {
                    if (this.players[0].flags[i]) {
                        selectedCards[iCountCard] = this.players[0].cards[i];
                        System.out.println(" focusCard " + (selectedCards[iCountCard]));
                        iCountCard++;
                    }
                }
            }

            if (this.isMyTurn) {
                if (selectedCards.length == 0) {
                    return;
                }
                this.getPlayer4(0).sendPlay(selectedCards, LocalPlayer.current.id, false);
                this.table.showPleaseWait();
                return;
            }
            return;
        case 74:
            // A pass sends a null card list with the pass flag and clears the turn flag locally.
            // With freeLead set, only a message is shown.
            if (this.isMyTurn) {
                if (this.freeLead) {
                    this.showMessage("B\u1ea1n \u0111\u01b0\u1ee3c \u0111\u00e1nh v\u00f2ng m\u1edbi!");
                    return;
                }
                this.cardSelected=false;
                this.getPlayer4(0).sendPlay((byte[])null, LocalPlayer.current.id, true);
                this.isMyTurn = false;
                return;
            }
            return;
        case 101:
            // The new order replaces the hand array, so the selection flags are cleared and the
            // selector returns to the first card.
            sortByRank = !sortByRank;
            if (sortByRank) {
                this.getPlayer4(0).cards=findCombinations(getPlayer4(0).cards);
            } else if (GameContext.getGameType() != 8) {
                this.getPlayer4(0).cards = sortByRank(this.getPlayer4(0).cards);
            } else {
                this.getPlayer4(0).cards = sortBySuit(this.getPlayer4(0).cards);
            }
            this.getPlayer4(0).resetCardStatus();
            this.selectedCard = 0;
            return;
        default:
            return;
        }

        this.enterRoom();
    }

    /**
     * Exchange sort in place, by suit and then by rank, returning the same array, or null for
     * null. Every pair is compared, so the cost grows with the square of the hand size.
     */
    final byte[] sortBySuit(byte[] cards) {
        if (cards == null) {
            return null;
        }

        int i;
        int j;
        byte temp;

        for (i = 0; i < cards.length - 1; i++) {
            for (j = i + 1; j < cards.length; j++) {
                // The first half of the test reduces to suit i being greater than suit j.
                if ((cardSuit(cards[i]) >= cardSuit(cards[j]) && (cardSuit(cards[i]) != cardSuit(cards[j])))
                        || (cardSuit(cards[i]) == cardSuit(cards[j]) && cardRank(cards[i]) > cardRank(cards[j]))) {
                    temp = cards[j];
                    cards[j] = cards[i];
                    cards[i] = temp;
                }
            }
        }

        return cards;
    }

    /**
     * Same exchange sort, keyed on rank first and suit second. Example: cards 3, 2 and 16 have
     * (rank, suit) (0,2), (12,2) and (0,1). The pass from index 0 swaps 3 and 16, and the pass
     * from index 1 swaps 2 and 3, giving 16, 3, 2.
     */
    public final byte[] sortByRank(byte[] cards) {
        if (cards == null) {
            return null;
        }

        int i;
        int j;
        byte temp;

        for (i = 0; i < cards.length - 1; i++) {
            for (j = i + 1; j < cards.length; j++) {
                if ((cardRank(cards[i]) >= cardRank(cards[j]) && (cardRank(cards[i]) != cardRank(cards[j])))
                        || (cardRank(cards[i]) == cardRank(cards[j]) && cardSuit(cards[i]) > cardSuit(cards[j]))) {
                    temp = cards[j];
                    cards[j] = cards[i];
                    cards[i] = temp;
                }
            }
        }

        return cards;
    }

    /**
     * Reorders a hand so combinations come out grouped. It first sorts the input array in place,
     * then marks used cards with -1 and builds the result from a Vector of decimal strings; the
     * returned array has the input's length. Rank-12 cards are kept out of counts, so they never
     * join the groups found from counts. A -1 marker gives rank -4, which matches no count index.
     */
    private byte[] findCombinations(byte[] cards) {
        sortByRank(cards);

        if(GameContext.getGameType() != 8)
        {
            int length=cards.length;
            Vector list = new Vector(length);

            // counts[r] holds the number of cards of rank r, for r from 0 to 11.
            int[] counts = new int[12];
            for(int i=0;i<12;i++){
                counts[i]=0;
            }
            for (int i=0;i<length;i++){
                if(this.cardRank(cards[i]) != 12)
                    counts[this.cardRank(cards[i])]++;
            }
            // First pass: four consecutive ranks with at least two cards each. For each rank, the
            // first matching card and its sorted neighbour form the pair, since equal ranks sit
            // side by side after sortByRank.
            for(int i=0;i<(counts.length-3);i++){
                if(counts[i]>=2 && counts[i+1]>=2 && counts[i+2]>=2 && counts[i+3]>=2){
                    for(int k=0;k<4;k++){
                        counts[i+k] -= 2;
                    }
                    for(int loop =0;loop<4;loop++){
                        for(int k=0;k<(length-1);k++){
                            if(cardRank(cards[k])==(i+loop)){
                                list.addElement(""+cards[k]);
                                list.addElement(""+cards[k+1]);
                                cards[k] = -1;
                                cards[k+1] = -1;
                                break;
                            }
                        }
                    }
                }
            }
            // After sorting, four cards of one rank sit in four consecutive slots, so they are
            // taken from the first match onward.
            for(int i=0;i<counts.length;i++){
                if(counts[i]==4){
                    counts[i]=0;
                    for(int k=0;k<length;k++){
                        if(cardRank(cards[k])==i){
                            for(int m=0;m<4;m++){
                                list.addElement(""+cards[m+k]);
                                cards[m+k]= -1;
                            }
                            break;
                        }
                    }
                }
            }
            // Three consecutive ranks with a pair each, taken the same way as in the first pass.
            for(int i=0;i<(counts.length-2);i++){
                if(counts[i]>=2 && counts[i+1]>=2 && counts[i+2]>=2){
                    for(int k=0;k<3;k++){
                        counts[i+k] -= 2;
                    }
                    for(int loop =0;loop<3;loop++){
                        for(int k=0;k<(length-1);k++){
                            if(cardRank(cards[k])==(i+loop)){
                                list.addElement(""+cards[k]);
                                list.addElement(""+cards[k+1]);
                                cards[k] = -1;
                                cards[k+1] = -1;
                                break;
                            }
                        }
                    }
                }
            }
            // Runs: from each rank, counter counts the consecutive ranks that still have cards,
            // and a run of three or more takes one card per rank. Example: counts starting 1, 1,
            // 1, 0 give counter 3 at i = 0, and one card each of ranks 0, 1 and 2 is taken.
            for (int i=0;i<(counts.length-2);i++){
                int counter =1;
                int k =i;
                while(k<(counts.length-1) && counts[k]>0 && counts[k+1]>0){
                    k++;
                    counter++;
                }
                if(counter>=3){
                    for(int x=0;x<counter;x++){
                        counts[i+x]--;
                    }
                    for(int x=0;x<counter;x++){
                        for(int j=0;j<length;j++){
                            if(cardRank(cards[j])==(i+x)){
                                list.addElement(""+cards[j]);
                                cards[j]=-1;
                                break;
                            }
                        }
                    }
                }
            }
            // Cards that joined no group follow in their sorted order.
            for(int i=0;i<length;i++){
                if(cards[i]!=-1){
                    list.addElement(""+cards[i]);
                }
            }

            byte[] newArray = new byte[length];
            for(int i=0;i<list.size();i++){
                newArray[i] = Byte.parseByte(list.elementAt(i).toString());
            }
            return newArray;
        }
        else{
            // Game type 8 groups by equal rank instead of runs. The ungrouped cards come first,
            // sorted by suit, and the groups follow.
            int length=cards.length;
            Vector list = new Vector(length);

            int[] counts = new int[12];
            for(int i=0;i<12;i++){
                counts[i]=0;
            }
            for (int i=0;i<length;i++){
                if(this.cardRank(cards[i]) != 12)
                    counts[this.cardRank(cards[i])]++;
            }
            for(int i=0;i<counts.length;i++){
                // A rank with exactly two cards is grouped only when the first card's suit is 1 or
                // 3 and the second's is one higher. counts is cleared either way, so the rank is
                // not visited again.
                if(counts[i]==2){
                    counts[i]=0;
                    for(int k=0;k<length;k++){
                        if(cardRank(cards[k])==i){
                            if(((cardSuit(cards[k])==1 && cardSuit(cards[k])==cardSuit(cards[k+1])-1)
                                    |cardSuit(cards[k])==3) && cardSuit(cards[k])==cardSuit(cards[k+1])-1){
                                for(int m=0;m<2;m++){
                                    list.addElement(""+cards[m+k]);
                                    cards[m+k]= -1;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            for(int i=0;i<counts.length;i++){
                if(counts[i]==3){
                    counts[i]=0;
                    for(int k=0;k<length;k++){
                        if(cardRank(cards[k])==i){
                            for(int m=0;m<3;m++){
                                list.addElement(""+cards[m+k]);
                                cards[m+k]= -1;
                            }
                            break;
                        }
                    }
                }
            }
            for(int i=0;i<counts.length;i++){
                if(counts[i]==4){
                    counts[i]=0;
                    for(int k=0;k<length;k++){
                        if(cardRank(cards[k])==i){
                            for(int m=0;m<4;m++){
                                list.addElement(""+cards[m+k]);
                                cards[m+k]= -1;
                            }
                            break;
                        }
                    }
                }
            }
            // Rank-12 cards are appended after the groups.
            for(int i=0;i<length;i++){
                if(cards[i]!=-1 && cardRank(cards[i])==12){
                    list.addElement(""+cards[i]);
                    cards[i]=-1;
                }
            }

            Vector restCards = new Vector();
            restCards.removeAllElements();
            for(int i=0;i<length;i++){
                if(cards[i]!=-1){
                    restCards.addElement(""+cards[i]);
                }
            }
            byte[] restOfCards = new byte[restCards.size()];
            for(int i=0;i<restCards.size();i++){
                restOfCards[i]=Byte.parseByte(restCards.elementAt(i).toString());
            }
            // The remainder is sorted by suit before the groups are appended behind it.
            sortBySuit(restOfCards);
            restCards.removeAllElements();
            for(int i=0;i<restOfCards.length;i++){
                restCards.addElement(""+restOfCards[i]);
            }
            for(int i=0;i<list.size();i++){
                restCards.addElement(list.elementAt(i));
            }
            byte[] newArray = new byte[length];
            for(int i=0;i<restCards.size();i++){
                newArray[i] = Byte.parseByte(restCards.elementAt(i).toString());
            }
            return newArray;
        }
    }

    /**
     * Cards are numbered from 1 in blocks of 13. Block 0 gives suit 2, block 1 suit 1, block 2
     * suit 3 and block 3 suit 4; values from 53 upward give -1. Example: card 16 is in block 1, so
     * its suit is 1.
     */
    public int cardSuit(int paramInt)
    {
        int i = (paramInt - 1) / 13;
        switch (i)
        {
        case 0:
            return 2;
        case 1:
            return 1;
        case 2:
            return 3;
        case 3:
            return 4;
        }
        return -1;
    }

    /**
     * The position within a block of 13 sets the rank: position 0 becomes 11, position 1 becomes
     * 12, and positions 2 to 12 become 0 to 10, so rank 12 is the highest. Examples: card 3 is
     * rank 0, card 14 is rank 11 and card 2 is rank 12.
     */
    public int cardRank(int paramInt)
    {
        int i = (paramInt - 1) % 13;
        switch (i)
        {
        case 0:
            return 11;
        case 1:
            return 12;
        default:
            return i - 2;
        }
    }

    /**
     * While the overlay runs, money text is drawn over the loser's and winner's seats, and over
     * the third seat when one was given. blinkFrame grows by one per update, lifting the text a
     * pixel each time. When the third seat equals the winner's seat, the loser shows the loss
     * minus the gain and no third line is drawn.
     */
    private void drawResultScreen(Graphics g)
    {
        if (this.timerActive)
        {
            if (this.timerPlayers[2] == this.timerPlayers[1])
            {
                String lostText = "- " + TextUtil.formatNumber(this.pointsLost - this.pointsGained) + GameContext.extraValue;
                String wonText = "+ " + TextUtil.formatNumber(this.pointsLost) + GameContext.extraValue;
                int[] loserPos = this.getTimerPosition(this.timerPlayers[0]);
                int[] winnerPos = this.getTimerPosition(this.timerPlayers[1]);
                this.mediumFont.drawText(g, lostText, loserPos[0], loserPos[1] - this.blinkFrame, 20);
                this.mediumFont.drawText(g, wonText, winnerPos[0], winnerPos[1] - this.blinkFrame, 20);
                return;
            }

            String lostText = "- " + TextUtil.formatNumber(this.pointsLost) + GameContext.extraValue;
            String wonText = "+ " + TextUtil.formatNumber(this.pointsLost) + GameContext.extraValue;
            int[] loserPos = this.getTimerPosition(this.timerPlayers[0]);
            int[] winnerPos = this.getTimerPosition(this.timerPlayers[1]);
            this.mediumFont.drawText(g, lostText, loserPos[0], loserPos[1] - this.blinkFrame, 20);
            this.mediumFont.drawText(g, wonText, winnerPos[0], winnerPos[1] - this.blinkFrame, 20);

            if (this.timerPlayers[2] >= 0)
            {
                int[] thirdPos = this.getTimerPosition(this.timerPlayers[2]);
                String gainedText = "+ " + TextUtil.formatNumber(this.pointsGained) + GameContext.extraValue;
                this.mediumFont.drawText(g, gainedText, thirdPos[0], thirdPos[1] - this.blinkFrame, 20);
            }
        }
    }

    /**
     * Anchor for overlay text per seat: 0 top centre below the top hand, 1 left edge, 2 right
     * edge, 3 bottom centre. Any other seat returns null.
     */
    private int[] getTimerPosition(int seat) {
        switch(seat)
        {
        case 0:
            return new int[]{GameContext.getInstance().handler.getWidth() / 2, GameContext.titleHeight + this.cardBackImage.getHeight() + 2};
        case 1:
            return new int[] { this.cardBackImage.getWidth(), GameContext.getInstance().handler.getHeight() / 2 };
        case 2:
            return new int[] { GameContext.getInstance().handler.getWidth() - this.cardBackImage.getWidth() - 30, GameContext.getInstance().handler.getHeight() / 2 };
        case 3:
            return new int[] { GameContext.getInstance().handler.getWidth() / 2, GameContext.getInstance().handler.getHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() };
        }
        return null;
    }

    /**
     * For each seated player it draws the name, the avatar, a red cross when finished, and a
     * circled card count for the other players during play. It then draws the hand through
     * drawPlayerCards and the player's last money message under the avatar.
     */
    private void drawPlayers(Graphics g, boolean faceUp)
    {
        for(int i = 0; i < this.playerCount; ++i)
        {
            int v=getSeatIndex(i);
            // seat index to name-position slot
            if (v == 3) {
                v = 0;
            } else if (v == 0) {
                v = 2;
            } else if (v == 1) {
                v = 3;
            } else if (v == 2) {
                v = 1;
            }
            int nameX = this.namePositions[v][0];
            int nameY;
            if(GameContext.ready)
            {
                nameY = this.namePositions[v][1] + 3;
            }
            else
            {
                nameY = this.namePositions[v][1];
            }
            PlayerInfo info = this.players[i].owner;
            this.largeFont.drawText(g, info.name, nameX, nameY, 33);
            Image avatar;
            try
            {
                // If the avatar lookup fails, the first built-in avatar is used.
                avatar = GameContext.getAvatar(this.players[i].owner.avatarId);
            }
            catch (Exception e)
            {
                avatar = GameContext.avatarImages[0];
            }

            g.drawImage(avatar, nameX, nameY, 17);
            if(this.players[i].finished)
            {
                g.setColor(16711680);
                g.drawLine(nameX - 10, nameY+5,nameX+10,nameY+25);
                g.drawLine(nameX - 10, nameY+25,nameX+10, nameY+5);
            }
            // No count badge in the lobby, after the round ends, for empty hands, or for the local
            // player unless spectating.
            if (this.roomStatus != 4 && !this.endShown && this.players[i].rankCount > 0 && (i != 0 || this.spectating))
            {
                g.setColor(16749824);
                g.drawArc(nameX + 15, nameY + avatar.getHeight() - 22 - 2, 20, 20, 0, 360);
                this.mediumFont.drawText(g, this.players[i].rankCount + "", nameX + 25, nameY + avatar.getHeight() - 22, 17);
            }

            this.drawPlayerCards(g, this.players[i],getSeatIndex(i), faceUp);
            GameContext.getInstance().handler.getSmallFont().drawText(g, this.players[i].message + "", nameX, nameY + avatar.getHeight(), 17);
        }
    }

    /**
     * Draws another player's hand: seat 0 along the top, seat 1 at the left edge, seat 2 at the
     * right edge; seat 3 and other values draw nothing here. Face-down hands draw no cards and are
     * only measured with step offsetY to place the turn icon. Face-up hands draw each card with
     * step cardSpacing. A maxTurns of 1 to 5 adds the matching icon at the hand's centre.
     */
    private void drawPlayerCards(Graphics g, CardTable player, int seat, boolean faceUp) {
        int handSize;
        int handTop;
        int handLeft;
        switch(seat) {
        case 0:
            int top;
            if (!faceUp) {
                handSize = (player.rankCount - 1) * this.offsetY + this.cardBackImage.getWidth();
                top = GameContext.titleHeight;
                handLeft = (g.getClipWidth() - handSize) / 2;
            } else {
                handSize = (player.rankCount - 1) * this.cardSpacing + this.cardBackImage.getWidth();
                top = GameContext.titleHeight;
                handLeft = (g.getClipWidth() - handSize) / 2;
                if (!this.resultShown) {
                    for(int i = 0; i < player.rankCount; ++i) {
                        this.drawCard(g, handLeft + i * this.cardSpacing, top, player.cards[i]);
                    }
                }
            }

            if (!this.resultShown && player.maxTurns > 0) {
                g.drawImage(this.turnIcons[player.maxTurns - 1], handLeft + handSize / 2, top + this.cardBackImage.getHeight()/2, 17);
                return;
            }
            break;
        case 1:
            if (!faceUp) {
                handSize = (player.rankCount - 1) * this.offsetY + this.cardBackImage.getHeight();
                handTop = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight;
            } else {
                handSize = (player.rankCount - 1) * this.cardSpacing + this.cardBackImage.getHeight();
                handTop = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight;
                if (!this.resultShown) {
                    for(int i = 0; i < player.rankCount; ++i) {
                        this.drawCard(g, 2, handTop + i * this.cardSpacing, player.cards[i]);
                    }
                }
            }

            if (!this.resultShown && player.maxTurns > 0) {
                g.drawImage(this.turnIcons[player.maxTurns -1], -2, handTop + handSize / 2 - 20, 20);
                return;
            }
            break;
        case 2:
            if (!faceUp) {
                handSize = (player.rankCount - 1) * this.offsetY + this.cardBackImage.getHeight();
                handLeft = g.getClipWidth() - this.cardBackImage.getWidth();
                handTop = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight;
            } else {
                handSize = (player.rankCount - 1) * this.cardSpacing + this.cardBackImage.getHeight();
                handLeft = g.getClipWidth() - this.cardBackImage.getWidth();
                handTop = (g.getClipHeight() - 2 * GameContext.titleHeight - handSize) / 2 + GameContext.titleHeight;
                if (!this.resultShown) {
                    for(int i = 0; i < player.rankCount; ++i) {
                        this.drawCard(g, handLeft, handTop + i * this.cardSpacing, player.cards[i]);
                    }
                }
            }

            if (!this.resultShown && player.maxTurns > 0) {
                g.drawImage(this.turnIcons[player.maxTurns - 1], g.getClipWidth() + 2, handTop + handSize / 2 - 20, 24);
                return;
            }
            break;
        default:
            return;
        }
    }

    public final void updateHandHighlight() {
    }

    public final void clearDeckCards() {
    }

    /**
     * Spreads the local hand across the clip width with step cardSpacing3, capped at card width
     * minus 3. Example: width 240, card width 20 and 13 cards give 220 / 12 = 18, capped to 17;
     * the hand is then 12 * 17 + 20 = 224 wide and x = 8. handX, handY and handWidth are stored
     * for the pointer hit test, with handY 15 pixels higher to cover raised cards.
     */
    public final void drawMyHand(Graphics graphics) {
        if (players[0].rankCount > 1) {
            cardSpacing3 = (graphics.getClipWidth() - cardBackImage.getWidth()) / (players[0].rankCount - 1);
            if(cardSpacing3 >cardBackImage.getWidth()-3)
                cardSpacing3=cardBackImage.getWidth()-3;
        } else {
            cardSpacing3 = cardBackImage.getWidth()-3;
        }
        int handSize = (players[0].rankCount - 1) * cardSpacing3 + cardBackImage.getWidth();
        int x = (graphics.getClipWidth() - handSize) / 2;
        int y =  graphics.getClipHeight() - 10 - GameContext.titleHeight-cardBackImage.getHeight() / 2;
        handWidth = handSize;
        handX = x;
        handY = y-15;

        if (!this.resultShown) {
            drawCardRow(graphics, x, y, cardSpacing3, players[0].cards, players[0].rankCount, false);
        }

        // The turn icon uses index maxTurns - 1, drawn below the hand's centre.
        if (!this.resultShown && players[0].maxTurns > 0) {
            graphics.drawImage(turnIcons[players[0].maxTurns - 1], x + handSize / 2, graphics.getClipHeight() - GameContext.titleHeight-cardBackImage.getHeight() / 2 , 17);
        }
    }

    /**
     * The table row is centred in the band that starts one card width from each edge. Example:
     * width 240 and card width 20 give a 200-pixel band; five cards at step 12 span 68, so x = 66
     * + 20 = 86. A row wider than the band shifts left by half its overflow.
     */
    private void drawTableCards(Graphics g) {
        if (this.resultShown) {
            return;
        }

        int kltrong=(g.getClipWidth() - 2 * this.cardBackImage.getWidth());
        int rowWidth = (this.displayedCards.length - 1) * this.cardSpacing + this.cardBackImage.getWidth();
        int width = this.cardBackImage.getWidth();
        int x;
        if (rowWidth < kltrong) {
            x = (kltrong - rowWidth) / 2 + this.cardBackImage.getWidth();
        } else {
            x = width - (rowWidth - kltrong) / 2;
        }

        int y = g.getClipHeight() / 2 - this.cardBackImage.getHeight() / 2;
        drawCardRow(g, x, y - 13, this.cardSpacing, this.pendingCards, this.pendingCards.length,true);
        // During animation type 10, the row is drawn where animatedX and animatedY put it, given
        // its offset from the animation start point.
        if (this.animTimer > 0L && this.animType == 10) {
            int dx = x - this.animStartX;
            int dy = y - this.animStartY;
            drawCardRow(g, this.animatedX(dx), this.animatedY(dy), this.cardSpacing, this.displayedCards, this.displayedCards.length,true);
        } else {
            drawCardRow(g, x, y, this.cardSpacing, this.displayedCards, this.displayedCards.length,true);
        }
    }

    /**
     * Raised variant, drawn 15 pixels above y to match the selection lift.
     */
    public final void drawCardAt(Graphics g, int x, int y, int card) {
        this.drawCard(g, x, y - 15, card);
    }

    /**
     * With flat false, each flagged card is raised. flags is read by position, so this form only
     * suits players[0]'s hand. Once endShown is set, no card is raised.
     */
    private void drawCardRow(Graphics g, int x, int y, int spacing, byte[] cards, int count,boolean flat) {
        for(int i = 0; i < count; ++i) {
            if (flat || this.endShown || !this.players[0].flags[i]) {
                this.drawCard(g, x + i * spacing, y, cards[i]);
            } else {
                this.drawCardAt(g, x + i * spacing, y, cards[i]);
            }
        }
    }

    /**
     * Card value v uses image v - 1. Any failure, such as a value outside 1 to 52 or images
     * released by clearResources, just skips the card.
     */
    public final void drawCard(Graphics g, int x, int y, int card)
    {
        try {
            g.drawImage(this.cardImages[card-1],x , y, 20);
        } catch (Exception e) {
        }
    }

    /**
     * Records the seats of the loser (beFight) and the winner (fighter), plus the third player
     * when preBeFight is positive, and stores both amounts. The overlay then shows for 5000 ms,
     * counted down in updateTimers. When preBeFight is not positive, the third seat keeps its
     * earlier value.
     */
    public final void startTimer(long beFight, long fighter, long money, long preBeFight, long oldMoney)
    {
        if (preBeFight > 0L)
        {
            this.timerPlayers[2] = this.getSeatIndex(this.indexOfUser(preBeFight));
        }

        this.timerPlayers[0] = this.getSeatIndex(this.indexOfUser(beFight));
        this.timerPlayers[1] = this.getSeatIndex(this.indexOfUser(fighter));
        this.pointsLost=money;
        this.pointsGained=oldMoney;
        this.timerActive = true;
        this.blinkFrame=0;
        this.eatPromptTimer=5000L;
    }

    /**
     * playerId must be seated, because indexOfUser's result is used directly as an index.
     */
    public final void setCardCount(long playerId, int count) {
        int i = this.indexOfUser(playerId);
        this.players[i].rankCount = count;
    }

    /**
     * Marking a player out also sets enabled, which makes command 56 drop that player from the
     * next game's seats.
     */
    public final void setPlayerOut(long playerId, boolean out) {
        int index = this.indexOfUser(playerId);
        this.players[index].finished = out;
        if (out)
        {
            this.players[index].enabled = true;
        }
    }

    /**
     * Passes the card string to the local player's HandState.
     */
    public void receiveCards(String cards) {
        System.out.println("receiveCards : " + cards);
        this.getPlayer4(this.indexOfUser(LocalPlayer.current.id)).setHand(cards);
    }

    /**
     * A drag step counts only once it moves at least cardSpacing3 on one axis, and the larger axis
     * picks the key: right is -4 (next card), left -3 (previous), down -2 (clear), up -1 (toggle).
     * Example: with a step of 17, a move of (20, 5) acts as -4. The reference point moves only
     * when a step acts.
     */
    public boolean onPointerDragged(int x, int y) {
        int dx = x - this.lastPointerX;
        int dy = y - this.lastPointerY;
        if (Math.abs(dx) < cardSpacing3 && Math.abs(dy) < cardSpacing3) {
            return false;
        }
        this.lastPointerX = x;
        this.lastPointerY = y;
        if (Math.abs(dy) <= Math.abs(dx)) {
            if (dx > 0) {
                handleKeyPress(-4);
            } else {
                handleKeyPress(-3);
            }
        } else if (dy > 0) {
            handleKeyPress(-2);
        } else {
            handleKeyPress(-1);
        }

        return false;
    }

    /**
     * A press inside the hand selects the card under x, clamped to the last card because the last
     * card is a full card wide. Example: handX 8, step 17 and x 230 give 13, clamped to 12 for a
     * 13-card hand.
     */
    public boolean onPointerPressed(int x, int y)
    {
        System.out.println("Tienlen: X:" + x + "; Y:" + y);

        if (isInsideHand(x, y)) {
            int index=(x-handX)/cardSpacing3;
            if(index>players[0].rankCount-1)
                index=players[0].rankCount-1;
            selectedCard=index;
        }

        this.lastPointerX = x;
        this.lastPointerY = y;
        return false;
    }

    /**
     * Releasing inside the hand toggles the selected card unless the chat panel is showing.
     */
    public boolean onPointerReleased(int xProperty, int yProperty)
    {
        if (!this.table.chatPanel4.isShowing() && isInsideHand(xProperty, yProperty)) {
            this.handleKeyPress(-1);
        }
        return false;
    }

    /**
     * Draws the pointer above the selected card unless the hand is empty or maxTurns is 5. While
     * the card is raised, the pointer is drawn 15 pixels higher.
     */
    public final void drawTurnMarker(Graphics graphics)
    {
        if (players[0].rankCount > 0 && players[0].maxTurns != 5)
        {
            if(!this.cardSelected)
                graphics.drawImage(selectorImage, graphics.getClipWidth() / 2 - ((players[0].rankCount - 1) * cardSpacing3 + cardBackImage.getWidth()) / 2 + cardSpacing3 * selectedCard + 10, graphics.getClipHeight() - GameContext.titleHeight-cardBackImage.getHeight() / 2-10, 33);
            else
                graphics.drawImage(selectorImage, graphics.getClipWidth() / 2 - ((players[0].rankCount - 1) * cardSpacing3 + cardBackImage.getWidth()) / 2 + cardSpacing * selectedCard + 10, graphics.getClipHeight() - GameContext.titleHeight-cardBackImage.getHeight() / 2-25, 33);
        }
    }

    /**
     * Clears open dialogs, posts a reload command carrying the text and starts a delayed refresh
     * thread.
     */
    public final void showMessage(String message) {
        this.table.clearDialogs();
        this.table.post(new TableReloadCommand(this, 1, this.table, message));
        new DelayedRefreshThread(this).start();
    }

    /**
     * Saves the owner at index 0 before rotating the local player to index 0; command 56 later
     * rotates back to that owner. With two players discard entry 0 takes entry 1's position, and
     * with three players entry 1 takes entry 2's. Then sets status 2.
     */
    public void prepareTurn()
    {
        System.out.println("Tienlen : Prepare start the game : " + this.playerCount);
        this.lastOwnerId= this.players[0].owner.id;
        this.rotateToUser(LocalPlayer.current.id);
        if (this.playerCount == 2)
        {
            this.discardPositions[0] = this.discardPositions[1];
        }

        if (this.playerCount == 3)
        {
            this.discardPositions[1] = this.discardPositions[2];
        }

        this.roomStatus=2;
    }

    /**
     * Order matters: prepareTurn rotates the seats and sets status 2 before enterRoom builds the
     * play commands, and enterRoom runs again once the first-player flags are set. The turn bar
     * starts at the first player's seat. Exceptions are printed, not rethrown.
     */
    public void startGame(long firstId)
    {
        try
        {
            this.endShown = false;
            System.out.println("Start Game : " + firstId);
            System.out.println("numUser : " + this.playerCount);
            this.prepareTurn();
            this.enterRoom();
            int i;
            for(i = 0; i < this.playerCount; ++i) {
                this.getPlayer4(i).tick();
                this.getPlayer4(i).owner.inPlay = false;
            }

            this.turnTimer = 0L;

            // The first player may lead freely.
            if (LocalPlayer.current.id == firstId) {
                this.isMyTurn = true;
                this.freeLead = true;
                this.showMessage("B\u1ea1n \u0111\u01b0\u1ee3c \u0111\u00e1nh tr\u01b0\u1edbc!!!");
            }

            this.enterRoom();
            i = this.indexOfUser(firstId);
            this.setTimer(this.getSeatIndex(i), i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPlayed(long playerId, String cards,long winnerId,long money, String message, long perfectType)
    {
        System.out.println("winnerId"+playerId+" cards"+cards);
        // message must contain "Mi": the text before it gets the currency suffix, and the text
        // after it follows. Example: "100Mi won" becomes "100" + extraValue + " won". A message
        // without it makes substring throw.
        String moneyText = message.substring(0, message.indexOf("Mi"));
        String rest = message.substring(message.indexOf("Mi")+2, message.length());
        moneyText = moneyText+GameContext.extraValue;
        message = moneyText+rest;

        // When the player who played is also the winner and perfectType is 0, the hand is left
        // alone, except that a spectator sees a non-local winner's count set to 0. Otherwise the
        // revealed cards replace the hand.
        if (playerId == winnerId && perfectType == 0L)
        {
            if (winnerId != LocalPlayer.current.id && this.spectating) {
                System.out.println("why always me!!!");
                this.getPlayer4(this.indexOfUser(playerId)).rankCount = 0;
            }
        } else {
            this.getPlayer4(this.indexOfUser(playerId)).setHand(cards);
        }

        HandState hand = this.getPlayer4(this.indexOfUser(playerId));
        // Positive amounts get an explicit plus sign; other amounts are shown as formatted.
        if (money > 0L)
        {
            hand.message = "+" + TextUtil.formatNumber(money) + GameContext.extraValue;
        }
        else
        {
            hand.message = "" + TextUtil.formatNumber(money) + GameContext.extraValue;
        }

        // The full line is queued for the result list, and every player's inPlay flag is cleared.
        this.chatMessages.addElement(message);
        for(int i = 0; i < this.playerCount; ++i)
        {
            this.players[i].owner.inPlay = false;
        }
    }

    public void showEndResult()
    {
        // endShown is set before enterRoom, so the rebuilt command bar offers 55.
        this.endShown = true;
        this.enterRoom();
    }

    /**
     * Elapsed time is reset, so each new turn bar starts full.
     */
    public final void setTimer(int type, int playerIndex)
    {
        this.timerType = type;
        this.timerPlayerIndex=playerIndex;
        this.elapsedTime2 = 0L;
    }

    /**
     * Maps a player index to a screen seat for the current count. Index 0, the local player after
     * rotation, is always seat 3 at the bottom. Two players: 1 goes to seat 0 (top). Three: 1 to 2
     * (right) and 2 to 1 (left). Four: 1 to 2, 2 to 0 and 3 to 1. Anything else gives -1.
     */
    public int getSeatIndex(int index)
    {
        if (index == 0) {
            return 3;
        }
        switch (this.playerCount)
        {
        case 2:
            if (index == 1)
                return 0;
            return -1;
        case 3:
            if (index == 1)
                return 2;
            if (index == 2)
                return 1;
            return -1;
        case 4:
            if (index == 1)
                return 2;
            if (index == 2)
                return 0;
            if (index == 3)
                return 1;
            return -1;
        default:
            return -1;
        }
    }

    /**
     * Returns the name position for a user's bubble. In status 4 the player index is used as the
     * slot directly. Otherwise the index becomes the same slot drawPlayers uses; for example, with
     * three players index 2 goes to slot 3, the left side.
     */
    public int[] getChatPosition(long userId)
    {
        int seat = this.indexOfUser(userId);
        if (this.roomStatus != 4)
        {
            int slot;
            if (seat != 0) {
                switch (this.playerCount)
                {
                case 2:
                    slot = seat == 1 ? 2 : 0;
                    break;
                case 3:
                    slot = seat == 1 ? 1 : seat == 2 ? 3 : 0;
                    break;
                case 4:
                    slot = seat == 1 ? 1 : seat == 2 ? 2 : seat == 3 ? 3 : 0;
                    break;
                default:
                    slot = 0;
                    break;
                }
            } else {
                slot = 0;
            }
            seat = slot;
        }
        System.out.println("getChatPos:" + seat);
        return new int[]{this.namePositions[seat][0], this.namePositions[seat][1]};
    }

    /**
     * Called with elapsed milliseconds. Advances the chat box, the menus, the turn clock, both
     * blink cycles, the animation timer and the overlay countdown.
     */
    public void updateTimers(long delta) {
        if (this.chatOpen) {
            this.chatBox.updateTimers(delta);
        }

        this.table.menuHandler.updateTimers(delta);
        this.elapsedTime2 += delta;
        if (this.blinkTimer > 100L) {
            this.blinkTimer = 0L;
            this.blinkOn = !this.blinkOn;
        } else {
            this.blinkTimer += delta;
        }

        // The inherited blink flag toggles every 400 ms, but only while the table's active2 flag
        // is set.
        if (this.table.active2) {
            if (this.chatBlinkTimer > 400L) {
                this.chatBlinkTimer = 0L;
                super.blinkOn = !super.blinkOn;
            } else {
                this.chatBlinkTimer += delta;
            }
        }

        // Wraps at 20 seconds, so the turn bar refills.
        if (this.elapsedTime2 > 20000L) {
            this.elapsedTime2 = 0L;
        }

        if (this.animTimer > 0L) {
            this.animTimer -= delta;
        }

        if (this.timerActive) {
            this.eatPromptTimer -= delta;
            if (this.eatPromptTimer < 0L) {
                this.timerActive = false;
                this.pointsLost=0;
                this.pointsGained=0;
            }

            // Lifts the overlay text one pixel per update.
            this.blinkFrame++;
        }
    }

    /**
     * With chat open, every key goes to the chat box, -5 also sends the message, and the key is
     * reported handled. Otherwise -4 and -3 (or 42) move the selector with wrap-around, -2 clears
     * all selections, -1 toggles the current card and 48 toggles hideAnimation.
     */
    public boolean handleKeyPress(int keyCode) {
        if (this.chatOpen)
        {
            this.chatBox.handleKeyPress(keyCode);
            if (keyCode == -5)
            {
                this.sendChatMessage();
            }
            return true;
        }

        System.out.println("keyCode: "+ keyCode);
        switch(keyCode)
        {
        case -4:
            if (this.players[0].rankCount > 0)
                this.selectedCard=(this.selectedCard + 1) % this.players[0].rankCount;
            break;
        case -3:
        case 42:
            this.selectedCard--;
            if (this.selectedCard < 0)
            {
                this.selectedCard=this.players[0].rankCount - 1;
            }
            break;
        case -2:
            this.getPlayer4(0).resetCardStatus();
            cardSelected=false;
            break;
        case -1:
            // selectedCard must lie within the hand's flags array.
            this.players[0].flags[this.selectedCard] = !this.players[0].flags[this.selectedCard];
            this.cardSelected=this.players[0].flags[this.selectedCard];
            break;
        case 48:
            this.hideAnimation = !this.hideAnimation;
            break;
        default:
            break;
        }
        return true;
    }

    // PhomRoom's hooks under this table's names: show = enterRoom, init = loadImages,
    // the game commands = addGameCommands.
    public void show() {
        enterRoom();
    }

    public void init() {
        loadImages();
    }

    public void updateGuiBai() {
        addGameCommands();
    }

    // The names AppContext uses for this table.
    public void addPlayer(String name, int code) {
        setCode(name, code);
    }

    public final void showStatus(String text) {
        showMessage(text);
    }

    /**
     * Starts the turn bar for the given seat and player index.
     */
    public final void setTurnIndicator(int seat, int index) {
        setTimer(seat, index);
    }

    public final int getPosition(int index) {
        return getSeatIndex(index);
    }

    /**
     * Starts the money overlay for a loser, a winner and an optional third player.
     */
    public final void onFight(long beFight, long fighter, long money, long preBeFight, long oldMoney) {
        startTimer(beFight, fighter, money, preBeFight, oldMoney);
    }

    /**
     * Reaches enterRoom through show, rebuilding commands and callbacks.
     */
    public final void refreshBoard() {
        show();
    }
}
