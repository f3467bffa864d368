package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.MoveRequestFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextInputField;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

/**
 * Implements the logic of the Co Tuong (Chinese Chess) game window. This
 * includes setting up the playing field, handling user/server commands, and
 * viewing the moves made by the player and his/her opponent.
 */
final public class XiangqiScreen extends GameEvent {

    /**
     * Initial state before the board is set up.
     */
    private static final int STATE_INIT = -1;
    /**
     * State in which the board is drawn.
     */
    private static final int STATE_PAUSE = 2;
    /**
     * Gives access to the menu, dialogs, connection and status callback used throughout this
     * screen.
     */
    AppContext controller;
    /**
     * Cell's width.
     */
    private static int cellWidth = 18;
    /**
     * Cell's height.
     */
    private static int cellHeight = 18;
    /**
     * Board's width.
     */
    private static int boardWidth = cellWidth << 3;
    /**
     * Board's height.
     */
    private static int boardHeight = cellHeight * 9;
    /**
     * X coordinate of the grid on the playing field.
     */
    private static int boardX = GameScreen.getInstance().handler.getWidth() / 2 - boardWidth / 2;
    /**
     * Y coordinate of the grid on the playing field.
     */
    private static int boardY = GameScreen.getInstance().handler.getHeight() / 2 - boardHeight / 2 - 2;
    /**
     * The frame width and height used to cut pieces.png into sprites, and the size pieces are
     * centred on.
     */
    private static int pieceSize = 16;
    private static boolean largeScreen = false;
    /**
     * A collection of sprites (in animated-image form) containing figures that
     * appear on the playing field.
     */
    private Sprite pieceSprites;
    /**
     * State of this class.
     */
    private static int state = STATE_INIT;
    /**
     * The pieces of the first side.
     */
    private Vector playerPieces;
    /**
     * The pieces of the second side.
     */
    private Vector opponentPieces;
    /**
     * The piece held by the board's cursor.
     */
    private Position cursor;
    /**
     * The currently selected piece.
     */
    private Position selectedPiece;
    /**
     * Specify whether the player has selected a piece.
     */
    private boolean pieceSelected = false;
    /**
     * The game has finished.
     */
    private boolean finished = false;
    /**
     * The board on which the game is played.
     */
    private XiangqiBoard board;
    /**
     * Horizontal screen coordinate of the board's cursor.
     */
    private int screenX;
    /**
     * Vertical screen coordinate of the board's cursor.
     */
    private int screenY;
    /**
     * Board's cursor image.
     */
    private Image cursorImage;
    /**
     * The board's cursor image while a piece is selected.
     */
    private Image selectedCursorImage;
    /**
     * Column of the board's cursor.
     */
    private int iCursor = 0;
    /**
     * Row of the board's cursor.
     */
    private int jCursor = 0;
    /**
     * The buffer that holds information about the board to be displayed.
     */
    private Image boardImage;
    /**
     * The graphical device on which the board image will be drawn.
     */
    private Graphics boardGraphics;
    /**
     * True when it is the current player's turn.
     */
    public boolean myTurn = false;
    /**
     * The two players at the table.
     */
    public PlayerInfo[] players = new PlayerInfo[2];    // 0 for 1st player, 1 for 2nd player
    /**
     * False if the current user is the table's host.
     */
    private boolean isPlayer = true;
    /**
     * The first board location selected by the current user to move a piece.
     */
    private int fromCol = 0;
    /**
     * The first board location selected by the current user to move a piece.
     */
    private int fromRow = 0;
    /**
     * The second board location in the move.
     */
    private int toCol = 0;
    /**
     * The second board location in the move.
     */
    private int toRow = 0;
    /**
     * The piece's movement state.
     */
    private int moveState = 0;
    /**
     * True while the board is in the piece moving sequence.
     */
    private boolean animating = false;
    /**
     * Horizontal coordinates of the moving piece at a particular animation
     * frame.
     */
    private int animX = 0;
    /**
     * Vertical coordinates of the moving piece at a particular animation frame.
     */
    private int animY = 0;
    /**
     * Time elapsed in the piece movement (animation).
     */
    private long animTime = 0L;
    /**
     * Total length of the piece animation (in ms).
     */
    private static long animDuration = 800L;
    /**
     * Horizontal coordinates of the moving piece at the move's beginning
     * position.
     */
    private int animStartX = 0;
    /**
     * Vertical coordinates of the moving piece at the move's beginning
     * position.
     */
    private int animStartY = 0;
    /**
     * Length of time when the target indicator should be displayed.
     */
    private long freq = 7000L;
    /**
     * The marker on the origin of the last move is shown when true.
     */
    private boolean showTarget = false;
    /**
     * Marker drawn on the origin square of the last move.
     */
    private Image oldChessImage;
    /**
     * Whether the "ready" option is shown in the menu.
     */
    private boolean opponentReady = true;
    /**
     * The fPlaying field is true if two players are currently engaging in a
     * match.
     */
    private boolean playing = false;
    /**
     * When false, the turn clocks run.
     */
    private boolean opponentWaiting = true;
    /**
     * The game is paused if true.
     */
    boolean paused = false;
    /** Set while this player's draw offer waits for the opponent's answer (1216). */
    public boolean drawOffered = false;
    /**
     * Time limit for each player to finish a turn (from the beginning to the
     * end).
     */
    long turnTimeLeft = 0L;
    /**
     * Time limit for the game.
     */
    long totalTime = 0L;
    /**
     * Text formatting for this screen.
     */
    private TextRenderer font;
    /**
     * The game's resources (ex. graphics) are loaded if true.
     */
    private boolean resourcesLoaded = false;
    /**
     * Whether removeCapturedPiece has already removed a piece.
     */
    private boolean moveMade = false;
    /**
     * Is a received move being animated?
     */
    private boolean moving = false;
    /**
     * Horizontal start of the line marking the last received move.
     */
    private int dragFromX = 0;
    /**
     * Vertical start of the line marking the last received move.
     */
    private int dragFromY = 0;
    /**
     * Horizontal end of the line marking the last received move.
     */
    private int dragToX = 0;
    /**
     * Vertical end of the line marking the last received move.
     */
    private int dragToY = 0;
    /**
     * Whether the line marking the last received move is drawn.
     */
    private boolean dragging = false;
    /**
     * Seconds part of the 1st player's clock.
     */
    private long firstPlayerIncrement = 0L;
    /**
     * Seconds part of the 2nd player's clock.
     */
    private long secondPlayerIncrement = 0L;
    /**
     * Total time for the 1st player.
     */
    private long firstPlayerTotal = 0L;
    /**
     * Total time for the 2nd player.
     */
    private long secondPlayerTotal = 0L;
    /**
     * Turn's time limit.
     */
    private long turnLimit = 0L;
    /**
     * The player id of the player who is making a move.
     */
    public long currentPlayerId = -1L;
    /**
     * The text box for typing messages to be displayed on screen.
     */
    private TextInputField chatBox;
    /**
     * True if the chat box is being displayed on the game screen.
     */
    private boolean chatOpen = false;
    /**
     * Image shown when the 2nd player is ready.
     */
    private Image readyImage;
    /** The "chat..." marker blinks while a message is waiting. */
    private boolean blinkOn;
    /**
     * Milliseconds since the chat marker last toggled.
     */
    private long blinkTime;

    /**
     * Initialize the canvas on which the playing board is drawn.
     *
     * @param title the game's title. It is displayed in the title bar.
     */
    public XiangqiScreen(String title, final AppContext controller) {
        super(title, 8);
        // Cell size and board position are static, so a large layout chosen here stays in effect
        // for every later instance. Example: height 320 and titleHeight 20 give (320 - 40 - 22) /
        // 9 = 28 px rows.
        if (GameScreen.ready) {
            cellWidth = 20;
            cellHeight = (GameScreen.getInstance().handler.getHeight() - 2 * GameScreen.titleHeight - 22) / 9;
            boardWidth = cellWidth << 3;
            boardHeight = cellHeight * 9;
            boardY = GameScreen.getInstance().handler.getHeight() / 2 - boardHeight / 2;
            boardX = GameScreen.getInstance().handler.getWidth() / 2 - boardWidth / 2;
            largeScreen = true;
            // pieceSize must be final before refreshMenu builds the Sprite, because the frame size
            // is taken from it at load time.
            pieceSize = 18;
        }

        setBounds(0, 0, GameScreen.getInstance().handler.getWidth(), GameScreen.getInstance().handler.getHeight());
        this.controller = controller;
        chatBox = new TextInputField("txtBox", null);
        chatBox.setFocused(true);
        chatBox.layout(5, GameScreen.getInstance().handler.getBottomY() - 25 - GameScreen.titleHeight / 2, GameScreen.getInstance().handler.getWidth() - 9, 30);

        chatBox.setTheme(GameScreen.getInstance().handler);

        // Placeholder players keep players[0] and players[1] non-null, so paint and the menus can
        // read their ids before real players arrive.
        players[0] = new PlayerInfo(1, "", 0L);
        players[1] = new PlayerInfo(1, "", 0L);
        cursor = new Position();
        cursor.visible = false;
        myTurn = false;
        // state is static, so it is shared by every instance of this screen.
        state = STATE_PAUSE;
        initBoard();
    }

    /**
     * Unload the game's resources.
     */
    public void clearResources() {
        // Resources are only released when the app version string contains "2.1". On any other
        // version they stay loaded.
        if (controller.app.version.indexOf("2.1") >= 0) {
            System.out.println("clear CoTuong res!");
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
            this.cursorImage = null;
            this.selectedCursorImage = null;
            this.pieceSprites = null;
            this.oldChessImage = null;
            this.boardImage = null;
            this.font = null;
            this.boardGraphics = null;
            System.gc();
            // Clearing the flag makes the next refreshMenu load everything again.
            resourcesLoaded = false;
        }
    }

    /**
     * Process messages passed to this screen by the system and other event
     * handlers.
     *
     * @param command the command's id.
     */
    public void processMessage(int command) {
        System.out.println("processMessage : " + command);
        // Change the game's total time.
        if (command >= 184 && command < 189) {
            // Commands 184..188 map to (command - 184) * 15. 185 gives 15, 186 gives 30 and 188
            // gives 60, which match the time options offered in refreshMenu.
            Packet moveRequest = MessageFactory.buildTotalTime(AppContext.matchId, (command - 184) * 15, Session.player.id);
            controller.app.connection.send(moveRequest);
        }
    }

    /**
     * Set whether the 2nd player is ready.
     */
    public void setOpponentConnected(boolean fConnected) {
        players[1].ready = fConnected;
    }

    /**
     * Load the game's resources if needed and initialize the game's menu.
     */
    public void refreshMenu() {
        // Resources are loaded lazily on the first menu refresh and reloaded after clearResources.
        if (!resourcesLoaded) {
            // Initialize the XiangqiScreen's resources.
            System.out.println("Init CoTuong res!");
            try {
                this.cursorImage = Image.createImage("/cotuong/cursor.png");
                this.selectedCursorImage = Image.createImage("/cotuong/cursor_selected.png");
                this.pieceSprites = new Sprite(Image.createImage("/cotuong/pieces.png"), pieceSize, pieceSize);
                this.oldChessImage = Image.createImage("/cotuong/oldChess.png");
                this.readyImage = Image.createImage("/ready.png");
                // The buffer is 30 px taller than the screen. Everything in paint is drawn here
                // first and then copied to the screen in one drawImage call.
                this.boardImage = Image.createImage(this.getWidth(), this.getHeight() + 30);
                this.boardGraphics = boardImage.getGraphics();
                this.font = GameScreen.getInstance().handler.getFont();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when loading threw, so a failed load is not retried until clearResources
            // clears the flag. paint needs boardGraphics and font, so this must have run before
            // the first paint.
            resourcesLoaded = true;
        }
        controller.clearMenu();
        System.out.println("Is player: " + this.isPlayer);
        controller.showMenu();
        controller.refreshMenu();
        controller.hideMenu();
        // The menu has three layouts: during a match, for a non-player (isPlayer false), and for a
        // player. Items are rebuilt from scratch each call.
        if (this.playing) {
            controller.addItem("Xin h\u00f2a", 70);
            controller.addItem("Xin thua", 72);
        } else if (!this.isPlayer) {
            controller.addItem("B\u1eaft \u0111\u1ea7u", 9);
            // The invite item appears only while the second seat is empty, and the kick list gets
            // the second player only when that seat is taken.
            if (players[1].id <= 0) {
                controller.addItem("M\u1eddi ng\u01b0\u1eddi ch\u01a1i", 33);
            }

            TreeNode timeoptions = controller.addItem("Th\u1eddi gian", -1);
            // Offers only the two totals that differ from the current one. 15 * 60000 = 900000 ms,
            // and any value other than 15 or 30 minutes offers 15 and 30.
            if (totalTime == 15 * 60000) {
                timeoptions.addChild("30 ph\u00fat", 186);
                timeoptions.addChild("60 ph\u00fat", 188);
            } else if (totalTime == 30 * 60000) {
                timeoptions.addChild("15 ph\u00fat", 185);
                timeoptions.addChild("60 ph\u00fat", 188);
            } else {
                timeoptions.addChild("15 ph\u00fat", 185);
                timeoptions.addChild("30 ph\u00fat", 186);
            }
            TreeNode kicklists = controller.addItem("Kick", -1);

            if (players[1].id > 0) {

                kicklists.addChild(players[1].name, 76);
            }

        } else {
            if (!opponentWaiting) {
                controller.addOption("S\u1eb5n s\u00e0ng", 45);
            }
            if (opponentReady) {
                controller.addItem("Xin ch\u01a1i", 69);
            }

        }
        controller.addFixedItem("Chat", 6);
        controller.addItem("R\u1eddi b\u00e0n", 5);
        super.show();
        // The previous status callback is checked before this screen replaces it, so a table list
        // being left behind is refreshed once.
        if (controller.getStatusCallback().getName().equals("all.tablelist")) {
            controller.roomListPanel.refresh();
        }
        controller.setStatusCallback(this);
    }

    /**
     * The controller's names for refreshMenu, the flag setters (setStarted and
     * setEnabled: the owner accepted a challenger), initBoard, reset,
     * showChat, getPanelPosition, startGame and removeCapturedPiece.
     */
    public void show() {
        refreshMenu();
    }

    public void onShow() {
        refreshMenu();
    }

    public void setStarted(boolean fPlaying) {
        setPlaying(fPlaying);
    }

    public void setEnabled(boolean fPlaying) {
        setPlaying(fPlaying);
    }

    public void setTimerRunning(boolean myTurn) {
        setMyTurn(myTurn);
    }

    public void setWaiting(boolean fSilent) {
        setOpponentWaiting(fSilent);
    }

    public boolean isSpectator() {
        return isOpponentWaiting();
    }

    public void setActive(boolean fConnected) {
        setOpponentConnected(fConnected);
    }

    /**
     * True when both seats of the table are taken.
     */
    public boolean isFull() {
        // The second seat counts as taken only when its id is positive.
        return players[1].id > 0;
    }

    public void resetGame() {
        initBoard();
    }

    public void resetBoard() {
        initBoard();
    }

    public void clear() {
        reset();
    }

    public void enterRoom() {
        showChat();
    }

    public int[] getAvatarPosition(long playerId) {
        return getPanelPosition(playerId);
    }

    public void setBeginId(long firstPlayerId) {
        startGame(firstPlayerId);
    }

    public void setAvailable(int playerIndex, boolean fRecv) {
        removeCapturedPiece(playerIndex, fRecv);
    }

    /**
     * Reset the game menu to show only the exit item.
     */
    public void onBack() {
        controller.showMenu();
        controller.refreshMenu();
        controller.hideMenu();
        controller.addItem("Tho\u00e1t", 5);
    }

    /**
     * Mark the game as finished.
     */
    public void markFinished(boolean fSilent, boolean fLeaveTable) {
        finished = true;
    }

    /**
     * Set isPlayer to its passed-in value.
     *
     * @param fHost specify the new (boolean) value of isPlayer
     */
    public void setPlayer(boolean fHost) {
        this.isPlayer = fHost;
    }

    /**
     * Set opponentReady to its passed-in value.
     *
     * @param fReady the new (boolean) value of opponentReady
     */
    public void setOpponentReady(boolean fReady) {
        this.opponentReady = fReady;
    }

    /**
     * Set the playing flag to its passed-in value.
     *
     * @param fPlaying the new (boolean) value of playing
     */
    public void setPlaying(boolean fPlaying) {
        this.playing = fPlaying;
    }

    /**
     * Set opponentWaiting to its passed-in value.
     *
     * @param fSilent the new (boolean) value of opponentWaiting
     */
    public void setOpponentWaiting(boolean fSilent) {
        this.opponentWaiting = fSilent;
    }

    /**
     * Check whether two players are currently engaging in a match and return
     * that information.
     *
     * @return true if two players are currently engaging in a match;
     */
    public boolean isPlaying() {
        return playing;
    }

    public void resetTimers() {
        turnTimeLeft = 120000L;
        turnLimit = 120000L;
    }

    /**
     * Set the game's time limit to its passed-in value.
     *
     * @param totalTime long int denotes the game's time limit.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        this.firstPlayerTotal = totalTime;
        this.secondPlayerTotal = totalTime;
        firstPlayerIncrement = 0;
        secondPlayerIncrement = 0;
    }

    /**
     * Return the isPlayer flag.
     *
     * @return false if the current user is the table's host.
     */
    public boolean isPlayer() {
        return this.isPlayer;
    }

    /**
     * Return the opponentWaiting flag.
     *
     * @return the value of opponentWaiting.
     */
    public boolean isOpponentWaiting() {
        return this.opponentWaiting;
    }

    /**
     * Initialize the system's essential elements and set the 1st player to
     * begin the moving sequence.
     *
     * @param firstPlayerId id of the 1st player.
     */
    public void startGame(long firstPlayerId) {
        // The timers are reset before initBoard, and the turn is assigned after it, because
        // initBoard clears currentPlayerId.
        resetTimers();
        initBoard();
        // A game only counts as playing when the clocks are active. With opponentWaiting still
        // true, the menu keeps its pre-game items.
        playing = !opponentWaiting;
        if (Session.player.id == firstPlayerId) {
            myTurn = true;
            currentPlayerId = Session.player.id;
        } else {
            // The turn goes to whichever seat the local player does not hold.
            if (Session.player.id == players[0].id) {
                currentPlayerId = players[1].id;
            } else {
                currentPlayerId = players[0].id;
            }
            myTurn = false;
        }
        refreshMenu();
    }

    /**
     * Display the chat panel.
     */
    public void showChat() {
        // Replaces the menu with the chat commands. handleKey then sends every key to the chat box
        // until a message is sent.
        chatOpen = true;
        System.out.println("showchatbox = " + chatOpen);
        controller.refreshMenu();
        controller.showMenu();
        controller.hideMenu();
        controller.addOption("G\u1eedi", 40);
        controller.addItem("C\u1ea3m x\u00fac", 65);
        controller.addItem("\u1ea8n", 41);
        controller.addFixedItem("X\u00f3a", 43);
        super.show();

    }

    /**
     * Return the location to draw the emoticon of a player with the id =
     * playerId.
     *
     * @param playerId id of the player whose emoticon is to be displayed.
     * @return an array that holds two integers denoting the screen's
     * coordinates where the player's emoticon is to be drawn.
     */
    public int[] getPanelPosition(long playerId) {
        // The local player's bubble goes at the bottom-right, inset 70 by 40 px. Every other id
        // uses the fixed point (70, 70).
        if (Session.player.id == playerId) {
            return new int[]{GameScreen.getInstance().canvas.getWidth() - 70, GameScreen.getInstance().canvas.getHeight() - 40};
        } else {
            return new int[]{70, 70};
        }
    }

    /**
     * Update the display screen to reflect a change in the state of the board.
     *
     * @param g the graphical device on which the board is drawn.
     */
    final public void paint(Graphics g) {
        // Everything below is drawn into boardGraphics. Only the final copy to g, the moving
        // piece, the cursor, the move dots and the chat marker go straight to the screen.
        GameScreen.drawBackground(boardGraphics);
        switch (state) {
            case STATE_PAUSE:

                // Draw the board background and frame.
                boardGraphics.setColor(0x8d867f);
                boardGraphics.fillRect(boardX - 2, boardY - 2, 8 * cellWidth + 4, 9 * cellHeight + 4);
                boardGraphics.setColor(255, 255, 205);
                boardGraphics.setColor(255, 255, 255);
                boardGraphics.drawRect(boardX - 2, boardY - 2, 8 * cellWidth + 4, 9 * cellHeight + 4);
                boardGraphics.drawRect(boardX - 3, boardY - 3, 8 * cellWidth + 6, 9 * cellHeight + 6);
                boardGraphics.setColor(255, 255, 255);
                // Draw the vertical lines, leaving the inner ones
                // uncrossed by the river.
                int i, j;
                for (i = 0; i < 9; i++) {
                    if (i == 0 || i == 8) {
                        boardGraphics.drawLine(boardX + i * cellWidth, boardY, boardX + i * cellWidth, boardY + 9 * cellHeight);
                    } else {
                        // Inner verticals stop at row 4 (cellHeight << 2) and restart at row 5,
                        // which leaves the gap between the halves. Only columns 0 and 8 cross it.
                        boardGraphics.drawLine(boardX + i * cellWidth, boardY, boardX + i * cellWidth, boardY + (cellHeight << 2));
                        boardGraphics.drawLine(boardX + i * cellWidth, boardY + 5 * cellHeight, boardX + i * cellWidth, boardY + 9 * cellHeight);
                    }
                }
                // Draw the horizontal lines.
                for (i = 0; i < 10; i++) {
                    // Ten horizontal lines for rows 0..9. cellWidth << 3 is eight cells wide.
                    boardGraphics.drawLine(boardX, boardY + cellHeight * i,
                            boardX + (cellWidth << 3), boardY + cellHeight * i);

                }

                // Draw the palace diagonals.
                boardGraphics.drawLine(boardX + cellWidth * 3, boardY,
                        boardX + cellWidth * 5, boardY + (cellHeight << 1));
                boardGraphics.drawLine(boardX + cellWidth * 5, boardY,
                        boardX + cellWidth * 3, boardY + (cellHeight << 1));
                boardGraphics.drawLine(boardX + cellWidth * 3, boardY + cellHeight * 7,
                        boardX + cellWidth * 5, boardY + cellHeight * 9);
                boardGraphics.drawLine(boardX + cellWidth * 5, boardY + cellHeight * 7,
                        boardX + cellWidth * 3, boardY + cellHeight * 9);

                int x = 5;
                int fontHeight = GameScreen.titleImage.getHeight();
                long min;
                String turnLimitText = "";
                String currentFirstClock;
                String currentSecondClock;

                if ((min = turnTimeLeft / 60000L) <= 0) {
                    turnLimitText += turnTimeLeft / 1000L;
                } else {
                    turnLimitText += min + ":" + (turnTimeLeft / 1000L - min * 60);
                }
                if (playing) {
                    boardGraphics.getClipWidth();
                    boardGraphics.getClipHeight();
                    currentFirstClock = firstPlayerTotal / 60000L + "";
                    if (firstPlayerTotal < 10000L) {
                        currentFirstClock = "0" + currentFirstClock;
                    }
                    String secondFirstClock = firstPlayerIncrement / 1000L + "";
                    if (firstPlayerIncrement < 10000L) {
                        secondFirstClock = "0" + secondFirstClock;
                    }
                    currentSecondClock = secondPlayerTotal / 60000L + "";
                    if (secondPlayerTotal < 10000L) {
                        currentSecondClock = "0" + currentSecondClock;
                    }
                    String secondSecondClock = secondPlayerIncrement / 1000L + "";
                    if (secondPlayerIncrement < 10000L) {
                        secondSecondClock = "0" + secondSecondClock;
                    }
                    if (currentPlayerId == Session.player.id) {
                        boardGraphics.setColor(255, 0, 0);
                        // The bar is turnTimeLeft / 2000 + 2 px wide. A full 120000 ms turn gives
                        // 62 px inside the 64 px frame, shrinking to 2 px at zero.
                        this.boardGraphics.fillRect(GameScreen.getInstance().handler.getWidth() / 3, GameScreen.getInstance().handler.getHeight() / 2, (int) (turnTimeLeft / 2000L) + 2, 6);
                        boardGraphics.drawRect(GameScreen.getInstance().handler.getWidth() / 3, GameScreen.getInstance().handler.getHeight() / 2, 32 * 2, 6);
                    } else {
                        boardGraphics.setColor(0, 255, 0);
                        // On the other side's turn, the bar shows turnLimit instead.
                        this.boardGraphics.fillRect(GameScreen.getInstance().handler.getWidth() / 3, GameScreen.getInstance().handler.getHeight() / 2, (int) (turnLimit / 2000L) + 2, 6);
                        boardGraphics.drawRect(GameScreen.getInstance().handler.getWidth() / 3, GameScreen.getInstance().handler.getHeight() / 2, 32 * 2, 6);
                    }

                    // The local player's seat decides which clock goes on the left.
                    if (players[0].id == Session.player.id) {
                        this.font.drawText(boardGraphics, currentFirstClock + ":" + secondFirstClock, 50, 5, Graphics.TOP | Graphics.LEFT);
                        this.font.drawText(boardGraphics, currentSecondClock + ":" + secondSecondClock, GameScreen.getInstance().handler.getWidth() - 80, 5, Graphics.TOP | Graphics.LEFT);
                    } else {
                        this.font.drawText(boardGraphics, currentSecondClock + ":" + secondSecondClock, 50, 5, Graphics.TOP | Graphics.LEFT);
                        this.font.drawText(boardGraphics, currentFirstClock + ":" + secondFirstClock, GameScreen.getInstance().handler.getWidth() - 80, 5, Graphics.TOP | Graphics.LEFT);
                    }
                }

                // Draw the players' names.
                if (players[0].id > 0) {

                    String current = players[0].name;
                    int left = 5;
                    String output = TextUtil.formatNumber(players[0].money) + GameScreen.extraValue;
                    this.font.drawText(boardGraphics, current, left, 5, Graphics.LEFT | Graphics.TOP);
                }

                if (players[1].id > 0) {
                    String current = players[1].name;

                    int right = boardGraphics.getClipWidth() - 5;
                    String output = TextUtil.formatNumber(players[1].money) + GameScreen.extraValue;
                    this.font.drawText(boardGraphics, current, right, 5, Graphics.RIGHT | Graphics.TOP);
                }
                boardGraphics.setColor(255, 255, 255);
                // Draw the soldier position markers.
                for (j = 0; j < 9; j += 2) {
                    // Soldier marks sit on columns 0, 2, 4, 6 and 8 at rows 3 and 6. The edge
                    // columns get only the half of the marks that faces into the board.
                    if (j == 0) {
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 3 - 2,
                                boardX + cellWidth / 5 + 2, boardY + cellHeight * 3 - 2);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 3 - 2,
                                boardX + 2, boardY + cellHeight * 3 - 2 - cellHeight / 5);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 3 + 2,
                                boardX + cellWidth / 5 + 2, boardY + cellHeight * 3 + 2);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 3 + 2,
                                boardX + 2, boardY + cellHeight * 3 + 2 + cellHeight / 5);

                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 6 - 2,
                                boardX + cellWidth / 5 + 2, boardY + cellHeight * 6 - 2);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 6 - 2,
                                boardX + 2, boardY + cellHeight * 6 - 2 - cellHeight / 5);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 6 + 2,
                                boardX + cellWidth / 5 + 2, boardY + cellHeight * 6 + 2);
                        boardGraphics.drawLine(boardX + 2, boardY + cellHeight * 6 + 2,
                                boardX + 2, boardY + cellHeight * 6 + 2 + cellHeight / 5);
                    } else if (j == 8) {
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 - 2,
                                boardX + 8 * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * 3 - 2);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 - 2,
                                boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 - 2 - cellHeight / 5);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 + 2,
                                boardX + 8 * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * 3 + 2);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 + 2,
                                boardX + 8 * cellWidth - 2, boardY + cellHeight * 3 + 2 + cellHeight / 5);

                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 - 2,
                                boardX + 8 * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * 6 - 2);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 - 2,
                                boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 - 2 - cellHeight / 5);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 + 2,
                                boardX + 8 * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * 6 + 2);
                        boardGraphics.drawLine(boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 + 2,
                                boardX + 8 * cellWidth - 2, boardY + cellHeight * 6 + 2 + cellHeight / 5);
                    } else {
                        drawPieceCorners(j, 3);
                        drawPieceCorners(j, 6);
                    }
                }

                // Draw the cannon position markers.
                drawPieceCorners(1, 2);
                // Cannon marks at columns 1 and 7 on rows 2 and 7.
                drawPieceCorners(7, 2);
                drawPieceCorners(1, 7);
                drawPieceCorners(7, 7);
                // Format the turn time left.
                if (!largeScreen) {
                    if (myTurn) {
                        long min1;
                        String line1 = "";
                        String line5;

                        if ((min1 = turnTimeLeft / 60000L) <= 0) {
                            line1 += turnTimeLeft / 1000L;
                        } else {
                            line1 += min1 + ":" + (turnTimeLeft / 1000L - min1 * 60);
                            line5 = "" + (totalTime / 60000L - min1) + ":" + (turnTimeLeft / 1000 - min1 * 60);
                        }
                    }
                } else {
                    if (myTurn) {
                        String output;
                        long minutes;

                        if ((minutes = turnTimeLeft / 60000L) <= 0) {
                            output = "" + turnTimeLeft / 1000L;
                        } else {
                            output = "" + minutes + ":" + (turnTimeLeft / 1000L - minutes * 60);
                        }
                    }
                }
                if (dragging) {
                    boardGraphics.setColor(0x58da67);

                    if (dragFromY == dragToY) {
                        boardGraphics.drawLine(dragFromX, dragFromY - 1, dragToX, dragToY - 1);
                        boardGraphics.drawLine(dragFromX, dragFromY, dragToX, dragToY);
                        boardGraphics.drawLine(dragFromX, dragFromY + 1, dragToX, dragToY + 1);
                    } else {
                        boardGraphics.drawLine(dragFromX - 1, dragFromY, dragToX - 1, dragToY);
                        boardGraphics.drawLine(dragFromX, dragFromY, dragToX, dragToY);
                        boardGraphics.drawLine(dragFromX + 1, dragFromY, dragToX + 1, dragToY);
                    }
                }
                if (!playing && players[1].ready) {
                    boardGraphics.drawImage(this.readyImage, GameScreen.getInstance().canvas.getWidth() - 15, 5, 20);
                }
                // Draw the game pieces.
                drawPieces(boardGraphics);
                if (this.chatOpen) {
                    System.out.println("ve box chat");
                    this.chatBox.paintOverlay(boardGraphics);
                }
                controller.paintBubble(boardGraphics);
                g.drawImage(this.boardImage, 0, 0, 20);
                // The moving piece is drawn straight onto the screen after the buffer copy, so it
                // appears over every buffered piece.
                if (animating) {
                    pieceSprites.setFrame(cursor.getFrame());
                    pieceSprites.setPosition(animX - pieceSize / 2, animY - pieceSize / 2);
                    pieceSprites.paint(g);
                }
                if (showTarget) {
                    boardGraphics.drawImage(oldChessImage, toScreenX(fromCol) - 4, toScreenY(fromRow) - 4, 20);
                }

                break;
            default:
                break;
        }
        // Draw the piece held by the cursor.
        if (cursor != null && cursor.visible) {
            // The held piece is drawn at its own screen position, over the buffer.
            pieceSprites.setFrame(cursor.getFrame());
            pieceSprites.setPosition(cursor.screenX - pieceSize / 2, cursor.screenY - pieceSize / 2);
            pieceSprites.paint(g);
            g.setColor(9, 112, 22);
        }
        // Draw the cursor.
        screenX = boardX + iCursor * cellWidth;
        // Uses the same flipped row as toScreenY, so row 0 is at the bottom.
        screenY = boardY + (9 - jCursor) * cellHeight;
        if (myTurn) {
            if (pieceSelected) {
                g.drawImage(selectedCursorImage, screenX - selectedCursorImage.getWidth() / 4, screenY - selectedCursorImage.getHeight() / 4, 20);
            } else {
                g.drawImage(cursorImage, screenX - cursorImage.getWidth() / 4,
                        screenY - cursorImage.getHeight() / 4, 20);
            }
        }
        // The green dots come from board.generateMoves for the selected piece.
        if (pieceSelected) // show the selected piece's moves
        {
            drawThreats(g, selectedPiece);
        }
        // The chat marker blinks while controller.active2 is set. update() drives blinkOn.
        if (controller.active2 && blinkOn) {
            g.setColor(0xf8eb1a);
            g.fillRoundRect(0, 5, 40, 15, 10, 10);
            GameScreen.getInstance().handler.getFont().drawText(g, "chat...", 0, 5, Graphics.LEFT | Graphics.TOP);
        }
        controller.paintNotice(g);
    }

    /**
     * Handler for the key press event.
     *
     * @param keyCode the key's code
     *
     * @return always true.
     */
    final public boolean handleKey(int keyCode) {
        int i;
        System.out.println("onKeyPressed");
        // While the chat box is open it takes every key. Key -5 with non-empty text sends the
        // message, then closes and clears the box. Empty text leaves the box open.
        if (chatOpen) {
            chatBox.handleKey(keyCode);
            if (keyCode == -5) {
                String text = this.chatBox.getText();
                if (text.length() > 0) {
                    try {
                        Packet packet = new Packet();
                        packet.put("mid", 1300);
                        packet.put("room_id", AppContext.matchId);
                        packet.put("message", text);
                        controller.app.connection.send(packet);
                    } catch (Throwable e) {
                    }
                    // The box is cleared and closed even when sending threw, because the exception
                    // is swallowed.
                    this.chatBox.setText("");
                    this.chatOpen = false;
                    refreshMenu();
                }
            }
            return true;
        }
        // Once the game is finished, keys only force the drawing state.
        if (finished) {
            state = STATE_PAUSE;
            return true;
        }
        if (!myTurn) // It's not my turn, so do nothing.
        {
            return true;
        }
        if (keyCode == -4 || keyCode == -3 || keyCode == -1 || keyCode == -2) {
            if (keyCode == -4) {
                // Columns wrap within 0..8 and rows within 0..9, so moving past either edge jumps
                // to the other side. Key -4 steps right and -3 steps left. Key -1 steps up (higher
                // row) and -2 steps down.
                if (iCursor <= 8) {
                    iCursor++;
                }
                if (iCursor > 8) {
                    iCursor = 0;
                }
            } else if (keyCode == -3) {
                if (iCursor >= 0) {
                    iCursor--;
                }
                if (iCursor < 0) {
                    iCursor = 8;
                }
            } else if (keyCode == -2) {
                if (jCursor >= 0) {
                    jCursor--;
                }
                if (jCursor < 0) {
                    jCursor = 9;
                }
            } else if (keyCode == -1) {
                if (jCursor <= 9) {
                    jCursor++;
                }
                if (jCursor > 9) {
                    jCursor = 0;
                }
            }
            // The held piece follows the cursor only while something is selected. canMoveTo then
            // checks cursor.x/cursor.y as the destination.
            if (pieceSelected) {
                cursor.x = iCursor;
                cursor.y = jCursor;
            }
            state = STATE_PAUSE;
        } else {
            // Fire key.
            if (keyCode == -5 || keyCode == 42) {
                if (!pieceSelected) {

                    // Try to select a piece.
                    Vector pieces = opponentPieces;
                    if (myTurn) {
                        for (i = 0; i < pieces.size(); i++) {
                            Position piece =
                                    (Position) pieces.elementAt(i);
                            // Only pieces from opponentPieces can be picked up. The original is
                            // hidden while the cursor draws a copy of it, and fromCol/fromRow
                            // record where it came from for the animation.
                            if (iCursor == piece.x && jCursor == piece.y) {
                                selectedPiece = piece;
                                cursor.copyFrom(piece);
                                fromCol = iCursor;
                                fromRow = jCursor;
                                moveState = 1; // Begin the movement of piece from 1st tile.
                                selectedPiece.visible = false;
                                pieceSelected = true;
                                state = STATE_PAUSE;
                                break;
                            }
                        }
                    }

                } else {
                    // Check if the user can move the selected checker to the destination tile.
                    XiangqiBoard xiangqiBoard = board;
                    // An illegal destination drops the selection silently. The original piece is
                    // shown again and the held copy is hidden.
                    if (!xiangqiBoard.canMoveTo(selectedPiece, cursor.x, cursor.y)) {
                        // Unselect the previously selected checker.
                        selectedPiece.visible = true;
                        pieceSelected = false;
                        cursor.visible = false;
                    } // Special case #1: The two player's generals are directly facing each another.
                    else if (!xiangqiBoard.isMoveSafe(selectedPiece, cursor.x, cursor.y)) {
                        // On this rejection and the one below, the move is not made and
                        // pieceSelected stays true. The piece stays hidden and held until another
                        // destination is chosen.
                        controller.showDialog(new PlayerPanelBackCommand(this, 1, controller, "Hai t\u01b0\u1edbng kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ed1i m\u1eb7t nhau!"));
                        new DelayedNavigateThread(this).start();
                    } // Special case #2: Player has left his/her general in check.
                    else if (!xiangqiBoard.isMoveSafeFromCheck(selectedPiece, cursor.x, cursor.y)) {
                        controller.showDialog(new PlayerPanelBackCommand(this, 1, controller, "B\u1ea1n s\u1ebd b\u1ecb m\u1ea5t t\u01b0\u1edbng!"));
                        new DelayedNavigateThread(this).start();
                    } // Player can move the selected checker.
                    else {
                        // Set up the necessary data required to move the selected checker.
                        moveState = 2; // Start the moving sequence to the destination tile.
                        // Read before movePiece so that it holds whatever stood on the destination
                        // square before the move replaced it.
                        Position captured =
                                xiangqiBoard.getPiece(cursor.x,
                                cursor.y);
                        Move mv = new Move(selectedPiece.x, selectedPiece.y, cursor.x, cursor.y);

                        xiangqiBoard.movePiece(mv);
                        // Special case #3: after the move some piece
                        // threatens a general.
                        boolean check = false;
                        // Scans the moves of every blackPieces entry on the board after the move.
                        // The outer condition and the inner break stop at the first move that
                        // threatens a general.
                        for (int p = 0; p < xiangqiBoard.blackPieces.size() && !check; p++) {
                            Vector pieceMoves = xiangqiBoard.generateMoves((Position) xiangqiBoard.blackPieces.elementAt(p));
                            for (int m = 0; m < pieceMoves.size(); m++) {
                                if (xiangqiBoard.threatensGeneral((Move) pieceMoves.elementAt(m))) {
                                    check = true;
                                    break;
                                }
                            }
                        }
                        if (check) {
                            controller.showDialog(new PlayerPanelBackCommand(this, 1, controller, "Chi\u1ebfu t\u01b0\u1edbng!"));
                            new DelayedNavigateThread(this).start();
                        }

                        toCol = cursor.x;
                        toRow = cursor.y;
                        freq = 7000L;
                        showTarget =
                                true;
                        dragging = false;

                        Packet message = new MoveRequestFactory().buildMoveRequest(Session.player.id, AppContext.matchId, mv);
                        GameScreen.getInstance().connection.send(message);
                        selectedPiece.markMoved();
                        board.recordMove();
                        // Taking a piece of type 5 sets finished, and after that handleKey ignores
                        // every key until initBoard clears the flag.
                        if (captured != null && captured.type == 5) {
                            finished = true;
                        }
                        myTurn = false;
                        selectedPiece.visible = true;
                        cursor.visible = false;
                        pieceSelected = false;
                        selectedPiece = null;
                        // Hands the turn to the other seat. This also decides which clock update()
                        // runs.
                        if (Session.player.id == players[0].id) {
                            currentPlayerId = players[1].id;
                        } else {
                            currentPlayerId = players[0].id;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Implements the pointer (i.e. screen touch) press event for this screen.
     *
     * @param x the horizontal coordinate of the press point on the screen.
     * @param y the vertical coordinate of the press point on the screen.
     *
     * @return always false.
     */
    final public boolean handlePress(int x, int y) {
        // A press on the board acts like the fire key at the nearest intersection. Presses off the
        // board do nothing.
        handleBoardTouch(x, y);
        return false;
    }

    /**
     * Handler function for the touch event.
     *
     * @param x the horizontal coordinate of the touch point.
     * @param y the vertical coordinate of the touch point.
     *
     * @return always false.
     */
    public boolean handleBoardTouch(int x, int y) {
        // Determine if the player has tapped a tile on the board.
        if (x >= boardX - cellWidth / 2 && x <= boardX + boardWidth + cellWidth / 2
                && y >= boardY - cellHeight / 2 && y <= boardY + boardHeight + cellHeight / 2) {
            // Determine which tile is being tapped.
            System.out.println("touching board!");
            // Snaps the touch to the nearest grid intersection: with cellWidth 18, an offset of 27
            // gives 27 / 18 = 1 with remainder 9, which is not over 9, so column 1; an offset of
            // 28 leaves remainder 10 and rounds up to column 2. The accepted area reaches half a
            // cell past each edge, and Java division truncates toward zero, so an offset of -5
            // still lands on column 0. Columns stay in 0..8 and rows in 0..9.
            int newCursori = ((x - boardX) / cellWidth);
            int newCursorj = (y - boardY) / cellHeight;
            if ((x - boardX) % cellWidth > cellWidth / 2) {
                newCursori++;
            }
            if ((y - boardY) % cellHeight > cellHeight / 2) {
                newCursorj++;
            }
            System.out.println("newCursori:" + newCursori);
            System.out.println("newCursorj:" + (9 - newCursorj));
            // Fire a press event for the tile.
            if (iCursor >= 0 && iCursor <= 8 && jCursor >= 0 && jCursor <= 9) {
                iCursor = newCursori;
                // Touch rows count down from the top, but board rows count up from the bottom (see
                // toScreenY), so the row is flipped here.
                jCursor = 9 - newCursorj;
                if (pieceSelected) {
                    cursor.x = iCursor;
                    cursor.y = jCursor;
                }
                // A tap reuses the fire-key path, so tapping selects a piece or moves the selected
                // piece exactly as the key would.
                handleKey(-5);
            }

        }
        return false;
    }

    /**
     * Implements the pointer (i.e. screen touch) drag event for this screen.
     *
     * @param x the horizontal coordinate of the touch point.
     * @param y the vertical coordinate of the touch point.
     *
     * @return always false.
     */
    final public boolean handleDrag(int x, int y) {
        return false;
    }

    final public boolean handleRelease(int x, int y) {
        return false;
    }

    /**
     * Display where the piece (on the playing field) can move to.
     *
     * @param g the graphical device on which the squares are drawn.
     * @param selectedPiece the piece whose moves are shown.
     */
    private void drawThreats(Graphics g, Position selectedPiece) {
        // Compute the end positions (i.e. destinations) that
        // selectedPiece can move to.
        Vector moves = board.generateMoves(selectedPiece);

        for (int i = 0; i < moves.size(); i++) {
            // Get the destination position.
            Move move = (Move) moves.elementAt(i);
            // Dots are pieceSize / 2 - 3 across: 5 px for 16 px pieces, 6 px for 18 px pieces.
            int screenX = toScreenX(move.toCol);
            int screenY = toScreenY(move.toRow);
            // Place the target indicator onto the front buffer.
            g.setColor(0x58da67);
            g.fillArc(screenX - pieceSize / 4 + 2, screenY
                    - pieceSize / 4 + 2, pieceSize / 2 - 3, pieceSize / 2 - 3, 0, 360);

        }
    }

    /**
     * Display the raw move provided by the passed-in argument, mv.
     *
     * @param mv a Move object that stores the raw move.
     * @param fRecv true if the moving piece is taken from the first side's
     * pieces
     */
    public void applyMove(Move mv, boolean fRecv) {
        if (fRecv) {
            Vector pieces = playerPieces;
            for (int i = 0; i < pieces.size(); i++) {
                Position piece =
                        (Position) pieces.elementAt(i);
                if (mv.fromCol == piece.x && mv.fromRow == piece.y) {
                    // Copies the moving piece into cursor so update() and paint() can draw it as
                    // the animated sprite between the two squares.
                    cursor.copyFrom(piece);
                }
            }
        } else {
            Vector pieces = opponentPieces;
            for (int i = 0; i < pieces.size(); i++) {
                Position piece =
                        (Position) pieces.elementAt(i);
                if (mv.fromCol == piece.x && mv.fromRow == piece.y) {
                    cursor.copyFrom(piece);
                }
            }
        }

        freq = 7000L;

        fromCol = mv.fromCol;
        fromRow = mv.fromRow;
        toCol = mv.toCol;
        toRow = mv.toRow;
        // The endpoints of the green line that marks the received move. paint() draws it three
        // pixels thick, across the line's direction.
        dragFromX = toScreenX(fromCol);
        dragFromY = toScreenY(fromRow);
        dragToX = toScreenX(toCol);
        dragToY = toScreenY(toRow);
        dragging = true;
        moving = true;
        cursor.visible = false;
        System.out.print("mv.fromCol: " + board.getPiece(mv.fromCol, mv.fromRow));
        // All three getPiece calls run before movePiece, while the board still holds the piece on
        // the origin square. A piece must stand there, or the dereference throws a
        // NullPointerException.
        board.getPiece(mv.fromCol, mv.fromRow).x = mv.toCol;
        board.getPiece(mv.fromCol, mv.fromRow).y = mv.toRow;
        board.getPiece(mv.fromCol, mv.fromRow).markMoved();
        board.movePiece(mv);
        board.recordMove();
        // The check warning appears only when the clocks are active (opponentWaiting false).
        if (board.isCheck() && !opponentWaiting) {
            controller.showDialog(new PlayerPanelBackCommand(this, 1, controller, "B\u1ea1n \u0111ang b\u1ecb chi\u1ebfu t\u01b0\u1edbng!"));
            new DelayedNavigateThread(this).start();
        }
    }

    public void setMyTurn(boolean myTurn) {
        this.myTurn = myTurn;
    }

    /**
     * Draws four L-shaped marks around intersection (i, j). They sit 2 px off the point, and each
     * arm is a fifth of a cell (3 px when cellWidth is 18).
     */
    private void drawPieceCorners(int i, int j) {
        boardGraphics.drawLine(boardX + i * cellWidth - 2, boardY + cellHeight * j - 2,
                boardX + i * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * j - 2);
        boardGraphics.drawLine(boardX + i * cellWidth - 2, boardY + cellHeight * j - 2,
                boardX + i * cellWidth - 2, boardY + cellHeight * j - cellHeight / 5 - 2);
        boardGraphics.drawLine(boardX + i * cellWidth + 2, boardY + cellHeight * j - 2,
                boardX + i * cellWidth + cellWidth / 5 + 2, boardY + cellHeight * j - 2);
        boardGraphics.drawLine(boardX + i * cellWidth + 2, boardY + cellHeight * j - 2,
                boardX + i * cellWidth + 2, boardY + cellHeight * j - cellHeight / 5 - 2);

        boardGraphics.drawLine(boardX + i * cellWidth - 2, boardY + cellHeight * j + 2,
                boardX + i * cellWidth - cellWidth / 5 - 2, boardY + cellHeight * j + 2);
        boardGraphics.drawLine(boardX + i * cellWidth - 2, boardY + cellHeight * j + 2,
                boardX + i * cellWidth - 2, boardY + cellHeight * j + cellHeight / 5 + 2);
        boardGraphics.drawLine(boardX + i * cellWidth + 2, boardY + cellHeight * j + 2,
                boardX + i * cellWidth + cellWidth / 5 + 2, boardY + cellHeight * j + 2);
        boardGraphics.drawLine(boardX + i * cellWidth + 2, boardY + cellHeight * j + 2,
                boardX + i * cellWidth + 2, boardY + cellHeight * j + cellHeight / 5 + 2);
    }

    /**
     * Reset all flags and state of this class, and set up a new board.
     */
    public void reset() {
        // Back to the pre-game state with empty seat placeholders. initBoard runs last so the new
        // board starts from clean flags.
        opponentWaiting = true;
        isPlayer = true;
        pieceSelected = false;
        fromCol = 0;
        fromRow = 0;
        toCol = 0;
        toRow = 0;
        moveState = 0;
        animStartX = 0;
        showTarget = false;
        opponentReady = true;
        players[0] = new PlayerInfo(1, "", 0L);
        players[1] = new PlayerInfo(1, "", 0L);
        myTurn = false;
        playing = false;
        state = STATE_PAUSE;
        initBoard();
    }

    /**
     * Initialize the game's playing field.
     */
    public void initBoard() {
        // currentPlayerId goes back to -1 here, so callers such as startGame must set it after
        // calling initBoard.
        currentPlayerId = -1;
        finished = false;
        // Fresh lists are built every time, and the new XiangqiBoard is built from these same
        // Vector objects. The index order below is what removeCapturedPiece relies on.
        playerPieces = new Vector();
        opponentPieces = new Vector();
        cursor = new Position();
        cursor.visible = false;

        // Set the location of each player's pieces at its starting position.
        playerPieces.addElement(new Position(0, 0, 9, true, true));
        playerPieces.addElement(new Position(0, 8, 9, true, true));
        playerPieces.addElement(new Position(1, 1, 9, true, true));
        playerPieces.addElement(new Position(1, 7, 9, true, true));
        playerPieces.addElement(new Position(2, 1, 7, true, true));
        playerPieces.addElement(new Position(2, 7, 7, true, true));
        playerPieces.addElement(new Position(3, 2, 9, true, false));
        playerPieces.addElement(new Position(3, 6, 9, true, false));
        playerPieces.addElement(new Position(4, 3, 9, true, false));
        playerPieces.addElement(new Position(4, 5, 9, true, false));
        playerPieces.addElement(new Position(5, 4, 9, true, false));
        playerPieces.addElement(new Position(6, 0, 6, true, false));
        playerPieces.addElement(new Position(6, 2, 6, true, false));
        playerPieces.addElement(new Position(6, 4, 6, true, false));
        playerPieces.addElement(new Position(6, 6, 6, true, false));
        playerPieces.addElement(new Position(6, 8, 6, true, false));
        opponentPieces.addElement(new Position(0, 0, 0, false, true));
        opponentPieces.addElement(new Position(0, 8, 0, false, true));
        opponentPieces.addElement(new Position(1, 1, 0, false, true));
        opponentPieces.addElement(new Position(1, 7, 0, false, true));
        opponentPieces.addElement(new Position(2, 1, 2, false, true));
        opponentPieces.addElement(new Position(2, 7, 2, false, true));
        opponentPieces.addElement(new Position(3, 2, 0, false, false));
        opponentPieces.addElement(new Position(3, 6, 0, false, false));

        opponentPieces.addElement(new Position(4, 3, 0, false, false));
        opponentPieces.addElement(new Position(4, 5, 0, false, false));
        opponentPieces.addElement(new Position(5, 4, 0, false, false));
        opponentPieces.addElement(new Position(6, 0, 3, false, false));
        opponentPieces.addElement(new Position(6, 2, 3, false, false));
        opponentPieces.addElement(new Position(6, 4, 3, false, false));
        opponentPieces.addElement(new Position(6, 6, 3, false, false));
        opponentPieces.addElement(new Position(6, 8, 3, false, false));
        board =
                new XiangqiBoard(playerPieces, opponentPieces);
        iCursor = 0;
        jCursor = 0;
        state = STATE_PAUSE;
        // Allows removeCapturedPiece to act once more on this new board.
        moveMade = false;
        dragFromX = dragFromY = dragToX = dragToY = 0;
    }

    /**
     * Set the 1st player.
     *
     * @param playerInfo the PlayerInfo object that holds the information at
     * hand about the 1st player.
     */
    public void setFirstPlayer(PlayerInfo playerInfo) {
        players[0] = playerInfo;
    }

    /**
     * Set the 2nd player.
     *
     * @param playerInfo the PlayerInfo object that holds the information at
     * hand about the 2nd player.
     */
    public void setSecondPlayer(PlayerInfo playerInfo) {
        players[1] = playerInfo;
    }

    /**
     * Draw the board's pieces according to their current standings.
     *
     * @param g the graphical device on which the pieces are drawn.
     */
    private void drawPieces(Graphics g) {

        for (int i = 0; i < playerPieces.size(); i++) {
            Position piece =
                    (Position) playerPieces.elementAt(i);
            if (!piece.visible) {
                continue;
            }
            if (pieceSprites == null) {
                System.out.println("pieceSprite is null!");
            }
            pieceSprites.setFrame(piece.getFrame());
            pieceSprites.setPosition(piece.screenX - pieceSize / 2,
                    piece.screenY - pieceSize / 2);
            pieceSprites.paint(g);

        }
        for (int i = 0; i < opponentPieces.size(); i++) {
            Position piece =
                    (Position) opponentPieces.elementAt(i);
            if (!piece.visible) {
                continue;
            }

            pieceSprites.setFrame(piece.getFrame());
            pieceSprites.setPosition(piece.screenX - pieceSize / 2,
                    piece.screenY - pieceSize / 2);
            pieceSprites.paint(g);
        }

        if (board.capturedPieces.size() > 0) {
            for (int i = 0; i < board.capturedPieces.size(); i++) {
                int count =
                        ((Integer) board.captureCounts.elementAt(i)).intValue();
                Position piece =
                        (Position) board.capturedPieces.elementAt(i);
                if (!piece.captured) {
                    continue;
                }
                if (count > 1) {
                    continue;
                }

                // Select the frame of the captured piece.
                pieceSprites.setFrame(piece.getFrame());
            }
        }

    }

    /**
     * Return the horizontal screen coordinate of a grid point on the board .
     *
     * @param col the board column of the grid point.
     *
     * @return an integer denoting the horizontal coordinate (screen-specific)
     * of the board's specified grid point.
     */
    public static int toScreenX(int col) {
        // Column 0 is at boardX. With cellWidth 18, column 8 is 144 px to the right.
        return boardX + col * cellWidth;
    }

    /**
     * Return the vertical screen coordinate of a grid point on the board.
     *
     * @param row the board row of the grid point.
     *
     * @return an integer denoting the vertical coordinate (screen-specific) of
     * the board's specified grid point.
     */
    public static int toScreenY(int row) {
        // Rows are flipped: row 0 maps to boardY + 9 * cellHeight (the bottom edge), and row 9
        // maps to boardY.
        return boardY + (9 - row) * cellHeight;
    }

    public void setPieces(Vector playerPieces, Vector opponentPieces) {
        this.playerPieces = playerPieces;
        this.opponentPieces = opponentPieces;
        // The board is rebuilt from the new lists. The cursor, selection and moveMade are left as
        // they were.
        board = new XiangqiBoard(this.playerPieces, this.opponentPieces);
    }

    /**
     * Advance the animations and clocks of the game.
     *
     * @param t the time elapsed (in ms) between this update and the last one.
     */
    public void update(long t) {
        controller.menuHandler.updateTimers(t);
        if (chatOpen) {
            chatBox.tick(t);
        }
        if (controller.active2) {
            // Toggles the chat marker roughly every 400 ms. Because the step depends on t, the
            // actual period rounds up to the next frame.
            if (blinkTime > 400) {
                blinkTime = 0;
                blinkOn = !blinkOn;
            } else {
                blinkTime += t;
            }
        }

        // While a piece is held (moveState 1) or a received move is playing, the animation start
        // point is refreshed from the origin square, so it is already in place when moveState
        // becomes 2.
        if (moveState == 1 || moving) {
            animStartX = toScreenX(fromCol);
            animStartY = toScreenY(fromRow);
        }

        if (moveState == 2 || moving) {
            animating = true;
            int moveDestX = toScreenX(toCol);
            int moveDestY = toScreenY(toRow);
            animX = animStartX;
            animY = animStartY;
            int dx = moveDestX - animX;
            int dy = moveDestY - animY;
            animTime += t;
            // Linear interpolation from the start point. With dx = 36, animTime = 400 and
            // animDuration = 800, animX = animStartX + 36 * 400 / 800 = animStartX + 18. animTime
            // is a long, so dx * animTime is computed in long arithmetic and does not overflow
            // int.
            animX += dx * animTime / animDuration;
            animY += dy * animTime / animDuration;
            // On the frame that passes animDuration, animating is cleared before the next paint,
            // so that frame's position is not drawn.
            if (animTime >= animDuration) {
                cursor.markMoved();
                animTime = 0;
                moveState = 0;
                animating = false;
                moving = false;
            }
            // freq only counts down on frames that run this block, so the last-move marker is only
            // hidden during frames that take this branch.
            freq -= t;
            if (freq <= 0) {
                showTarget = false;
                freq = 0;
            }
        }

        // While opponentWaiting is true, none of the clocks move.
        if (!opponentWaiting) {
            if (myTurn) {
                if (!paused) {
                    turnTimeLeft -= t;
                }
                // An expired turn does not end anything here. Both turn timers refill to 120000
                // ms.
                if (turnTimeLeft < 0) {
                    resetTimers();
                }
            }
            if (playing) {
                // The first* clock runs while currentPlayerId is the local player, and the second*
                // clock runs otherwise. Switching currentPlayerId after a move is what moves the
                // clock to the other side.
                if (currentPlayerId != Session.player.id) {
                    secondPlayerIncrement -= t;
                    // The increment counts down the seconds inside the current minute. When it
                    // reaches zero, one whole minute comes off the total and the increment refills
                    // to 60000. Starting from setTotalTime(900000), the increment is 0, so the
                    // first tick already shows 14 minutes with 60000 ms in the increment.
                    if (secondPlayerIncrement <= 0) {
                        secondPlayerTotal -= 60 * 1000;
                        secondPlayerIncrement = 60 * 1000;
                        // The total is clamped at zero, but the increment keeps cycling after
                        // that.
                        if (secondPlayerTotal < 0) {
                            secondPlayerTotal = 0;
                        }
                    }
                    if (!paused) {
                        turnLimit -= t;
                        if (turnLimit < 0) {
                            resetTimers();
                            return;
                        }
                    }
                } else {
                    firstPlayerIncrement -= t;
                    if (firstPlayerIncrement <= 0) {
                        firstPlayerTotal -= 60 * 1000;
                        firstPlayerIncrement = 60 * 1000;
                        if (firstPlayerTotal < 0) {
                            firstPlayerTotal = 0;
                        }
                    }
                }
            }
        }

    }

    /**
     * Remove one piece from its starting position; this is done at most once
     * per board.
     *
     * @param playerIndex selects the piece to be removed (1 to 3).
     * @param fRecv when true, or when the user is the host, the piece is
     * removed from the second side.
     */
    public void removeCapturedPiece(int playerIndex, boolean fRecv) {
        // Runs at most once per board. moveMade is cleared only by initBoard, so a second call is
        // ignored until the board is rebuilt.
        if (moveMade) {
            return;
        }
        // The indices refer to the order set up in initBoard, so that order must be kept. Because
        // only one piece is ever removed, the shift of later indices after removeElementAt never
        // matters.
        if (this.isPlayer && !fRecv) {
            switch (playerIndex) {

                case 1:
                    Position blackGeneral = (Position) playerPieces.elementAt(1);
                    // The grid cell is cleared first, while the Position is still at hand, so that
                    // board.board and the list stay consistent.
                    board.board[blackGeneral.x][blackGeneral.y] = null;
                    playerPieces.removeElementAt(1);
                    break;
                case 2:
                    Position blackAdvisor2 = (Position) playerPieces.elementAt(5);
                    board.board[blackAdvisor2.x][blackAdvisor2.y] = null;
                    playerPieces.removeElementAt(5);
                    break;
                case 3:
                    Position blackAdvisor1 = (Position) playerPieces.elementAt(3);
                    board.board[blackAdvisor1.x][blackAdvisor1.y] = null;
                    playerPieces.removeElementAt(3);
                    break;
                // An index outside 1..3 returns without setting moveMade, so a later valid call
                // can still remove a piece.
                default:
                    return;
            }
        } else {
            switch (playerIndex) {

                case 1:
                    Position whiteGeneral = (Position) opponentPieces.elementAt(0);
                    board.board[whiteGeneral.x][whiteGeneral.y] = null;
                    opponentPieces.removeElementAt(0);
                    break;
                case 2:
                    Position whiteAdvisor2 = (Position) opponentPieces.elementAt(4);
                    board.board[whiteAdvisor2.x][whiteAdvisor2.y] = null;
                    opponentPieces.removeElementAt(4);

                    break;
                case 3:
                    Position whiteAdvisor1 = (Position) opponentPieces.elementAt(2);
                    board.board[whiteAdvisor1.x][whiteAdvisor1.y] = null;
                    opponentPieces.removeElementAt(2);
                    break;
                default:
                    return;
            }
        }

        moveMade = true;

    }
}
