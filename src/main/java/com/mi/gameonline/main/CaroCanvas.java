/*
 * Plays caro, five in a row, against a GomokuAi opponent on the phone screen. initBoard sizes the
 * grid from the canvas and clears the board, which is held in a static GomokuAi shared by every
 * instance. Key, tap and drag input move a cursor and place the player's mark. Each player move is
 * followed at once by the AI's reply. A five-in-a-row check after either move ends the game
 * through endTurn, which changes the score and shows a result dialog.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.GomokuAi;
import unnamed.PlayerInfo;
import unnamed.TextRenderer;

public final class CaroCanvas extends GameEvent {
    AppContext game;
    int currentTurn = 0;
    /** number of columns */
    private int columns;
    /** number of rows for table --> will drive number of rows on canvas*/
    private int rows;
    /** pixels drawn to canvas --> cell size in pixels*/
    private int cellSize;
    /** X position in drawingArea --> the origin X drawing position */
    private int originX;
    /** Y position in drawingArea --> the origin Y drawing position*/
    private int offsetY;
    /** current cursor X */
    private int cursorX;
    /** current cursor Y*/
    private int cursorY;
    /** color of cell background */
    private int gridColor = 0xffffff;
    /** color of grid border */
    private int lineColor = 0x969696;
    /** color of marked cells and the cursor */
    private int markColor = 0xd1e25a;
    private boolean over = false;
    private boolean playerWon = false;
    private int stroke = 2;

    /**
     * Static, so every CaroCanvas shares one board; initBoard also writes the static width and
     * height that GomokuAi reads.
     */
    private static GomokuAi board = new GomokuAi();

    private boolean drawn = false;

    /** true while the player may place a mark */
    public boolean myTurn = true;

    private PlayerInfo[] messages = new PlayerInfo[2];

    /**
     * Goes up by one on each win and down by one on each loss in endTurn, and is shown in the
     * header.
     */
    public int score = 0;

    private TextRenderer font;

    /**
     * The drag origin is set only on press and is never moved during a drag. Each drag event is
     * therefore measured from the press point, not from the previous event.
     */
    private int dragX;
    private int dragY;

    /**
     * The bounds cover the full text renderer area. initBoard runs before the font is read, since
     * it only needs the canvas size.
     */
    public CaroCanvas(String title, AppContext g) {
        super(title, 8);
        setBounds(0, 0, GameContext.getInstance().textRenderer.width(), GameContext.getInstance().textRenderer.height());
        game = g;
        initBoard();
        font = GameContext.getInstance().textRenderer.getFont();
    }

    /**
     * Rebuilds the soft menu from scratch before showing the canvas: the fixed exit item is added
     * first. The other items depend on myTurn, which initBoard always sets to true. The canvas is
     * then registered as the status callback.
     */
    public final void onShow() {
        game.goBack();
        game.resetMenu();
        CaroCanvas container = this;
        game.clearMenu();
        container.game.hideMenu();
        container.game.showMenu();
        container.game.addFixedItem( "Thoát", 5 );

        if (!myTurn) {
            container.game.addItem( "Chat", 6 );
        } else {
            container.game.addItem( "Cài đặt...", 57);
            container.game.addItem( "Thoát", 5 );
        }

        super.show();
        game.setStatusCallback( this );
    }

    public final void reset() {
        initBoard();
    }

    /**
     * The grid gets one more cell than fits in each direction. For example, a 240x320 canvas with
     * titleHeight 20 gives columns = 240/17 + 1 = 15 and rows = (320 - 40)/17 + 1 = 17.
     */
    public final void initBoard() {
        cellSize = 17;
        rows = ((GameContext.getInstance().canvas.getHeight() - (2*GameContext.titleHeight)) / cellSize) + 1;
        columns = (GameContext.getInstance().canvas.getWidth() / cellSize) + 1;
        originX = 0;
        offsetY = GameContext.titleHeight;

        System.out.println("rowLen = "  + columns + "  ColLen = " + rows + "  OX :" + originX + "   OY" + offsetY);

        // The arrays are indexed [column][row], matching the [cursorX][cursorY] lookups in
        // handleKey and paint.
        board.board = new int[columns][rows];
        board.scores = new int[columns][rows];
        board.firstScores = new int[columns][rows];
        GomokuAi.boardWidth = columns;
        GomokuAi.boardHeight = rows;
        for(int i = 0; i < columns; i++) {
            for(int j = 0; j < rows; j++) {
                board.board[i][j] = 0;
            }
        }

        // The cursor starts at cell (7,7), which lies on the board only when there are at least 8
        // columns and 8 rows.
        cursorX = 7;
        cursorY = 7;

        // Clears the end-of-game flags and gives the first move back to the player.
        over = false;
        playerWon = false;
        myTurn = true;

        messages[0] = new PlayerInfo( 1, "", 0 );
        messages[1] = new PlayerInfo( 1, "", 0 );
    }

    /**
     * Draws in layers: title, white board background, grid lines, then every marked cell, with the
     * cursor drawn last so it sits on top.
     */
    public final void paint(Graphics g) {

        //paint menu
        g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        int x = g.getClipWidth() / 2;
        int y = GameContext.titleHeight / 2 - font.getHeight() / 2;
        font.drawString(g, "Cờ Caro" , x, y, Graphics.TOP | Graphics.HCENTER );
        //fill game board background
        g.setColor(gridColor);
        g.fillRect(0,                   offsetY,
                   getWidth(),                  offsetY + rows * cellSize);

        //draw lines of game area
        g.setColor(lineColor);
        for (int i = 0; i <= columns; i++) {
                g.drawLine(0 + (i * cellSize),  offsetY,
                           0 + (i * cellSize),  offsetY + rows * cellSize);
        }
        for (int i = 0; i <= rows; i++) {
                g.drawLine(0,                   offsetY + (i * cellSize),
                                   getWidth(),          offsetY + (i * cellSize));
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (board.board[i][j] != 0) {
                    drawCell(g,i,j,board.board[i][j]);
                }
            }
        }
        // Type 3 marks the cursor: drawCell gives it the mark background and a red border.
        drawCell(g, cursorX, cursorY, 3);

        //paint menu
        g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        int width = g.getClipWidth() / 2;
        int height = GameContext.titleHeight / 2 - font.getHeight() / 2;
        font.drawString(g,
                "Caro (Cấp độ: " + GomokuAi.level + ")" + " - (Điểm: " + score + ")"
                , width, height, Graphics.TOP | Graphics.HCENTER );

    }

    /**
     * Argument t chooses the style: 0 is a plain cell, any other value gets the mark colour, and 3
     * also gets a red border. The glyph comes from the board value, not from t.
     */
    private void drawCell(Graphics g, int x, int y, int t) {
        //draw cell bg
        if (t == 0) {
            g.setColor(gridColor);
        } else {
            g.setColor(markColor);
        }
        g.fillRect(0 + (x * cellSize),  offsetY + (y * cellSize),
                   cellSize, cellSize);

         //draw cell border
        g.setColor(lineColor);
        if( t == 3 ) {
            g.setColor(0xff0000);
        }
        g.drawRect(0 + (x * cellSize),  offsetY + (y * cellSize),
                   cellSize, cellSize);

        //draw X or 0
        g.setColor(lineColor);
        // The cursor can sit off the board after a tap, so the board is read only for in-range
        // cells. The background and border are still drawn at the off-board position.
        if ((x >= 0)
                && (y >= 0)
                && (x < columns)
                && (y < rows)) {
            // Value 2 is the player's red X, drawn with paired lines one pixel apart to make the
            // strokes thicker. Value 1 is the AI's blue double circle.
            if(board.board[x][y] == 2) {
                g.setColor(0xff0000);
                g.drawLine(0 + (x * cellSize) + 2,          offsetY + (y * cellSize) + 2,
                            0 + ((x + 1) * cellSize) - 2,   offsetY + ((y + 1) * cellSize) - 2);
                g.drawLine(0 + (x * cellSize) + 2,          offsetY + (y * cellSize) + 3,
                            0 + ((x + 1) * cellSize) - 2,   offsetY + ((y + 1) * cellSize) - 3);
                g.drawLine(0 + ((x + 1) * cellSize) - 2,    offsetY + (y * cellSize) + 2,
                            0 + (x * cellSize) + 2,         offsetY + ((y + 1) * cellSize) - 2);
                g.drawLine(0 + ((x + 1) * cellSize) - 2,    offsetY + (y * cellSize) + 3,
                            0 + (x * cellSize) + 2,         offsetY + ((y + 1) * cellSize) - 3);

            } else if(board.board[x][y] == 1) {
                g.setColor( 0x0000ff );
                g.drawArc(0 + (x * cellSize) + 1, offsetY + (y * cellSize) + 1 - 18 + cellSize,
                            cellSize - 2, cellSize - 2, 0, 360);
                g.drawArc(0 + (x * cellSize) + 2, offsetY + (y * cellSize) + 2 - 18 + cellSize,
                            cellSize - 4, cellSize - 4, 0, 360);

            }
        }
    }

    /**
     * Keys -5 and 53 place a mark; -1 to -4 move the cursor up, down, left and right, wrapping at
     * the edges. The method returns false only when a placement is refused because the cursor is
     * off the board or the cell is taken.
     */
    public final boolean handleKey( int key ) {
        switch (key) {
            case -5:
            case 53:
                if (myTurn) {
                    // a tap outside the grid leaves the cursor off the board
                    if (cursorX < 0 || cursorY < 0 || cursorX >= columns || cursorY >= rows) {
                        return false;
                    }
                    if(board.board[cursorX][cursorY] == 0) {
                        if(board.board[cursorX][cursorY] != 0) {
                            return true;
                        }
                        // The player's mark is 2. A win is checked before the AI moves, so the AI
                        // never replies to a winning move.
                        board.board[cursorX][cursorY] = 2;
                        if(board.hasFiveInRow()) {
                            playerWon = true;
                            endTurn();
                            return true;
                        }

                        // chooseMove leaves its answer in the static bestRow and bestCol, which
                        // are used here as the first and second board indices.
                        board.chooseMove();

                        board.board[GomokuAi.bestRow][GomokuAi.bestCol] = 1;
                        if(board.hasFiveInRow()) {
                            playerWon = false;
                            endTurn();
                            return true;
                        }
                        break;
                    }
                    return false;
                }
                System.out.println("Den luot tui:" + myTurn);
                break;
            // Wrap example: with 15 columns, pressing right at cursorX 14 sets it to 0.
            case -4:
                if (cursorX < columns - 1) {
                    cursorX += 1;
                } else {
                    cursorX = 0;
                }
                break;
            case -3:
                if (cursorX > 0) {
                    cursorX -= 1;
                } else {
                    cursorX = columns - 1;
                }
                break;
            case -2:
                if (cursorY < rows - 1) {
                    cursorY += 1;
                } else {
                    cursorY = 0;
                }
                break;
            case -1:
                if (cursorY > 0) {
                    cursorY -= 1;
                } else {
                    cursorY = rows - 1;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns a tap into a cell. For example, with titleHeight 20, a tap at (40, 60) gives cursorX =
     * 40/17 = 2 and cursorY = 40/17 = 2. Java integer division truncates toward zero, so a tap up
     * to one cell above the board still maps to row 0. The point is also kept as the drag origin.
     */
    public final boolean handlePress( int x, int y ) {
        System.out.println( "Caro: X:" + cursorX + "; Y:" + cursorY);
        cursorX = x / cellSize;
        cursorY = (y - GameContext.titleHeight) / cellSize;
        dragX = x;
        dragY = y;
        return false;
    }

    /**
     * Lifting the finger fires the place key, so a mark goes into whatever cell the press or the
     * following drags left the cursor on.
     */
    public final boolean handleRelease( int x, int y ) {

        handleKey( -5 );
        return false;
    }

    /**
     * Each drag event moves the cursor one cell along the larger displacement. For example, a drag
     * from (100,100) to (103,120) has dy 20 and dx 3, so it sends -2 and the cursor moves down. A
     * tie goes to the horizontal branch.
     */
    public final boolean handleDrag( int x, int y ) {
        int diffX, diffY;
        diffX = x - dragX;
        diffY = y - dragY;

        int dR = (int) Math.abs(diffY);
        int dL = (int) Math.abs(diffX);
        if (dR > dL) {
            if (diffY > 0) handleKey(-2);
            else handleKey(-1);
        }
        else {
            if (diffX > 0) handleKey(-4);
            else handleKey(-3);
        }
        return true;
    }

    /**
     * Shows a different result dialog for a win or a loss; both dialogs take this canvas and the
     * app context.
     */
    private void endTurn() {
        if (playerWon) {
            score++;
            game.show( new ReturnToPanelCommand( this, 1, game, "Bạn thắng rồi!" ) );
        } else {
            score--;
            game.show( new CloseToPanelCommand( this, 1, game, "Bạn thua rồi!" ) );
        }
    }

    /**
     * Nothing changes per frame; all game state changes happen in the input handlers.
     */
    public final void update( long t ) {
    }
}
