/*
 * Tests the Cờ Tướng rules on XiangqiBoard positions built from hand-made Position pieces. Each
 * board is made from two Vectors of pieces, one for red and one for black. The tests cover
 * single-piece legality and move generation, the river and palace limits, the rule that the
 * generals must not face each other, and check detection. A last test shows how movePiece updates
 * the board and the list of captured pieces. Going by the opening layout, the piece types are 0
 * rook, 1 horse, 2 cannon, 3 elephant, 4 advisor, 5 general and 6 soldier.
 */
package com.mi.gameonline.main;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Cờ Tướng local rules (XiangqiBoard): the local side is black (rows 0..3), the other side red (rows 6..9). */
public class XiangqiRulesTest {

    /**
     * x is the column (0..8) and y the row (0..9), the same order that getPiece and canMoveTo
     * take.
     */
    private static Position piece(int type, int col, int row, boolean red) {
        Position p = new Position();
        p.type = type;
        p.x = col;
        p.y = row;
        p.red = red;
        return p;
    }

    private static XiangqiBoard board(Position[] red, Position[] black) {
        Vector r = new Vector(), b = new Vector();
        for (int i = 0; i < red.length; i++)
            r.addElement(red[i]);
        for (int i = 0; i < black.length; i++)
            b.addElement(black[i]);
        return new XiangqiBoard(r, b);
    }

    /** The opening position as XiangqiScreen.initBoard lays it out (black mirrored). */
    private static XiangqiBoard opening() {
        // Each entry is {type, column, row} for red.
        int[][] red = { { 0, 0, 9 }, { 0, 8, 9 }, { 1, 1, 9 }, { 1, 7, 9 }, { 2, 1, 7 }, { 2, 7, 7 }, { 3, 2, 9 },
                { 3, 6, 9 }, { 4, 3, 9 }, { 4, 5, 9 }, { 5, 4, 9 }, { 6, 0, 6 }, { 6, 2, 6 }, { 6, 4, 6 }, { 6, 6, 6 },
                { 6, 8, 6 } };
        Position[] r = new Position[red.length], b = new Position[red.length];
        for (int i = 0; i < red.length; i++) {
            r[i] = piece(red[i][0], red[i][1], red[i][2], true);
            // Black takes the same columns at row 9 - row; the rook at red row 9 becomes black row
            // 0.
            b[i] = piece(red[i][0], red[i][1], 9 - red[i][2], false);
        }
        return board(r, b);
    }

    @Test
    public void eachPieceMovesByItsRule() {
        XiangqiBoard b = opening();
        Position rook = b.getPiece(0, 0), horse = b.getPiece(1, 0), elephant = b.getPiece(2, 0),
                advisor = b.getPiece(3, 0), general = b.getPiece(4, 0), cannon = b.getPiece(1, 2), soldier = b.getPiece(4, 3);
        assertTrue(b.canMoveTo(rook, 0, 2));
        assertFalse("rook onto its own soldier", b.canMoveTo(rook, 0, 3));
        // The path from (0,0) to (0,4) crosses the own soldier at (0,3).
        assertFalse("rook jumps", b.canMoveTo(rook, 0, 4));
        assertTrue(b.canMoveTo(horse, 2, 2));
        // The leg square (2,0) of this horse move holds the own elephant.
        assertFalse("horse leg blocked", b.canMoveTo(horse, 3, 1));
        assertTrue(b.canMoveTo(elephant, 4, 2));
        assertFalse(b.canMoveTo(elephant, 3, 1));
        assertTrue(b.canMoveTo(advisor, 4, 1));
        assertFalse("advisor leaves the palace", b.canMoveTo(advisor, 2, 1));
        assertTrue(b.canMoveTo(general, 4, 1));
        assertFalse(b.canMoveTo(general, 4, 2));
        // The red cannon at (1,7) is the screen, and the red horse at (1,9) is taken.
        assertTrue("cannon captures over one screen", b.canMoveTo(cannon, 1, 9));
        assertFalse("cannon lands on empty after a screen", b.canMoveTo(cannon, 1, 8));
        assertTrue(b.canMoveTo(cannon, 4, 2));
        assertTrue(b.canMoveTo(soldier, 4, 4));
        assertFalse("soldier backwards", b.canMoveTo(soldier, 4, 2));
        assertFalse("soldier sideways before the river", b.canMoveTo(soldier, 5, 3));
        // The rook reaches only (0,1) and (0,2); the horse at (1,0) shuts off the row.
        assertEquals(2, b.generateMoves(rook).size());
        assertEquals(2, b.generateMoves(horse).size());
        // Twelve moves in all: 6 along column 1 (rows 1, 3-6 and the capture at 9), 1 to the left
        // and 5 to the right up to the own cannon at (7,2).
        assertEquals(12, b.generateMoves(cannon).size());
        assertEquals(1, b.generateMoves(soldier).size());
        // The advisors at (3,0) and (5,0) leave the general only (4,1).
        assertEquals(1, b.generateMoves(general).size());
        assertFalse(b.isCheck());

        // A black soldier on row 6 has crossed the river, so it may step sideways as well as
        // forward, which makes three moves.
        Position crossed = piece(6, 4, 6, false);
        XiangqiBoard river = board(new Position[] { piece(5, 3, 9, true) }, new Position[] { crossed, piece(5, 4, 0, false) });
        assertTrue(river.canMoveTo(crossed, 3, 6) && river.canMoveTo(crossed, 5, 6) && river.canMoveTo(crossed, 4, 7));
        assertEquals(3, river.generateMoves(crossed).size());
        Position redElephant = piece(3, 2, 5, true);
        // The red elephant stands on its own bank at row 5; (4,3) lies across the river.
        XiangqiBoard bank = board(new Position[] { redElephant, piece(5, 4, 9, true) }, new Position[] { piece(5, 4, 0, false) });
        assertFalse("elephant crosses the river", bank.canMoveTo(redElephant, 4, 3));
    }

    @Test
    public void generalsMayNotFaceEachOther() {
        // The black rook on column 4 is the only piece between the two generals.
        Position blocker = piece(0, 4, 5, false);
        XiangqiBoard b = board(new Position[] { piece(5, 4, 9, true) }, new Position[] { piece(5, 4, 0, false), blocker });
        // Leaving column 4 would open the file between the generals, while (4,6) keeps the rook
        // between them.
        assertFalse(b.isMoveSafe(blocker, 0, 5));
        assertTrue(b.isMoveSafe(blocker, 4, 6));
        Position general = piece(5, 3, 0, false);
        XiangqiBoard open = board(new Position[] { piece(5, 4, 9, true) }, new Position[] { general });
        // At (4,0) the black general would face the red one at (4,9) with nothing between.
        assertFalse(open.isMoveSafe(general, 4, 0));
        assertTrue(open.isMoveSafe(general, 3, 1));
    }

    @Test
    public void checkIsSeenOnBothSides() {
        // The red rook at (4,7) has an open column to the black general at (4,0).
        Position general = piece(5, 4, 0, false), guard = piece(0, 0, 2, false);
        XiangqiBoard b = board(new Position[] { piece(0, 4, 7, true), piece(5, 3, 9, true) }, new Position[] { general, guard });
        assertTrue(b.isCheck());
        assertFalse("leaves the general in check", b.isMoveSafeFromCheck(guard, 0, 3));
        assertTrue("blocks the rook", b.isMoveSafeFromCheck(guard, 4, 2));
        assertTrue("steps aside", b.isMoveSafeFromCheck(general, 3, 0));

        // From (4,5), some move of this black rook must be flagged by threatensGeneral as
        // attacking the red general at (4,9).
        Position rook = piece(0, 4, 5, false);
        XiangqiBoard attack = board(new Position[] { piece(5, 4, 9, true) }, new Position[] { rook, piece(5, 3, 0, false) });
        boolean check = false;
        Vector moves = attack.generateMoves(rook);
        for (int i = 0; i < moves.size(); i++)
            check |= attack.threatensGeneral((Move) moves.elementAt(i));
        assertTrue("Chiếu tướng!", check);
    }

    @Test
    public void aMoveCapturesAndUpdatesTheBoard() {
        Position red = piece(0, 0, 9, true), black = piece(0, 0, 0, false);
        XiangqiBoard b = board(new Position[] { red, piece(5, 4, 9, true) }, new Position[] { black, piece(5, 3, 0, false) });
        // The arguments are from column, row to column, row: the black rook at (0,0) takes the red
        // rook at (0,9).
        b.movePiece(new Move(0, 0, 0, 9));
        assertSame(black, b.getPiece(0, 9));
        assertNull(b.getPiece(0, 0));
        assertEquals(1, b.capturedPieces.size());
        assertSame(red, b.capturedPieces.elementAt(0));
    }
}
