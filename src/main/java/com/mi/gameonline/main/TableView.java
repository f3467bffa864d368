/*
 * Runs the client side of a card table with up to five seats, treating seat 0 as the local hand.
 * It paints the hand, played cards and card animations, and turns key presses and command ids into
 * focus moves and network packets. It also applies server events for the game start, dealt cards,
 * turns and drawn cards. Hand focus is one index, row times ten plus column, shared by key
 * handling, drawing and the play path. The last discard is kept in players[0].index and a drawn
 * card in the drawing seat's index, where the eat and Dưới commands read it. Many handlers end in
 * refresh, which rebuilds the menu commands.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.TextUtil;
import unnamed.Packet;
import unnamed.PlayerInfo;

public final class TableView extends PhomRoom
{
    // Table state this class keeps under its own names.
    private int focusCard;
    /**
     * Card picked by a first select press; a second press on the same index plays it, and -1 means
     * none. focusCard holds row*10 + column in the hand, or one of the eat and sort slot values
     * below.
     */
    private int focusOpponentCard;
    /**
     * Cards left in the deck: set in startGame and lowered per draw. It gates the Bốc bài, Dưới
     * and Đánh buttons and the automatic draws in receiveTurn.
     */
    private int numDeck;
    /**
     * While true, Next and Previous call swapCard before moving focus; the select key clears it.
     */
    private boolean pendingHandUpdate = false;
    /**
     * Focus values that stand for the eat and sort slots rather than a card in the hand.
     */
    private int eatIndex = eatButton;
    private int sortIndex = deckButton;
    private byte lastCard;
    /**
     * While true, paint draws only the background, title, chat and notices; commands 55 and 56 set
     * and clear it.
     */
    private boolean hidden = false;
    private boolean waitingEat = false;
    private boolean showDebug = false;
    private boolean selectMode = false;
    private boolean needUpdateHand = false;
    private boolean locked = false;
    /**
     * Seat that opened the current game, copied from currentTurn at the end of startGame.
     */
    private int firstTurn;
    /**
     * Hand position and width, recorded by drawMyHand on each paint.
     */
    private int boardX;
    private int boardY;
    private int boardWidth;
    private Image diskImage;
    private Image cardSheet;

    /**
     * Sizes the view to the handler's full screen and makes five seats; the spacing of 15 set here
     * is replaced by the card width once init runs.
     */
    public TableView(String title, AppContext table) {
        super(title, table);
        System.out.println("Init chan players!");
        players=new CardTable[5];
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
        this.table=table;
        cardSpacing = 15;
        offsetY = 7;
        focusCard= 0;
        focusOpponentCard = 0;
    }
    
    /**
     * Uses neither argument: it only sets roomStatusExtra to 5.
     */
    public final void showMessage(String text, int hideTimeout) {
        roomStatusExtra=5;
    }

    /**
     * Always returns true, so every key counts as handled. Presses are dropped while an animation
     * runs on the local turn, while roomStatus is 4 and while results are shown.
     */
    public final boolean handleKeyPress(int keyCode) {
        // Phím số 4, 6, 2, 8 được dùng như phím điều hướng.
        if (keyCode == Canvas.KEY_NUM4) {
            keyCode = -3;
        }
        if (keyCode == Canvas.KEY_NUM6) {
            keyCode = -4;
        }
        if (keyCode == Canvas.KEY_NUM2) {
            keyCode = -1;
        }
        if (keyCode == Canvas.KEY_NUM8) {
            keyCode = -2;
        }

        if (animTimer > 0 && currentTurn == 0) {
            return true;
        }

        if (roomStatus == 4 || resultShown == true) {
            return true;
        }

        switch (keyCode) {
            case Canvas.KEY_NUM0:
                showDebug = !showDebug;
                break;

            case -4:
            { // Next

                // A pending hand update with a picked card other than the focus calls swapCard(1)
                // while focus is within the two hand rows (below 20).
                if (pendingHandUpdate) {
                    if (focusCard != focusOpponentCard && focusCard < 20) {
                        swapCard(1);
                    }
                }
                // Nếu hiện nút Ăn hoặc nút Bắt đầu và đang ở vị trí nút.
                if (focusCard == eatIndex && numDeck > 0) {
                    focusCard = sortIndex;
                } else {
                    // Wraps around the hand: with 20 cards, focus 19 goes to 0. From the eat slot,
                    // focus jumps to the sort slot instead while the deck still has cards.
                    focusCard = ((focusCard + 1) % players[0].cardCount);

                }
                break;
            }
            case -3:
            { // Previous

                if (pendingHandUpdate) {
                    if (focusCard != focusOpponentCard && focusCard < 10) {
                        swapCard(-1);
                    }
                }
                // When the last player's discard can be eaten and the hand holds fewer than 10
                // cards, Previous does nothing at card 0 or at the sort slot.
                if (players[lastPlayerIndex].playedCount > 0 && canEat) {
                    if (focusCard == 0 || focusCard == sortIndex) {
                        if (players[0].cardCount < 10) {
                            break;
                        }
                    }
                }
                // Nếu hiện nút Ăn hoặc nút Bắt đầu và đang ở vị trí nút.
                if (focusCard == sortIndex) {
                    // Leaving the sort slot lands on card 5 and drops any picked card.
                    focusCard = 5;
                    focusOpponentCard = -1;
                } else {
                    focusCard = focusCard - 1;
                    // Wraps from card 0 to the last card, e.g. to 19 with 20 cards.
                    if (focusCard < 0) {
                        focusCard = (players[0].cardCount - 1);
                    }
                }
                break;
            }
            case -2:
            { // Down

                // Down and Up both switch rows by adding or subtracting 10, so 3 becomes 13 and 13
                // becomes 3; focus values of 20 and above stay unchanged.
                if (focusCard < 10) {
                    focusCard += 10;
                } else {
                    if (focusCard < 20) {
                        focusCard -= 10;
                    }
                }
                break;
            }
            case -1:
            { // Up
                if (focusCard < 10) {
                    focusCard += 10;
                } else {
                    if (focusCard < 20) {
                        focusCard -= 10;
                    }
                }
                break;
            }
            case -5:
            case Canvas.KEY_NUM5: {
                // Ignored while locked; a pending hand update is applied first, which clamps focus
                // into the hand.
                if (locked) {
                    return true;
                }
                if (pendingHandUpdate) {
                    pendingHandUpdate = false;
                    updateHandHighlight();
                }
                if (selectMode) {
                    // In select mode a press only toggles the focused card's selected flag.
                    selectedHand[focusCard] = !selectedHand[focusCard];
                } else {
                    if (focusCard == eatIndex) { //Ăn quân
                        eatDiscardCard();
                    } else if (focusCard == sortIndex) {
                        // The sort slot sends a deck request and moves focus to the middle of the
                        // hand, e.g. card 10 of 20.
                        focusCard = players[0].cardCount / 2;
                        sendDeckRequest();
                    } else if (focusCard == focusOpponentCard && currentTurn == 0 && (players[0].cardCount==20 || players[0].knocked ) ) { //Đánh lá bài đã chọn bên dưới.

                        // Reached only on a second press on the already picked card, on the local
                        // turn, with 20 cards in hand or after knocking; the first press only
                        // picks it (last branch below).
                        byte c = players[0].cards[focusOpponentCard];

                        // A card taken by eating may not be played back.
                        for (int i = 0; i < players[0].eatCount; i++) {
                            if(c==players[0].eatenCards[i]){
                                table.showMessage("Bạn không thể đánh quân đã ăn.");
                                return true;
                            }
                        }
                        
                        // With 10 cards and at least one eaten card, canPlayCard must accept the
                        // index, otherwise the play is refused with a message.
                        if(players[0].cardCount==10){
                            if(players[0].eatCount>0&&!canPlayCard(focusOpponentCard)){
                                table.showMessage("Đánh quân này sẽ phá phỏm đã ăn.");
                                return true;
                            }
                        }
                        
                        System.out.println("focusCard : "+focusOpponentCard);
                        System.out.println("users[0].playedNum : "+players[0].playedCount);
                        System.out.println( " users[0].numHand  : "+(players[0].cardCount));
                        // After sending, focus stays on the played slot, clamped to the last card
                        // if the hand is now shorter, and the turn timer restarts.
                        sendPlayCard(focusOpponentCard);
                        focusCard=focusOpponentCard;
                        focusOpponentCard = -1;

                        if (focusCard > players[0].cardCount - 1) {
                            focusCard = players[0].cardCount - 1;
                        }
                        turnTimer = 0;

                    } else if (focusOpponentCard != focusCard && currentTurn == 0) {
                        // First press on a card during the local turn: remember it as the picked
                        // card.
                        focusOpponentCard = focusCard;
                    }
                }
                pendingHandUpdate = false;
                break;
            }
            case Canvas.KEY_STAR:
                // Star switches between the table (status 2) and the eaten-cards summary that
                // paint draws for status 9.
                if (roomStatus == 2) {
                    roomStatus = 9;
                } else {
                    roomStatus = 2;
                }
                break;
            case Canvas.KEY_POUND:
                // Pound toggles autoPlay, which makes receiveTurn draw from the deck when the
                // local turn arrives.
                autoPlay = !autoPlay;
                break;

            default: {
                break;
            }
        }

        return true;
    }

    /**
     * Frames the focused card with two red rectangles, the second one pixel larger on each side.
     * It uses the drawHandCards layout: focus 13 gives row 1, column 3, so x is ox plus three
     * spacings (plus half a spacing with 19 cards) and y is 50 pixels below row 0, both lifted 5
     * pixels.
     */
    public final void drawTurnMarker(Graphics g) {

        int h = g.getClipHeight();
        h -= 120;

        g.setColor(0xFF, 0, 0);
        int oy = 0;
        // Left edge is half the clip width minus a quarter of the hand's total spacing, e.g.
        // spacing 15 and 20 cards give width/2 - 75.
        int ox = (g.getClipWidth() / 2) - (cardSpacing * players[0].cardCount / 2) / 2;
        int row = focusCard / 10;
        int col = focusCard % 10;
        if (row > 0 && players[0].cardCount == 19) {
            oy = cardSpacing / 2;
        }
        g.drawRect(ox + (col * cardSpacing) + oy, h + (row * 50) - 5, cardWidth, cardHeight);
        g.drawRect(ox + (col * cardSpacing) + oy - 1, h + (row * 50) - 1 - 5, cardWidth + 2, cardHeight + 2);
    }

    /**
     * Draws the local hand 120 pixels above the bottom of the clip and records where it lies.
     */
    public final void drawMyHand(Graphics g) {
        int ox = (g.getClipWidth() / 2) - (cardSpacing * players[0].cardCount / 2) / 2;
        int h = g.getClipHeight();
        h -= 120;

        int x = ox;
        int y = h;
        boardX = x;
        boardY = y;
        // Width from the first card's left edge to the last card's right edge, measured with the
        // card-back image width.
        boardWidth = cardSpacing * (players[0].cardCount - 1) + cardBackImage.getWidth();

        // While a type 2 (eat) or type 3 (draw) animation for seat 0 runs, the last card is left
        // out of the row and drawn at the point animatedX and animatedY give for its slot offset
        // by the animation start.
        if ((animType != 3 && animType != 2) || animTimer <= 0 || animFromTurn != 0) {

            drawHandCards(g, x, y, players[0].cards, players[0].cardCount);
        } else {

            drawHandCards(g, x, y, players[0].cards, players[0].cardCount - 1);
            x += ((players[0].cardCount - 1) * cardSpacing);

            x -= animStartX;
            y -= animStartY;

            int tempX = animatedX(x);
            int tempY = animatedY(y);
            drawCard(g, tempX, tempY, players[0].cards[players[0].cardCount - 1]);
        }
    }
    /*
    Thử ăn quân bài
     */
    public final boolean tryEatCard(byte c){
        System.out.println("LastCard : "+c);
        return false;
    }

    /**
     * Accepts card values 1 to 25 and draws image card-1 with anchor 20 (top-left) and a blue
     * outline; any other value, 0 included, is only logged.
     */
    public final void drawCard(Graphics g, int x, int y, int card) {
        if (card > 0 && card <= 25) {
            g.drawImage(cardImages[card-1], x, y, 20);
            g.setColor(0, 0, 0xFF);
            g.drawRect(x, y, cardWidth, cardHeight);
        } else {
            System.out.println( "drawCard : " + card);
        }
    }

    /**
     * Lays out up to 20 slots as two rows of ten, index row*10 + column, with row 1 50 pixels
     * lower and shifted half a spacing when num is 19. The outer pass runs twice: the first draws
     * every slot below num plus the focused slot raised, the second redraws only the raised
     * focused card so cards drawn after it do not cover it. Nothing is raised once results are
     * shown.
     */
    public final void drawHandCards(Graphics g, int x, int y, byte[] cards, int num) {
        
        int k=0;
        for(int oy=0;oy<2;oy++){
        int count=0;
        for(int row2=0;row2<2;row2++){
        
        for (int ox = 0; ox < 10; ox++, count++) {
            int tmpX=0;
            if(num==19&&row2>0){
                tmpX=cardSpacing/2;
            }            
            if (resultShown==false&&count==focusCard) {
                drawRaisedCard(g, x + ox * cardSpacing+tmpX, y + (row2 * 50), cards[count]);
            } else if(oy==0&&count<num){                
                drawCard(g, x + ox * cardSpacing+tmpX, y + (row2 * 50), cards[count]);
            }
        }
        }           
        }        
    }

    /**
     * Draws up to three moving cards: for a draw by another seat, the card in
     * players[currentTurn].index over the centred disk image; for a draw by seat 0 while
     * spectating, a card back from the bottom centre; for an eat by another seat, the last card in
     * that seat's eaten list.
     */
    public final void drawAnimation(Graphics g) {
        if (animTimer > 0 && animType == 3 && animFromTurn > 0) {
            // Anchor 3 centres the disk image on 160,120.
            g.drawImage(diskImage, 160, 120, 3);
            int x = discardPositions[animFromTurn - 1][0] - animStartX;
            int y = discardPositions[animFromTurn - 1][1] - animStartY;
            drawCard(g, animatedX(x), animatedY(y), ((CardTable) players[currentTurn]).index);
        }
        if (animTimer > 0 && animType == 3 && animFromTurn == 0 && spectating) {
            int x = screenWidth / 2 - animStartX;
            int y = screenHeight - animStartY;
            g.drawImage(cardBackImage, animatedX(x), animatedY(y), 20);
        }
        if (animTimer > 0 && animType == 2 && animFromTurn > 0) {
            int x = discardPositions[animFromTurn - 1][0] - animStartX;
            int y = discardPositions[animFromTurn - 1][1] - animStartY;
            drawCard(g, animatedX(x), animatedY(y), players[animFromTurn].eatenCards[players[animFromTurn].eatCount - 1]);
        }
    }

    /**
     * Shows the card in seat 0's index at 120,20 while the local hand has getCardSize 19. The loop
     * then covers seat 0 only, centring its played cards on x 170 at y 100: with spacing 15 and
     * four cards they run from 140 to 185.
     */
    public final void drawPlayedCards(Graphics g) {
        if (getPlayer7(0).getCardSize() == 19) {
            drawCard(g, 120, 20, ((CardTable) players[0]).index);
        }
        for (int i = 0; i <= 0; i++) {
            for (int j = 0; j < players[i].playedCount; j++) {
                int x = this.cardSpacing;
                int cardX = j * x - players[i].playedCount * x / 2 + 170;
                // The newest card slides in while a type 1 animation from this seat runs.
                if (animType == 1 && i == animFromTurn && animTimer > 0 && j == players[i].playedCount - 1) {
                    int tempX = cardX - animStartX;
                    int tempY = 100 - animStartY;
                    drawCard(g, animatedX(tempX), animatedY(tempY), players[i].playedCards[j]);
                } else {
                    drawCard(g, cardX, 100, players[i].playedCards[j]);
                }
            }
        }
    }

    /**
     * Screen size is read from the clip on each paint. Background goes first and the title bar,
     * chat and notices last, so they sit over the table. roomStatus 4 shows only the players, 9
     * the eaten summary, and otherwise, unless results are shown, the full table.
     */
    public final void paint(Graphics g) {
        screenWidth = g.getClipWidth();
        screenHeight = g.getClipHeight();
        g.drawImage(GameContext.backgroundImage, 0, 0, 20);
        if (!hidden) {
            if (roomStatus == 4) {
                drawPlayers(g);
            } else if (roomStatus == 9) {
                drawEatenSummary(g);
            } else if (!resultShown) {
                drawPlayedCards(g);
                if (!spectating) {
                    // Spectators see no hand and no focus frame.
                    drawMyHand(g);
                    drawTurnMarker(g);
                }
                drawAnimation(g);
                drawPlayers(g);
                // Status text starts 2 pixels under a medium-font line at y 80; anchor 17 places
                // each string by its top and horizontal centre.
                int y = 80 + mediumFont.getHeight() + 2;
                // Dịch dòng trạng thái xuống khi số bài trong nọc ít hơn số người chơi.
                if (numDeck < playerCount) {
                    if (screenHeight > 240) {
                        y += 40;
                    } else {
                        y += 16;
                    }
                }
                if (currentTurn == 0 && !spectating) {
                    // Time shows in whole seconds as turnTimer / 1000, e.g. 12500 shows 12s.
                    boldFont.drawString(g, "Thời gian " + (turnTimer / 1000L) + "s", g.getClipWidth() / 2, y, 17);
                } else {
                    boldFont.drawString(g, "Chờ " + players[currentTurn].owner.name + "... (" + (turnTimer / 1000L) + "s)",
                            g.getClipWidth() / 2, y, 17);
                }
                if (spectating) {
                    boldFont.drawString(g, "Bạn đang vào xem...", screenWidth / 2, screenHeight - 40, 17);
                }
            }
        }
        g.drawImage(GameContext.titleImage, 0, 0, 20);
        int x = g.getClipWidth() / 2;
        int y = GameContext.titleHeight / 2 - smallFont.getHeight() / 2;
        GameContext.getInstance().handler.getFont().drawString(g,
                "Bàn: " + AppContext.roomMatchId + "-" + AppContext.matchNum + " [Cược: "
                        + TextUtil.formatNumber(table.minBet) + "Mi]", x, y, 17);
        drawChat(g);
        table.paintNotice(g);
    }

    // Sắp xếp bài theo bậc rồi theo chất.
    public final byte[] sortCards(byte[] cards) {
        // Sorts in place and returns the same array, or null for null. Each pair i < j is swapped
        // when j has a lower rank, or the same rank and a lower suit; e.g. [9, 1] has equal ranks
        // 0 and suits 1 and 0, so it becomes [1, 9].
        if (cards == null) {
            return null;
        }
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                if (cardRank(cards[i]) >= cardRank(cards[j])) {
                    if (cardRank(cards[i]) == cardRank(cards[j])) {
                        if (cardSuit(cards[i]) <= cardSuit(cards[j])) {
                            continue;
                        }
                    }
                    byte tmp = cards[j];
                    cards[j] = cards[i];
                    cards[i] = tmp;
                }
            }
        }
        return cards;
    }

    public final CardTable createPlayer(PlayerInfo info) {
        // Seats made here are CardHand instances, which getPlayer7 casts back to.
        return new CardHand(this, info);
    }

    private CardHand getPlayer7(int i) {
        return (CardHand) players[i];
    }

    /**
     * Hands the card string to the local player's seat, found by id rather than assumed to be seat
     * 0, then rebuilds the menus.
     */
    public final void receiveCards(String package1) {
       System.out.println( "receiveCards : " + package1);
       PlayerInfo info;
        int id = indexOfUser((info=LocalPlayer.playerInfo).id);
        getPlayer7(id).setCards(package1);
        refreshMenus();
    }

     /**
      * Resets the table for a new deal. The deck count is 100 minus 19 per player minus one, e.g.
      * 100 - 76 - 1 = 23 for four players. The seat whose owner id equals matchId gets the first
      * turn; if none matches, currentTurn keeps its value. Any exception is printed and the
      * remaining steps are skipped.
      */
     public final void startGame(long matchId) {
            try{
            resultShown=false;
            System.out.println( "Start Game chan: "+matchId);
            System.out.println( "numUser : " + playerCount);
            for (int i = 0; i < playerCount; i++) {
                players[i].playedCount = 0;
            }
            numDeck = 100;
            for (int i = 0; i < playerCount; i++) {
                numDeck -= 19;
            }
            numDeck--;
            System.out.println( "leftCard : " + numDeck);
            prepareTurn();
            refresh();
            int i = 0;
           
            for (i = 0; i < playerCount; i++) {               

                // Each seat is ticked and marked not ready.
                getPlayer7(i).tick();
                getPlayer7(i).owner.ready = false;
            }

            turnTimer = 0;
            for (i = 0; i < playerCount; i++) {
                PlayerInfo user;
                if ((user=players[i].owner).id == matchId) {
                    currentTurn = i;
                }
            }            
            firstTurn = currentTurn;
            refresh();
        }
        catch (Exception e){
            e.printStackTrace();
        }
           
    }

    /**
     * Only clamps focus to the last card of the hand and logs the hand; spectators are skipped.
     */
    public final void updateHandHighlight() {
        // Bạn là khách
        if (spectating) {
            return;
        }
        if (focusCard >= players[0].cardCount) {
            focusCard = players[0].cardCount - 1;
        }
        System.out.println("update Hand Change1!");
        for (int i = 0; i < players[0].cardCount; i++) {
            System.out.print(players[0].cards[i]+" ");
        }
        System.out.println();
        System.out.println();
    }

    // Ăn lá bài vừa được đánh ra.
    public final void eatDiscardCard() {
        // Takes the discard that receiveTurn left in players[0].index: eating is switched off, the
        // card is animated from the last player's discard spot, a packet from buildMatchStart is
        // sent, and the card is appended to the hand and focused. The hand array needs a free slot
        // at cardCount.
        canEat = false;
        waitingEat = true;

        refresh();

        byte c = (byte)  ((CardTable)players[0]).index;
        System.out.println( "[Eat Card] : " + cardName(c));
        startAnimation(2, lastPlayedX(lastPlayerIndex), lastPlayedY(lastPlayerIndex));
        sendingCard = true;
        elapsedTime = 0;

        Packet p = MessageFactory.buildMatchStart(AppContext.matchId);
        GameContext.getInstance().network.send(p);

        needUpdateHand = true;
        eatPromptTimer = 2000;

        players[0].cards[players[0].cardCount] = c;
        players[0].cardCount++;

        updateHandHighlight();
        focusCard = players[0].cardCount - 1;        
        checkSchemaTurn();
       
        
    }

    /**
     * Dispatches command ids. 1101 to 1104 kick the player in seat cmd-1100, sending a packet and
     * removing the user locally (1102 kicks seat 2). 1200 to 1204 refresh the info of seat
     * cmd-1200 when that seat is filled. In the switch, 52 eats, 55 and 56 hide and show the
     * table, 73 acts as the select key, 101 sorts, 102 draws, 103 puts down the drawn card and 104
     * plays the focused card.
     */
    public final void processMessage(int cmd) {
        System.out.println("processMessage : " + cmd);
        if (cmd > 1100 && cmd < 1105) {
            Packet p = MessageFactory.buildKick(players[cmd - 1100].owner.id, AppContext.matchId);
            GameContext.getInstance().network.send(p);

            removeUser(players[cmd-1100].owner.id);
        }
        if (cmd >= 1200 && cmd < 1205) {
            
            if(cmd-1200<playerCount){
            table.refreshUserInfo(players[cmd-1200].owner, false);
            }
        }
        switch (cmd) {
            case 52:
                eatDiscardCard();
                break;
            case 55:
                hidden = true;
                refresh();
                break;
            case 56:
                hidden = false;
                refresh();
                break;
            case 73:
                handleKeyPress(-5);
                break;
            case 100:
                break;
            case 101:
                clearDeckCards();
                break;
            case 102:
                sendDeckRequest();
                break;
            case 103:
                sendingCard = true;
                elapsedTime = 0;
                
                // Sends the card in players[0].index, which after a local draw holds the drawn
                // card, as the play, then shows a wait dialog.
                lastCard=(byte) ((CardTable)players[0]).index;
                System.out.println("[sendPlayCard] : " + cardName(lastCard));

                Packet packet = MessageFactory.buildPlayCard(LocalPlayer.playerInfo.id,
                        AppContext.matchId, lastCard, (long) AppContext.betLimit);
                GameContext.getInstance().network.send(packet);

                table.showPleaseWait();
                waitingEat = false;
                break;
            case 104:
                sendPlayCard(focusCard);
                break;
            default:
                break;
        }
    }

    /**
     * Loads images and sets the card sizes; refresh calls it while initialized is false. An
     * IOException is printed and the rest of the loading block is skipped, but initialized is
     * still set.
     */
    public final void init() {
            System.out.println("Init for game Chan :"+GameContext.getInstance().gameId);

            this.account = LocalPlayer.playerInfo;            
            GameContext.titleHeight=20;
            largeFont = GameContext.getInstance().handler.getFont();
            smallFont = GameContext.getInstance().handler.getFont();
            mediumFont= GameContext.getInstance().handler.getBoldFont();
            boldFont = GameContext.getInstance().handler.getMediumFont();
            screenWidth=GameContext.getInstance().canvas.getWidth();
            screenHeight=GameContext.getInstance().canvas.getHeight();
            try {
                Image.createImage("/homeavt/owner.png");
                readyImage = Image.createImage("/ready.png");
                ownerImage = Image.createImage("/phom/u.png");
                selectorImage = Image.createImage("/point.png");
                cardBackImage = Image.createImage("/card/back_card.png");

                cardWidth = 35;
                cardHeight = 50;
                if(cardImages==null){
                    cardImages=new Image[25];
                }
                diskImage = Image.createImage("/disk1.png");
            cardSheet = Image.createImage("/matquan4.png");
                // The face sheet is 13 cells wide and two rows high, so card width is sheet width
                // / 13, e.g. 35 for a 455-pixel sheet, and spacing becomes one card width.
                cardWidth = cardSheet.getWidth() / 13;
                cardHeight = cardSheet.getHeight() / 2;
                cardSpacing = cardWidth;
                System.out.println("Card : "+cardWidth+" : "+cardHeight);
                // Fills cardImages from index 24 downward: row 0 gives 24 to 12 and row 1 gives 11
                // to 0; its last cell, where the index would be -1, goes to index 13. Each cut
                // keeps only the top cardHeight - cardWidth pixels of its cell.
                for (int j=25-1,i=0;i<2;i++){
                    for (int row=0;row<13;row++,j--){
                        if(j>=0)
                            cardImages[j] =  Image.createImage(cardSheet, row*cardWidth, cardHeight*i,cardWidth, cardHeight-cardWidth, Sprite.TRANS_NONE);
                        if(i==1&&row==12){
                            cardImages[13] =  Image.createImage(cardSheet, row*cardWidth, cardHeight*i,cardWidth, cardHeight-cardWidth, Sprite.TRANS_NONE);
                        }
                    }
                }
                // cardHeight then equals the cut height, so card outlines and the focus frame
                // match the images.
                cardHeight=cardHeight-cardWidth;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            new Random(19580427L);
            try {
                CardTable.scaleImage(Image.createImage("/card/back_card.png"), 35, 50);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            initialized = true;
    }

    /**
     * Adds Chat, and an OK option while hidden or while results are shown. With roomStatus 2 and
     * no result shown, the local turn with getCardSize 19 offers Ăn bài, then Bốc bài before
     * drawing or Dưới after (both only with cards left). A 20-card hand with cards left offers
     * Đánh; off turn, Chíu is offered. Chọn needs pointer support, and Chọn and Sắp xếp bài are
     * withheld from spectators.
     */
    public final void addGameCommands() {
       
        table.addCommand("Chat", 6);
       
        if (hidden) {
            table.addOption("OK", 56);
        } else if (resultShown) {
            table.addOption("OK", 55);
        }
        if (resultShown == false) {
            if (roomStatus == 2) {
                if (GameContext.getInstance().supportsPointerEvents() && !spectating) {
                    table.addOption("Chọn", 73);
                }
                if (currentTurn == 0) { 
                    int numHand = players[0].cardCount;
                    System.out.println("numHand : "+numHand);
                    int numDown = 0;
                    System.out.println("numDown : "+numDown);
                    if(getPlayer7(0).getCardSize() == 19){
                        table.addButton("Ăn bài", 52);
                    }
                    if(!bocBaiSent&&numDeck>0&&getPlayer7(0).getCardSize()== 19){
                        table .addButton("Bốc bài", 102);
                    }
                    if(bocBaiSent&&numDeck>0&&getPlayer7(0).getCardSize()== 19){
                        table.addButton("Dưới", 103);
                    }
                    if(numDeck>0&&players[0].cardCount==20){
                        table.addButton("Đánh", 104);
                    }              
                }else{                      
                    table.addButton("Chíu", 105);
                }
                if(!spectating){
                    table.addButton("Sắp xếp bài", 101);
                }               
            }
        }
    }


    /**
     * Cards count from 1 in blocks of eight: suit is (card-1)/8 and rank (card-1)%8, so card 10
     * has suit 1 and rank 1.
     */
    public final int cardSuit(int card) {
        return (card - 1) / 8;
    }

    public final int cardRank(int card) {
        return (card - 1) % 8;
    }
    
    /**
     * Builds a log label from the card number, its rank plus 2 and a suit name: card 10 gives "
     * 10(3 " followed by the name at index 1.
     */
    public final String cardName(int card) {
        String[] suitName = {"Va.n", "Va(n", "Sach", "Chi"};
        return " " + (card) + "(" + (((card - 1) % 8) + 2) + " " + suitName[cardSuit(card)] + ")";
    }

    /**
     * Applies the server's turn result. On the local turn, the card is found in a 20-card hand and
     * played locally, then the schema step and turn advance. Otherwise currentTurn played it: the
     * card is animated, stored in players[0].index so it can be eaten, and appended to that seat's
     * played cards. Once the turn moves on, a local turn with cards left may draw or eat by
     * itself.
     */
    public final void receiveTurn(long card, long nextTurnId) {
        this.sendingCard = false;
        turnTimeout = savedTurnTimeout;

        turnTimer = 0;
        bocBaiSent = false;
        System.out.println("receive Current Turn : " + this.currentTurn + " ; leftCard : " + numDeck);
        System.out.println("[receive Turn] : " + cardName((int) card) + " : " + nextTurnId);

        if (currentTurn == 0 && !spectating) {
            for (int i = 0; i < players[0].cardCount; i++) {
                if (players[0].cards[i] == card && players[0].cardCount == 20) { // 19 in hand: the drawn card was put down
                    playCardLocally(i);
                    break;
                }
            }
            schemaIndex++;
            setNextTurn(nextTurnId);
            return;
        }

        // Previous seat, wrapping: seat 2 uses 1, seat 0 uses playerCount - 1.
        int playedSide = currentTurn - 1;
        if (playedSide < 0) {
            playedSide = playerCount - 1;
        }
        ((CardTable)players[0]).index = (byte) (int) card;
        startAnimation(1, discardPositions[playedSide][0], discardPositions[playedSide][1]);

        players[currentTurn].playedCards[players[currentTurn].playedCount] = (byte) (int) card;
        lastCard = (byte) (int) card;
        players[currentTurn].playedCount++;
        turnTimer = 0;

        schemaIndex++;
        // Schema mode ends once the index passes the table's end, so the schemaTable reads below
        // only happen with an index in range.
        if (schemaIndex > schemaTable.length - 1) {
            schemaMode = false;
        }
        setNextTurn(nextTurnId);
        refresh();

        if (currentTurn == 0 && numDeck > 0) {

            // autoPlay draws; otherwise a schema step of 0 draws and 1 eats.
            if (autoPlay) {
                sendDeckRequest();
            } else if (schemaMode == true && schemaTable[schemaIndex][0] == 0) {
                sendDeckRequest();
            } else if (schemaMode == true && schemaTable[schemaIndex][0] == 1) { // Ăn bài
                eatDiscardCard();
            }
        }
    }
    // Server trả về lá bài vừa bốc.
    public final void receiveDeckCard(int card) {
        // Counts the drawn card off the deck and stores it in the drawing seat's index. On the
        // local turn, a card of 0 undoes the count and returns before any animation. A valid card
        // sets bocBaiSent, so addGameCommands offers Dưới in place of Bốc bài.
        table.hideWaitDialog();
        sendingCard=false;
        System.out.println("[receiveDeck] : " + cardName(card));

        numDeck--;

        System.out.println("leftCard : " + numDeck);
        System.out.println("currentTurn : " + currentTurn);
        //Lưu lá bài vừa bốc vào quân bài của người đang có lượt
        ((CardTable)players[currentTurn]).index = card;
        if (currentTurn == 0 && !spectating) {

            if (card == 0) {
               numDeck++;
                System.out.println("OMG it's error!");
                return;
            }
            System.out.println("playedNum : " + players[0].playedCount);
            System.out.println("numHand : " + players[0].cardCount);
            ((CardTable) players[0]).index = card;
            bocBaiSent = true;
            refreshMenus();
            checkSchemaTurn();
        }
        // Hiển thị lá bài vừa bốc
        startAnimation(3, screenWidth / 2 - cardWidth / 2, screenHeight / 2 - cardHeight);
        refresh();
    }

    /**
     * Runs init on first use, then rebuilds the table's commands: with roomReset they depend on
     * roomStatus 2, 1 or 4, and without it the ready commands are added.
     */
    public final void refresh() {
        this.account = LocalPlayer.playerInfo;
        if (!initialized) {
            init();
        }

        table.clearMenuItems();
        table.clearSelectCommand();
        table.clearBackCommand();

        GameContext.getInstance().gameId = 11;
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
        super.refresh();
        // The old status callback is checked before this view replaces it, so a table list that
        // was showing gets refreshed.
        if (table.getStatusCallback().getName().equals("all.tablelist")) {
            table.roomListPanel.refresh();
        }
        table.setStatusCallback(this);
    }

    // PhomRoom's hooks under this table's names.
    public final void show() {
        refresh();
    }

    public final void updateGuiBai() {
        addGameCommands();
    }

    public final void receiveDeck(int card) {
        receiveDeckCard(card);
    }

    // "Sắp xếp bài": sorts the cards in hand (the Phom sort would cast this seat to PhomHand).
    public final void clearDeckCards() {
        // Only the first cardCount entries are sorted, through a copy, so slots after the hand
        // stay as they are.
        byte[] hand = new byte[players[0].cardCount];
        System.arraycopy(players[0].cards, 0, hand, 0, hand.length);
        System.arraycopy(sortCards(hand), 0, players[0].cards, 0, hand.length);
    }

    // The names AppContext uses for this table.
    public final void addPlayer(String name, int code) {
        // Ends in showMessage, which sets only roomStatusExtra; name and code are not used.
        showMessage(name, code);
    }
}
