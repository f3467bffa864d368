/*
 * Drives GomokuAi directly on boards built by hand: hasFiveInRow on lines in all four directions,
 * at the edges and when broken, and chooseMove at levels 1 to 3 against a four, a three and its
 * own four. GomokuAi keeps its sizes, level and chosen move in static fields, so each test sets
 * them before use and reads bestRow and bestCol after chooseMove.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Caro against the phone: GomokuAi's five-in-a-row and its answers (human = 2, phone = 1). */
public class GomokuAiTest {

    /**
     * The arrays are indexed [columns][rows] as passed, and the static sizes are set to match,
     * because they are shared by all instances.
     */
    private static GomokuAi board(int columns, int rows) {
        GomokuAi ai = new GomokuAi();
        ai.board = new int[columns][rows];
        ai.scores = new int[columns][rows];
        ai.firstScores = new int[columns][rows];
        GomokuAi.boardWidth = columns;
        GomokuAi.boardHeight = rows;
        return ai;
    }

    @Test
    public void fiveInARowInEveryDirectionAndAtTheEdges() {
        int[][] directions = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };
        for (int d = 0; d < directions.length; d++) {
            GomokuAi ai = board(15, 17);
            for (int i = 0; i < 5; i++)
                ai.board[5 + i * directions[d][0]][8 + i * directions[d][1]] = 2;
            assertTrue("direction " + d, ai.hasFiveInRow());
        }
        GomokuAi edge = board(15, 17);
        for (int i = 0; i < 5; i++)
            edge.board[14][12 + i] = 1;
        assertTrue(edge.hasFiveInRow());
        GomokuAi corner = board(15, 17);
        for (int i = 0; i < 5; i++)
            corner.board[10 + i][0] = 1;
        assertTrue(corner.hasFiveInRow());
    }

    @Test
    public void fourOrABrokenLineIsNotFive() {
        GomokuAi ai = board(15, 17);
        for (int i = 0; i < 4; i++)
            ai.board[3 + i][3 + i] = 2;
        // A 1 right after four 2s on the diagonal leaves only four.
        ai.board[7][7] = 1;
        assertFalse(ai.hasFiveInRow());
        // A 2 at [8][8] makes five 2s with a 1 in the middle, which still is not five in a row.
        ai.board[8][8] = 2;
        assertFalse(ai.hasFiveInRow());
        GomokuAi empty = board(15, 17);
        assertFalse(empty.hasFiveInRow());
    }

    @Test
    public void everyLevelBlocksAnOpenFour() {
        for (int level = 1; level <= 3; level++) {
            GomokuAi.level = level;
            GomokuAi ai = board(15, 17);
            // An open four of 2s on [7][5..8], free at both ends, so either [7][4] or [7][9]
            // blocks it; the three 1s stand far away.
            for (int c = 5; c <= 8; c++)
                ai.board[7][c] = 2;
            ai.board[3][3] = 1;
            ai.board[10][12] = 1;
            ai.board[12][2] = 1;
            ai.chooseMove();
            assertEquals("level " + level, 7, GomokuAi.bestRow);
            assertTrue("level " + level + " col " + GomokuAi.bestCol, GomokuAi.bestCol == 4 || GomokuAi.bestCol == 9);
        }
    }

    @Test
    public void everyLevelAnswersAnOpenThreeAndCompletesItsOwnFour() {
        for (int level = 1; level <= 3; level++) {
            GomokuAi.level = level;
            GomokuAi three = board(15, 17);
            // Three 2s on [5..7][4]; the answer must be an empty cell in column 4 between rows 3
            // and 9.
            for (int r = 5; r <= 7; r++)
                three.board[r][4] = 2;
            three.board[0][0] = 1;
            three.board[14][16] = 1;
            three.chooseMove();
            assertEquals("level " + level, 4, GomokuAi.bestCol);
            assertTrue("level " + level + " row " + GomokuAi.bestRow, GomokuAi.bestRow >= 3 && GomokuAi.bestRow <= 9
                    && three.board[GomokuAi.bestRow][4] == 0);

            GomokuAi win = board(15, 17);
            for (int c = 2; c <= 5; c++)
                win.board[10][c] = 1;
            // The 2 at [10][1] closes the left end of the 1s on [10][2..5], so [10][6] is the only
            // cell that makes five; the two scattered 2s pose no threat to answer first.
            win.board[10][1] = 2;
            win.board[3][8] = 2;
            win.board[4][9] = 2;
            win.chooseMove();
            assertEquals("level " + level, 10, GomokuAi.bestRow);
            assertEquals("level " + level, 6, GomokuAi.bestCol);
        }
    }
}
