/*
 * Plays Cờ Tướng from a watcher's seat: the Peer creates a table first, and the client owns and
 * leaves a table of its own before joining the peer's from the list. There it asks to play, is let
 * in, moves first, and wins when the peer resigns. The server's table record for alice is the
 * signal that her own table is gone before she joins.
 */
package jobs;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.XiangqiScreen;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;

/** Cờ Tướng from a watcher's seat, after owning a table: at the owner's table by the table list, "Xin chơi", accepted, a move, the owner resigns. */
public class XiangqiWatcherTest extends JobTest {
    @Test
    public void watcherAsksToPlay() throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        bob = new Peer(server).login("bob", "123");
        // The peer picks zone 6 and then channel 1, so the table it creates with 1100 lands in the
        // channel the client opens.
        bob.send("mid", 1107, "zone", 6);
        bob.send("mid", 1107, "zone", 6, "channelId", 1);
        bob.send("mid", 1100, "uid", bob.uid, "roomtype", 1, "roomname", "b", "size", 2, "available", 0, "totalTime", 15);
        // The 1100 reply gives the id of bob's table, used in every later packet.
        long table = Peer.number(bob.await(1100), "match_id");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.openGame(9);
        client.waitFor("the channels", () -> ((GameEvent) Client.get(client.app(), "roomList")).isVisible());
        client.command("Chọn");
        client.waitFor("the tables", () -> client.commands().contains("Vào bàn"));
        XiangqiScreen chess = client.app().caroGame;
        client.command("Tạo bàn"); // an own table first, left again
        client.waitFor("the create form", () -> "Cài đặt bàn chơi".equals(client.form().screenName));
        client.command("Xác nhận");
        client.waitFor("the own table", () -> chess.isVisible() && client.commands().contains("Bắt đầu"));
        client.command("Rời bàn");
        client.command("Có");
        // Waiting until the server no longer lists a table for alice makes "Vào bàn" join bob's
        // table, not her own.
        client.waitFor("the tables", () -> client.commands().contains("Vào bàn") && server.tableOf("alice") == 0);
        client.command("Vào bàn");
        client.waitFor("bob's table, watching", () -> chess.isVisible() && client.commands().contains("Xin chơi"));
        // A watcher has neither the ready nor the start command, only the request to play.
        assertFalse(client.commands().contains("Sẵn sàng") || client.commands().contains("Bắt đầu"));
        client.command("Xin chơi");
        // Only a 1213 whose uid is alice's is taken, so other 1213 packets do not satisfy the
        // wait.
        bob.await(1213, p -> Peer.number(p, "uid") == LocalPlayer.instance.id);
        bob.send("mid", 1214, "uid", LocalPlayer.instance.id, "match_id", table, "isAccept", true);
        client.waitDialog("Trận đấu bắt đầu!");
        client.command("Đóng");
        assertTrue("the one let in moves first", chess.myTurn);
        client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.UP);
        client.phone.press(Phone.UP);
        client.phone.press(Phone.FIRE); // the cannon on 1,2
        for (int i = 0; i < 3; i++)
            client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.FIRE); // to 4,2; bob gets it mirrored
        Map<String, Object> move = bob.await(1104);
        // Mirrored as in the owner's test: row 9 − 2 = 7 and column 8 − 4 = 4.
        assertEquals(7, Peer.number(move, "fromRow"));
        assertEquals(4, Peer.number(move, "toCol"));
        // The peer's 1217 carries no uid, and the client ends the match as won.
        bob.send("mid", 1217, "match_id", table);
        close("Bạn đã thắng!");
        close("Bạn đã thắng!"); // the resign's result, then the match's
        // 100100 is the starting 100000 plus the table's 100.
        assertEquals(100100, server.money("alice"));
    }
}
