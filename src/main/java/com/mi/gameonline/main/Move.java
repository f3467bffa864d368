package com.mi.gameonline.main;

/**
 * A Co Tuong move: the piece on (fromCol, fromRow) goes to (toCol, toRow).
 * Columns run 0..8, rows 0..9.
 */
public final class Move {
    public int fromCol;
    public int fromRow;
    public int toCol;
    public int toRow;

    public Move(int fromCol, int fromRow, int toCol, int toRow) {
        this.fromCol = fromCol;
        this.fromRow = fromRow;
        this.toCol = toCol;
        this.toRow = toRow;
    }

    public Move() {
    }
}
