/*
 * Plays a whole Cờ Tướng session as the table owner against a Peer that speaks the wire protocol
 * directly. The client creates the table through its form, the peer joins and asks to play, and
 * each step is checked on both sides: packets the peer awaits and the client's screen, board and
 * the server's money. The order matters because each step waits for the state the previous one
 * leaves: seated, playing, my turn, dialogs closed.
 */
package jobs;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.XiangqiBoard;
import com.mi.gameonline.main.XiangqiScreen;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;

/**
 * Cờ Tướng from the table the player creates (handicap "1 Xe", 60 minutes): a watcher asks to play and is
 * accepted, moves both ways (mirrored), a draw offered by the other side and accepted, a second match
 * started by the owner, resigned.
 */
public class XiangqiTest extends JobTest {
    /**
     * The board is read from a private field of the game screen, so the test reaches it by name
     * through Client.get.
     */
    private XiangqiBoard board() {
        return (XiangqiBoard) Client.get(client.app().caroGame, "board");
    }

    /** Moves the form's focus down to the field with this id. */
    private void focus(int id) {
        Object menu = Client.get(client.form(), "menu");
        // At most 10 DOWN presses, stopping as soon as the selected widget's type equals the
        // wanted id; the assert below fails the test if the field is never reached.
        for (int n = 0; n < 10 && ((unnamed.Widget2) Client.get(menu, "selected")).getType() != id; n++)
            client.phone.press(Phone.DOWN);
        assertEquals(id, ((unnamed.Widget2) Client.get(menu, "selected")).getType());
    }

    @Test
    public void playsFromTheTableItCreates() throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.openGame(9);
        // Each waitFor polls until its condition holds, so the next command is only sent once the
        // screen it belongs to is up.
        client.waitFor("the channels", () -> ((GameEvent) Client.get(client.app(), "roomList")).isVisible());
        client.command("Chọn");
        client.waitFor("the tables", () -> client.commands().contains("Tạo bàn"));
        client.command("Tạo bàn");
        client.waitFor("the create form", () -> "Cài đặt bàn chơi".equals(client.form().screenName));
        client.type(2, "Co tuong");
        focus(6);
        // One RIGHT on field 6 is what makes the peer see "available" 1 below.
        client.phone.press(Phone.RIGHT); // Chấp: 1 Xe
        focus(7);
        client.phone.press(Phone.RIGHT);
        // Two RIGHT presses on field 7 give the 60 minutes, which the peer sees as totalTime
        // 3600000 (60 × 60 × 1000 ms).
        client.phone.press(Phone.RIGHT); // 60 phút
        client.command("Xác nhận");
        XiangqiScreen chess = client.app().caroGame;
        client.waitFor("the own table", () -> chess.isVisible() && client.commands().contains("Bắt đầu"));

        bob = new Peer(server).login("bob", "123");
        long table = server.tableOf("alice");
        // The peer joins the table the server records for alice; the 1105 reply carries the
        // settings the form chose.
        bob.send("mid", 1105, "match_id", table, "uid", bob.uid);
        Map<String, Object> joined = bob.await(1105);
        assertEquals(1, Peer.number(joined, "available"));
        assertEquals(3600000, Peer.number(joined, "totalTime"));
        assertEquals("Co tuong", joined.get("roomname"));
        bob.send("mid", 1213, "uid", bob.uid, "match_id", table);
        assertTrue(client.waitDialog("đang muốn vào chơi").startsWith("bob"));
        client.command("Chấp nhận");
        // Accepting in the dialog makes the peer receive 1214 with its own uid as acceptPlayerID.
        assertEquals(bob.uid, Peer.number(bob.await(1214), "acceptPlayerID"));
        client.waitFor("bob at the table", () -> "bob".equals(chess.players[1].name));
        // "Trận đấu bắt đầu!" (1214) may already be gone: the start (1113) closes the dialog on top
        client.waitFor("the match", () -> chess.isPlaying());
        // The dialog is closed only if it is still there, so the test passes whichever way the
        // timing goes.
        if (client.dialog() != null && client.dialog().contains("Trận đấu bắt đầu!"))
            client.command("Đóng");
        assertFalse(chess.isSpectator());
        // The owner's side lacks the piece at 0,0 because of the handicap chosen in the form.
        assertNull("the handicap: no rook in the corner", board().getPiece(0, 0));

        // Bob moves in his own coordinates; the client shows it mirrored as column 8 − c, row 9 −
        // r, so 7,2 → 4,2 becomes 1,7 → 4,7, checked by the next two asserts.
        bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "fromCol", 7, "fromRow", 2, "toCol", 4, "toRow", 2);
        client.waitFor("bob's cannon, mirrored", () -> chess.myTurn);
        assertEquals(2, Client.get(board().getPiece(4, 7), "type"));
        assertNull(board().getPiece(1, 7));
        // The cursor keys pick the piece at 1,2 and three RIGHT presses walk it to 4,2.
        client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.UP);
        client.phone.press(Phone.UP);
        client.phone.press(Phone.FIRE); // the cannon on 1,2
        for (int i = 0; i < 3; i++)
            client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.FIRE); // to 4,2
        Map<String, Object> move = bob.await(1104);
        // The same mirroring on the way out: 1,2 → 4,2 reaches bob as 8−1, 9−2 → 8−4, 9−2, that is
        // 7,7 → 4,7.
        assertEquals("7,7 -> 4,7", Peer.number(move, "fromCol") + "," + Peer.number(move, "fromRow") + " -> "
                + Peer.number(move, "toCol") + "," + Peer.number(move, "toRow"));
        assertFalse(chess.myTurn);

        bob.send("mid", 1215, "uid", bob.uid, "match_id", table);
        client.waitDialog("muốn hòa?");
        client.command("Đồng ý");
        // Only the 1216 with code 1 is taken; any other 1216 is left in the peer's queue.
        bob.await(1216, p -> Peer.number(p, "code") == 1);
        close("Hòa ván!");
        close("Hai bạn đã hòa!");
        // A draw leaves alice's money where it started, at 100000.
        assertEquals(100000, server.money("alice"));

        // Bob's 1110 marks his seat ready, which the screen shows before the owner may start.
        bob.send("mid", 1110, "uid", bob.uid, "match_id", table);
        client.waitFor("bob ready", () -> chess.players[1].ready);
        client.command("Bắt đầu");
        client.waitDialog("bắt đầu trận đấu");
        client.command("Có");
        // The new match begins with alice, which the later myTurn check confirms on the client.
        assertEquals(LocalPlayer.instance.id, Peer.number(bob.await(1113), "begin_id"));
        close("Bắt đầu ván mới!");
        assertTrue(chess.myTurn);
        assertNull("the handicap again", board().getPiece(0, 0));
        client.command("Xin hòa");
        client.waitDialog("xin hòa không?");
        Thread.sleep(1500); // the question waits for its answer
        client.command("Có");
        bob.await(1215);
        // Bob refuses the draw with isAccept false, so the match goes on and alice can resign.
        bob.send("mid", 1216, "uid", bob.uid, "match_id", table, "isAccept", false);
        client.waitDialog("bob không đồng ý hòa!"); // it closes after a second
        client.command("Xin thua");
        client.waitDialog("thua ván này?");
        Thread.sleep(1500);
        client.command("Có");
        // The resign reaches bob as 1217 naming alice as the loser.
        assertEquals(LocalPlayer.instance.id, Peer.number(bob.await(1217), "lostId"));
        close("Bạn đã thua!");
        close("Bạn đã thua!"); // the resign's result, then the match's
        assertEquals(99900, server.money("alice")); // the stake of the table, 100, to bob
        // The server's balance and the one on the screen must agree.
        assertEquals(99900, chess.players[0].money);
        client.waitFor("the owner's keys", () -> client.commands().contains("Bắt đầu"));
    }
}
