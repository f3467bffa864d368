package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.ChatScreen;
import com.mi.gameonline.main.PhomRoom;

import harness.Client;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;
import unnamed.PlayerInfo;

/** At a Phỏm table alice owns, with bob (and carol) on the wire: kick, start, invite, chat, info, join request, result. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest extends JobTest {
    /**
     * The server's id for alice's table, sent as match_id or room_id in the messages bob and carol
     * send to it.
     */
    private static long table;

    @BeforeClass
    public static void createTable() throws Exception {
        server = TestServer.start("alice", "123", "bob", "123", "carol", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.openGame(0); // Phỏm
        client.waitFor("the channels", () -> visible("roomList"));
        client.command("Chọn");
        client.waitFor("the tables", () -> visible("roomListPanel") && client.commands().contains("Tạo bàn"));
        client.command("Tạo bàn");
        client.waitFor("the table settings", () -> "Cài đặt bàn chơi".equals(client.form().screenName));
        client.command("Xác nhận");
        client.waitFor("alice's table", () -> phom().isVisible() && server.tableOf("alice") != 0);
        table = server.tableOf("alice");
        bob = new Peer(server).login("bob", "123");
        // Bob sends the same 1107 that carol sends before her join request in f_, and waits for
        // its reply before any test uses him.
        bob.send("mid", 1107, "zone", 4, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
    }

    private static boolean visible(String screen) {
        // Screens are app fields named by string and read through Client.get.
        return ((GameEvent) Client.get(client.app(), screen)).isVisible();
    }

    private static PhomRoom phom() {
        return client.app().phomTable;
    }

    private static int players() {
        return (Integer) Client.get(phom(), "playerCount");
    }

    private static void bobSitsDown() throws Exception {
        // Bob asks for seat position 1; the wait on two players makes sure alice's table shows him
        // before a test acts.
        bob.send("mid", 1105, "uid", bob.uid, "match_id", table, "roomPosition", 1);
        bob.await(1105);
        client.waitFor("bob at the table", () -> players() == 2);
    }

    @Test
    public void a_kicksAPlayer() throws Exception {
        bobSitsDown();
        client.command("Kick/bob");
        // The kicked player gets 1116 with this message.
        assertEquals("Bạn đã bị chủ bàn mời ra khỏi bàn!", bob.await(1116).get("message"));
        client.waitFor("bob gone", () -> players() == 1);
    }

    @Test
    public void b_startsAloneAndHearsNotEnoughPlayers() throws Exception {
        client.command("Bắt đầu");
        client.waitDialog("Bạn có thực sự muốn bắt đầu trận đấu không?");
        client.command("Có");
        client.waitDialog("Không còn đủ người chơi!"); // the server's answer to 1113
        client.command("Đóng");
    }

    @Test
    public void c_invitesAnIdleUser() throws Exception {
        client.command("Mời người chơi");
        // Exactly one idle user is expected: bob, off the table since a_, while carol logs in only
        // in f_.
        client.waitFor("the idle users", () -> visible("freeUserForm") && ((ChatScreen) Client.get(client.app(), "freeUserForm")).getItemCount() == 1);
        client.command("Mời");
        Map<String, Object> invite = bob.await(1101);
        assertEquals("alice", invite.get("source_username"));
        // Bob accepts by returning the inviter's source_uid as buddy_uid in 1102.
        bob.send("mid", 1102, "match_id", table, "is_accept", true, "buddy_uid", invite.get("source_uid"), "uid", bob.uid);
        client.waitFor("bob at the table", () -> players() == 2 && phom().isVisible());
    }

    @Test
    public void d_chatsWithEmoticons() throws Exception {
        client.command("Chat");
        client.phone.keys("666");
        client.phone.keys("55");
        // The key presses must leave 'Ok' in the chat box before the emoticon is added.
        client.waitFor("the typed letters", () -> phom().chatBox.getText().equals("Ok"));
        client.command("Cảm xúc");
        client.command("Gửi"); // picks the first emoticon and sends
        assertEquals("Ok :)", bob.await(1300).get("message"));
        bob.send("mid", 1300, "room_id", table, "message", "chào :D");
        // Bob's line shows as the first bubble line with a trailing space, and the bubble's x must
        // equal his avatar's.
        client.waitFor("bob's speech bubble", () -> "chào :D ".equals(((String[]) Client.get(client.app(), "bubbleLines"))[0]));
        assertEquals(phom().getAvatarPosition(bob.uid)[0], Client.get(client.app(), "bubbleX"));
        client.phone.screenshot("table-chat");
    }

    @Test
    public void e_showsAPlayersInfo() throws Exception {
        client.command("Thông tin người chơi/bob");
        // Waits for chatPanel to show and hold bob's PlayerInfo.
        client.waitFor("bob's profile", () -> client.app().chatPanel.isVisible()
                && "bob".equals(((PlayerInfo) Client.get(client.app().chatPanel, "player")).name));
        client.command("Quay lại");
        client.waitFor("the table", () -> phom().isVisible());
    }

    @Test
    public void f_startsApprovesAJoinAndShowsTheResult() throws Exception {
        // Bob marks ready with 1110 in seat 1, so the start can go ahead.
        bob.send("mid", 1110, "uid", bob.uid, "match_id", table);
        client.waitFor("bob's ready mark", () -> ((unnamed.CardTable[]) Client.get(phom(), "players"))[1].owner.ready);
        client.command("Bắt đầu");
        client.waitDialog("bắt đầu trận đấu");
        client.command("Có");
        // Bob's 1112 shows the match has started before carol asks to join it.
        bob.await(1112);
        Peer carol = new Peer(server).login("carol", "123");
        carol.send("mid", 1107, "zone", 4, "zoneLevel", 2, "channelId", 1);
        carol.await(1107);
        carol.send("mid", 1105, "uid", carol.uid, "match_id", table, "roomPosition", 1);
        // A join request during the match waits on alice: the dialog names carol, and carol's 1105
        // reply is awaited only after 'Chấp nhận'.
        client.waitDialog("carol");
        client.command("Chấp nhận");
        carol.await(1105);
        assertEquals(table, server.tableOf("carol"));
        // Carol and bob both leave with 1103, and the result is waited on afterwards.
        carol.send("mid", 1103, "uid", carol.uid, "match_id", table);
        bob.send("mid", 1103, "uid", bob.uid, "match_id", table);
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        client.command("Tiếp tục"); // the scores
        client.waitFor("the final result", () -> (Boolean) Client.get(phom(), "finalResult"));
        client.command("Tiếp tục");
        client.waitFor("a new game", () -> client.commands().contains("Bắt đầu"));
        client.phone.screenshot("table-next");
        // With bob and carol gone, starting again gives 'Chưa đủ người chơi!', a different text
        // from b_'s 'Không còn đủ người chơi!'.
        client.command("Bắt đầu");
        client.waitDialog("Chưa đủ người chơi!");
    }
}
