/*
 * Creates tables as alice through the "Cài đặt bàn chơi" form, in test name order. A name that is
 * too long is refused, then a Phỏm table and a chess table are made with changed options. bob, a
 * peer, joins each table through the server, and his 1105 reply shows the settings the server
 * stored. Each test relies on the screen the one before it left.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GameContext;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.ChoiceMenu;
import unnamed.GameEvent;

/** Creating a table ("Cài đặt bàn chơi", 1100): the name check, Phỏm's options, chess's options. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CreateTableTest extends JobTest {
    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        bob = new Peer(server).login("bob", "123");
    }

    private static boolean visible(String screen) {
        // Looks up a screen by field name and reports whether it is showing.
        return ((GameEvent) Client.get(client.app(), screen)).isVisible();
    }

    /** From the home grid: the game at this grid index, its first channel, "Tạo bàn". */
    private static void openCreateForm(int game) {
        client.openGame(game);
        client.waitFor("the channels", () -> visible("roomList"));
        client.command("Chọn");
        client.waitFor("the tables", () -> visible("roomListPanel") && client.commands().contains("Tạo bàn"));
        client.command("Tạo bàn");
        client.waitFor("the table settings", () -> "Cài đặt bàn chơi".equals(client.form().screenName));
    }

    /** The 1105 reply bob gets when he sits down at alice's table. */
    private static Map<String, Object> bobJoins() throws Exception {
        // Each request waits for its own reply, so bob is in the zone and channel before he asks
        // for alice's table.
        bob.send("mid", 1107, "zone", GameContext.gameId, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
        bob.send("mid", 1105, "uid", bob.uid, "match_id", server.tableOf("alice"), "roomPosition", 1);
        return bob.await(1105);
    }

    @Test
    public void a_refusesANameOfMoreThan15Letters() throws Exception {
        openCreateForm(0); // Phỏm
        // Sixteen letters, one over the limit.
        client.type(2, "adgjmptwadgjmptw");
        client.command("Xác nhận");
        client.waitDialog("Tên bàn không được dài quá 15 ký tự!");
        client.command("Đóng");
        // 0 means alice has no table, so the refusal sent nothing.
        assertEquals(0, server.tableOf("alice"));
    }

    @Test
    public void b_createsAPhomTableWithItsOptions() throws Exception {
        // Deletes the last letter of the refused name, leaving fifteen, exactly the limit.
        client.command("Xóa");
        assertEquals("Tập sự(100 Mi)", ((ChoiceMenu) Client.get(client.form(), "levelChoice")).getSelectedText());
        client.focus(4);
        client.phone.press(Phone.RIGHT); // 2 players
        client.focus(1001);
        client.phone.press(Phone.FIRE); // "Ăn quân mất tiền" off
        client.focus(2); // FIRE on a check box ticks it
        client.command("Xác nhận");
        client.waitFor("alice's table", () -> client.app().phomTable.isVisible() && server.tableOf("alice") != 0);
        Map<String, Object> join = bobJoins();
        // Two players from the single RIGHT, isAn off from box 1001, isTaiGui left on.
        assertEquals(2, Peer.number(join, "capacity"));
        assertEquals(false, join.get("isAn"));
        assertEquals(true, join.get("isTaiGui"));
        // The server stores the name with its first letter capitalised.
        assertEquals("Adgjmptwadgjmpt", join.get("roomname"));
    }

    @Test
    public void c_createsAChessTableWithHandicapAndTime() throws Exception {
        client.command("Rời bàn");
        client.command("Có");
        client.waitFor("the tables", () -> visible("roomListPanel"));
        client.command("Quay lại");
        // Also waits for the message queue to empty before going back.
        client.waitFor("the channels", () -> visible("roomList") && client.app().messageQueue.isEmpty());
        client.command("Quay lại");
        openCreateForm(9); // Cờ tướng
        client.focus(6);
        client.phone.press(Phone.RIGHT); // 1 Xe
        client.focus(7);
        client.phone.press(Phone.RIGHT); // 30 phút
        client.focus(2);
        client.command("Xác nhận");
        client.waitFor("alice's chess table", () -> client.app().caroGame.isVisible() && server.tableOf("alice") != 0);
        Map<String, Object> join = bobJoins();
        assertEquals(1, Peer.number(join, "available"));
        // 30 minutes in milliseconds: 30 * 60 * 1000 = 1800000.
        assertEquals(30 * 60 * 1000, Peer.number(join, "totalTime"));
    }
}
