package jobs;

import static org.junit.Assert.*;

import org.junit.Test;

import com.mi.gameonline.main.CaroCanvas;

import harness.Client;
import harness.Phone;
import standin.TestServer;
import unnamed.GomokuAi;

/** Caro against the phone (no server play): level form, X by keys and taps, the phone's O, the result and score, re-pick. */
public class CaroTest extends JobTest {
    @Test
    public void playsToFiveInARowAndRepicksTheLevel() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.openGame(10);
        pickLevel(1);
        // One right press in the level form sets GomokuAi.level to 2.
        assertEquals(2, GomokuAi.level);
        CaroCanvas caro = client.app().caroTable;
        final int[][] board = board(caro);
        client.phone.press(Phone.RIGHT); // the cursor starts at 7,7
        client.phone.press(Phone.FIRE);
        client.phone.sync();
        // On the board, 2 is an X, 1 an O and 0 an empty cell.
        assertEquals(2, board[8][7]);
        assertEquals("the phone answered", 1, count(board, 1));
        // scattered X's by tap: the phone builds its five
        for (int i = 0; client.dialog() == null; i++) {
            // Tries every third column, wrapping to every third row; i = 5 gives 0,3.
            int x = (i * 3) % 15, y = (i * 3) / 15 * 3;
            if (board[x][y] != 0)
                continue;
            final int placed = count(board, 2);
            // Cells are 17 pixels wide and the board starts 20 pixels down; adding 8 taps the
            // cell's centre.
            client.phone.tap(x * 17 + 8, 20 + y * 17 + 8);
            client.waitFor("the X at " + x + "," + y, () -> count(board, 2) > placed);
            // Fails if the phone has not won within 40 taps.
            assertTrue(i < 40);
        }
        assertEquals("Bạn thua rồi!", client.dialog());
        assertEquals(-1, caro.score);
        client.command("Đóng");
        // A board with no O shows the old game was cleared.
        client.waitFor("a new board", () -> client.dialog() == null && count(board(caro), 1) == 0);
        client.command("Cài đặt...");
        pickLevel(2);
        assertEquals(3, GomokuAi.level);
        // Picking a new level keeps the score.
        assertEquals(-1, caro.score);
    }

    private void pickLevel(int rights) {
        client.waitFor("the level form", () -> "Mức độ".equals(client.form().screenName));
        for (int i = 0; i < rights; i++)
            client.phone.press(Phone.RIGHT);
        client.command("Chọn");
        // The form must be the app itself and the board must be visible.
        client.waitFor("the board", () -> client.app().caroTable.isVisible() && client.form() == client.app());
    }

    private static int[][] board(CaroCanvas caro) {
        return ((GomokuAi) Client.get(caro, "board")).board;
    }

    private static int count(int[][] b, int v) {
        int n = 0;
        for (int[] col : b)
            for (int c : col)
                n += c == v ? 1 : 0;
        return n;
    }
}
