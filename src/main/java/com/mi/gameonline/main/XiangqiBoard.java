/*
 * Keeps a xiangqi board of 9 columns by 10 rows, indexed board[x][y], over the red and black piece
 * lists the caller passes in, and checks and applies moves on it. canMoveTo decides whether one
 * piece may reach one square under its type's rule. generateMoves lists a piece's moves, walking
 * rays for the chariot and probing candidate squares through canMoveTo for the others. movePiece
 * applies a move, drops any captured piece from its side's list and tallies it. isMoveSafe and
 * isMoveSafeFromCheck replay a move on a separate board built from new Position objects. Red holds
 * rows 5 to 9 and advances toward row 0; black holds rows 0 to 4.
 */
package com.mi.gameonline.main;

import java.util.Vector;

public final class XiangqiBoard {

    /**
     * Column x runs 0 to 8 and row y runs 0 to 9; a null cell is empty, and each piece's own x and
     * y must match its cell.
     */
    protected Position[][] board = new Position[9][10];
    /**
     * These are the caller's own Vectors, not copies, so captures made by movePiece remove pieces
     * from the caller's lists too.
     */
    private Vector redPieces;
    public Vector blackPieces;

    public Vector capturedPieces = new Vector(); // one entry per captured piece type and side
    /**
     * Parallel to capturedPieces: the Integer at index i counts how many pieces of that entry's
     * type and colour have been taken.
     */
    public Vector captureCounts = new Vector(); //co so quan
    private boolean hasDuplicateCapture  = false;//da ton tai quan can an trong danh sach quan da an
    private int moveCount;

    /**
     * Places every piece at its own x and y; two pieces on one square leave only the later one on
     * the board.
     */
    public XiangqiBoard(Vector rp , Vector bp)
    {
        redPieces   = rp;
        blackPieces = bp;
        for (int i = 0; i < rp.size(); ++i) {
            Position p = (Position)rp.elementAt(i);
            board[p.x][p.y] = p;
        }
        for (int i = 0; i < bp.size(); ++i) {
            Position p = (Position)bp.elementAt(i);
            board[p.x][p.y] = p;
        }
    }

    public final boolean canMoveTo(Position p, int x, int y) {

        // Rejects squares off the board, staying in place and squares held by a piece of the same
        // colour, before any type-specific rule.
        if (x > 8 || x < 0 || y > 9 || y < 0) {
            return false;
        }
        final Position d = board[x][y];
        if (x == p.x && y == p.y) {
            return false;
        }
        if (d != null && d.red == p.red) {
            return false;
        }
        switch (p.type) {
            // The path between the two squares on the shared column or row must be empty; the
            // target itself may hold an enemy, already filtered above.
            case 0: { // Xe (V)
                if (x == p.x) {
                    for (int i = Math.min(y, p.y) + 1; i < Math.max(y, p.y); i++) {
                        if (board[x][i] != null) {
                            return false;
                        }
                    }

                } else if (y == p.y) {
                    for (int i = Math.min(x, p.x) + 1; i < Math.max(x, p.x); i++) {
                        if (board[i][y] != null) {
                            return false;
                        }
                    }

                } else {
                    return false;
                }
                break;
            }
            case 1: { // Ma (M)
                int dx = x - p.x;
                int dy = y - p.y;
                // The leg square next to the start along the long side must be empty; from (4,5)
                // to (6,6), dx is 2, so (5,5) must be empty.
                if (((Math.abs(dx) == 2 && Math.abs(dy) == 1) && board[p.x + dx / 2][p.y] == null) || (((Math.abs(dy) == 2 && Math.abs(dx) == 1) && board[p.x][p.y + dy / 2] == null))) {
                    // good move
                } else {
                    return false;
                }
                break;
            }
            case 2: { // Phao (P)
                int n = 0;
                if (x == p.x || y == p.y) {
                    if (x == p.x) {
                        for (int i = Math.min(y, p.y) + 1; i < Math.max(y, p.y); i++) {
                            if (board[x][i] != null) {
                                n++;
                            }
                        }
                    } else {
                        for (int i = Math.min(x, p.x) + 1; i < Math.max(x, p.x); i++) {
                            if (board[i][y] != null) {
                                n++;
                            }
                        }
                    }
                } else {
                    return false;
                }
                // Counts the pieces strictly between: it may slide onto an empty square with
                // nothing between, or capture an enemy by jumping exactly one piece.
                if (n == 0 && d == null || n == 1 && d != null && d.red != p.red) {
                    // good move
                } else {
                    return false;
                }
                break;
            }
            case 3: { // Tuong (T)
                int dx = x - p.x;
                int dy = y - p.y;
                // Moves exactly two squares diagonally with the midpoint empty and never crosses
                // the river: red stays at y of 5 or more, black at 4 or less.
                if ((Math.abs(dx) == 2 && Math.abs(dy) == 2) && board[p.x + dx / 2][p.y + dy / 2] == null) {
                    if (p.red && y >= 5 || (!p.red && y <= 4)) {
                        break;
                    }
                }
                return false;
            }
            case 4: { // Si (S)
                // One diagonal step that stays inside the palace, columns 3 to 5 and rows 7 to 9
                // for red, 0 to 2 for black.
                if (!(Math.abs(x - p.x) == 1 && Math.abs(y - p.y) == 1) || x < 3 || x > 5) {
                    return false;
                }
                if (p.red && y >= 7 || (!p.red && y <= 2)) {
                } else {
                    return false;
                }
                break;
            }
            // Type 5 and any other type not listed fall here, because Java matches case 6 even
            // though it comes after default: one orthogonal step inside the same palace as the
            // advisor.
            default: { // Tuong
                if (!(Math.abs(x - p.x) + Math.abs(y - p.y) == 1) || x < 3 || x > 5) {
                    return false;
                }
                if (p.red && y >= 7 || (!p.red && y <= 2)) {
                } else {
                    return false;
                }
                break;
            }
            case 6: { // Tot (C)
                // Red always may step one row toward y 0; a sideways step of one column is allowed
                // only once the pawn stands at y 4 or less, past the river; backward moves are
                // refused. Black mirrors this toward y 9 once at y 5 or more.
                if (p.red) {
                    if (x == p.x && y == p.y - 1) {
                        // good
                    } else if (y <= 4) {
                        if (!(y == p.y && Math.abs(x - p.x) == 1)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    if (x == p.x && y == p.y + 1) {
                        // good
                    } else if (y >= 5) {
                        if (!(y == p.y && Math.abs(x - p.x) == 1)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }

    public final Vector generateMoves(Position p) {
        final Vector ret = new Vector();

        // Only the chariot builds its moves directly here; every other type tests candidate
        // squares through canMoveTo, which also drops squares off the board.
        switch (p.type) {
            case 0: { // Xe
                // Each ray adds empty squares until the first piece, adds that square only if it
                // holds an enemy, then stops.
                for (int x = p.x + 1; x <= 8; x++) {
                    final Position t = board[x][p.y];
                    if (t == null) {
                        ret.addElement(new Move(p.x, p.y, x, p.y));
                    } else {
                        if (t.red != p.red) {
                            ret.addElement(new Move(p.x, p.y, x, p.y));
                        }
                        break;
                    }
                }
                for (int x = p.x - 1; x >= 0; x--) {
                    final Position t = board[x][p.y];
                    if (t == null) {
                        ret.addElement(new Move(p.x, p.y, x, p.y));
                    } else {
                        if (t.red != p.red) {
                            ret.addElement(new Move(p.x, p.y, x, p.y));
                        }
                        break;
                    }
                }
                for (int y = p.y + 1; y <= 9; y++) {
                    final Position t = board[p.x][y];
                    if (t == null) {
                        ret.addElement(new Move(p.x, p.y, p.x, y));
                    } else {
                        if (t.red != p.red) {
                            ret.addElement(new Move(p.x, p.y, p.x, y));
                        }
                        break;
                    }
                }
                for (int y = p.y - 1; y >= 0; y--) {
                    final Position t = board[p.x][y];
                    if (t == null) {
                        ret.addElement(new Move(p.x, p.y, p.x, y));
                    } else {
                        if (t.red != p.red) {
                            ret.addElement(new Move(p.x, p.y, p.x, y));
                        }
                        break;
                    }
                }
                break;
            }
            case 1: { // Ma
                for (int x = -2; x <= 2; x += 4) {
                    for (int y = -1; y <= 1; y += 2) {
                        if (canMoveTo(p, p.x + x, p.y + y)) {
                            ret.addElement(new Move(p.x, p.y, p.x + x, p.y + y));
                        }
                    }
                }
                for (int x = -1; x <= 1; x += 2) {
                    for (int y = -2; y <= 2; y += 4) {
                        if (canMoveTo(p, p.x + x, p.y + y)) {
                            ret.addElement(new Move(p.x, p.y, p.x + x, p.y + y));
                        }
                    }
                }
                break;
            }
            case 2: { // Phao
                // Tries every other square of the cannon's row and column, leaving the screen and
                // path rules to canMoveTo.
                for (int x = 0; x <= 8; x++) {
                    if (x != p.x && canMoveTo(p, x, p.y)) {
                        ret.addElement(new Move(p.x, p.y, x, p.y));
                    }
                }
                for (int y = 0; y <= 9; y++) {
                    if (y != p.y && canMoveTo(p, p.x, y)) {
                        ret.addElement(new Move(p.x, p.y, p.x, y));
                    }
                }
                break;
            }
            case 3: { // Tuong
                for (int x = -2; x <= 2; x += 4) {
                    for (int y = -2; y <= 2; y += 4) {
                        if (canMoveTo(p, p.x + x, p.y + y)) {
                            ret.addElement(new Move(p.x, p.y, p.x + x, p.y + y));
                        }
                    }
                }
                break;
            }
            case 4: { // Si
                for (int x = -1; x <= 1; x += 2) {
                    for (int y = -1; y <= 1; y += 2) {
                        if (canMoveTo(p, p.x + x, p.y + y)) {
                            ret.addElement(new Move(p.x, p.y, p.x + x, p.y + y));
                        }
                    }
                }
                break;
            }
            default: { // Tuong
                for (int x = -1; x <= 1; x += 2) {
                    if (canMoveTo(p, p.x + x, p.y)) {
                        ret.addElement(new Move(p.x, p.y, p.x + x, p.y));
                    }
                }
                for (int y = -1; y <= 1; y += 2) {
                    if (canMoveTo(p, p.x, p.y + y)) {
                        ret.addElement(new Move(p.x, p.y, p.x, p.y + y));
                    }
                }
                break;
            }
            case 6: { // Tot
                // Only one forward step is added: y - 1 is tried first and y + 1 only if it fails,
                // so a pawn gets the forward square for its own colour; then each sideways square
                // is tried.
                if (canMoveTo(p, p.x, p.y - 1)) {
                    ret.addElement(new Move(p.x, p.y, p.x, p.y - 1));
                } else if (canMoveTo(p, p.x, p.y + 1)) {
                    ret.addElement(new Move(p.x, p.y, p.x, p.y + 1));
                }
                for (int x = -1; x <= 1; x += 2) {
                    if (canMoveTo(p, p.x + x, p.y)) {
                        ret.addElement(new Move(p.x, p.y, p.x + x, p.y));
                    }
                }
                break;
            }
        }
        return ret;
    }

    /**
     * Finds the type 5 piece in each list and returns true when both stand on one column with
     * every square between them empty, scanning from the black king's row up to the red king's
     * row. A missing king throws NullPointerException, which both callers catch.
     */
    private boolean kingsFaceEachOther(Vector redPcs, Vector blackPcs)  {
        Position redKing = null;
        Position blackKing = null;
        for (int i = 0; i < redPcs.size(); i++) {
            Position p = (Position)redPcs.elementAt(i);
            if (p.type == 5) { //king

                redKing = p;
                break;
            }
        }
        System.out.println("redPcs" + blackPcs.size());
        for (int i = 0; i < blackPcs.size(); i++) {
            Position p = (Position)blackPcs.elementAt(i);
            if (p.type == 5) { //king
                blackKing = p;
                break;
            }
        }
        if ( redKing.x == blackKing.x ) {
            for ( int i = blackKing.y + 1; i < redKing.y; i++ ) {
                if ( board[ redKing.x ][ i ]  != null ) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the move's target square currently holds the red king.
     */
    public final boolean threatensGeneral(Move m) {
        final Position d = board[m.toCol][m.toRow];
        if (d != null && d.red && d.type == 5) {
            return true;
        }
        return false;
    }

    /**
     * Checks only red attacking black: it generates every move of every red piece and reports true
     * as soon as one lands on the black king.
     */
    public final boolean isCheck() {
        for (int i = 0; i < redPieces.size(); ++i) {
            final Position p = (Position)redPieces.elementAt(i);
            final Vector moves = generateMoves(p);
            for (int j = 0; j < moves.size(); j++) {
                final Move m = (Move)moves.elementAt(j);
                // a red move that lands on the black king
                final Position target = board[m.toCol][m.toRow];
                if (target != null && !target.red && target.type == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The from square must hold a piece, or printing p.type throws. A captured piece is flagged,
     * removed from its side's list and tallied before the board changes.
     */
    public final void movePiece(Move m) {
        hasDuplicateCapture = false;
        final Position d = board[m.toCol][m.toRow];
        final Position p = board[m.fromCol][m.fromRow];
        System.out.println("Ten quan:" + p.type + " Quan den:" + p.red);

        if (d != null) {
            d.captured = true;
            if (d.red) {
                redPieces.removeElement(d); //xoa khoi bo quan RED
            } else {
                blackPieces.removeElement(d);
            }
        }
        // The target is still unchanged here, so this runs exactly when a piece is captured.
        if (board[m.toCol][m.toRow] != null ) {

            if (capturedPieces.size() > 0) {
                // Looks for an existing tally entry of the same type and colour; on a match the
                // count at i is raised by inserting the new value at i and removing the old one
                // that shifted to i + 1. For example, a second black horse with entry 2 at count 1
                // ends with count 2 at index 2.
                for (int i = 0; i < capturedPieces.size(); i++) {
                    final Position d1 = (Position)capturedPieces.elementAt(i);
                    if (d.type == d1.type && d.red && d1.red) {
                        hasDuplicateCapture = true;
                        int tong = ((Integer)captureCounts.elementAt(i)).intValue() + 1;
                        {
                            System.out.println("co quan trung nhau o vi tri : "+i);
                            captureCounts.insertElementAt(new Integer(tong), i);
                            captureCounts.removeElementAt(i + 1);
                            break;
                        }
                    } else if (d.type == d1.type && !d.red && !d1.red) {
                        hasDuplicateCapture = true;
                        int tong = ((Integer)captureCounts.elementAt(i)).intValue() + 1;
                        {
                            System.out.println("co quan trung nhau o vi tri : "+i);
                            captureCounts.insertElementAt(new Integer(tong), i);
                            captureCounts.removeElementAt(i + 1);
                            break;
                        }
                    }
                }
                // No matching entry, so the captured piece starts its own entry with a count of 1.
                if (!hasDuplicateCapture) {
                    System.out.println("ko co quan trung nhau ");
                    capturedPieces.addElement(d);
                    captureCounts.addElement(new Integer(1));
                }
            } else {
                capturedPieces.addElement(d);
                captureCounts.addElement(new Integer(1));
            }
        }
        for (int i = 0; i < captureCounts.size(); i++) {
            System.out.println("removed number " + i + " = "+captureCounts.elementAt(i));
        }
        // Clears the source before filling the target, then updates the piece's own coordinates so
        // they match its cell.
        board[m.fromCol][m.fromRow] = null;
        board[m.toCol][m.toRow] = p;
        p.x = m.toCol;
        p.y = m.toRow;
    }

    public final Position getPiece(int x, int y) {
        return board[x][y];
    }

    public final void recordMove() {
        moveCount++;
    }

    /**
     * Builds a separate board from new Position objects filled by copyFrom, so movePiece on it
     * touches only that board's lists and tallies. Returns false only if the kings then face each
     * other on an open column; any exception, such as a missing king, counts as safe.
     */
    public final boolean isMoveSafe(Position piece, int x, int y) {
        Vector blacks = new Vector();
        Vector reds  =new Vector();
        for ( int c = 0; c < redPieces.size(); c++ ) {
            Position pos = new Position();
            pos.copyFrom( (Position) redPieces.elementAt( c ) );
            reds.addElement( pos );
        }
        for ( int d = 0; d < blackPieces.size(); d++ ) {
            Position pos = new Position();
            pos.copyFrom( (Position) blackPieces.elementAt( d ) );
            blacks.addElement( pos );
        }
        XiangqiBoard copiedBoard = new XiangqiBoard( reds , blacks );
        Move move = new Move();
        move.fromCol = piece.x;
        move.fromRow = piece.y;
        move.toCol = x;
        move.toRow = y;
        copiedBoard.movePiece( move );
        try {
            if ( !copiedBoard.kingsFaceEachOther( reds , blacks )){
                return true;
            } else {
                return false;
            }
        } catch ( Exception ex ) {
            return true;
        }
    }

    /**
     * Replays the move on a separate board the same way, but only a black move is tested: false
     * when red then has a check on the black king. Red moves and any exception return true.
     */
    public final boolean isMoveSafeFromCheck(Position piece, int x, int y) {
        Vector blacks = new Vector();
        Vector reds  =new Vector();
        for ( int c = 0; c < redPieces.size(); c++ ) {
            Position pos = new Position();
            pos.copyFrom( (Position) redPieces.elementAt( c ) );
            reds.addElement( pos );
        }
        for ( int d = 0; d < blackPieces.size(); d++ ) {
            Position pos = new Position();
            pos.copyFrom( (Position) blackPieces.elementAt( d ) );
            blacks.addElement( pos );
        }
        XiangqiBoard copiedBoard = new XiangqiBoard( reds , blacks );
        Move move = new Move();
        move.fromCol = piece.x;
        move.fromRow = piece.y;
        move.toCol = x;
        move.toRow = y;
        copiedBoard.movePiece( move );
        try {
            if ( !piece.red ){
                if ( copiedBoard.isCheck() ) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch ( Exception ex ) {
            return true;
        }
    }
}
