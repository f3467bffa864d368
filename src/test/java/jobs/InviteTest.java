package jobs;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.InviteFriendScreen;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;

/** Alice as a guest: invitations to bob's table (1101/1102), ready (1110), leave (1103), inviting a friend. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InviteTest extends JobTest {
    private static long table;

    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        bob = new Peer(server).login("bob", "123");
        bob.send("mid", 1107, "zone", 4, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
        // A four-seat Phỏm table (zone 4). The match_id in the reply is the table every test here
        // uses.
        bob.send("mid", 1100, "uid", bob.uid, "roomtype", 1, "roomname", "bob", "size", 4);
        table = Peer.number(bob.await(1100), "match_id");
    }

    private static boolean visible(String screen) {
        return ((GameEvent) Client.get(client.app(), screen)).isVisible();
    }

    private static void bobInvites() throws Exception {
        bob.send("mid", 1101, "source_uid", bob.uid, "dest_uid", LocalPlayer.instance.id, "room_id", table);
    }

    @Test
    public void a_acceptsAnInvitation() throws Exception {
        bobInvites();
        client.waitDialog("bob mời bạn vào chơi Phỏm");
        client.command("Đồng ý");
        client.waitFor("bob's table", () -> client.app().phomTable.isVisible() && server.tableOf("alice") == table);
        // The game id comes from the accepted invitation to bob's Phỏm table.
        assertEquals(4, GameContext.gameId);
    }

    @Test
    public void b_getsReady() throws Exception {
        client.command("Sẵn sàng");
        // The server relays alice's ready mark to bob at the table.
        assertEquals(LocalPlayer.instance.id, Peer.number(bob.await(1110), "uid"));
        client.waitFor("alice's ready mark", () -> LocalPlayer.instance.ready);
    }

    @Test
    public void c_befriendsBobFromHisProfile() throws Exception {
        client.command("Thông tin người chơi/bob");
        client.waitFor("bob's profile", () -> client.app().chatPanel.isVisible() && client.commands().contains("Kết bạn"));
        client.command("Kết bạn");
        client.waitDialog("Kết bạn thành công!");
        client.command("Đóng");
        client.command("Quay lại");
        client.waitFor("the table", () -> client.app().phomTable.isVisible());
    }

    @Test
    public void d_leavesTheTable() throws Exception {
        client.command("Rời bàn");
        client.waitDialog("Bạn muốn rời bàn chơi?");
        client.command("Có");
        // bob, still at the table, is told alice left.
        assertEquals(LocalPlayer.instance.id, Peer.number(bob.await(1103), "uid"));
        client.waitFor("the table list", () -> visible("roomListPanel"));
        assertEquals(0, server.tableOf("alice"));
    }

    @Test
    public void e_refusesAndSkipsFurtherInvitations() throws Exception {
        bobInvites();
        client.waitDialog("bob mời bạn vào chơi");
        client.command("Không");
        // The refusal reaches bob as 1102, naming alice.
        assertEquals("alice đã từ chối lời mời của bạn.", bob.await(1102).get("error_msg"));
        client.waitDialog("Bạn có muốn bỏ qua các lời mời tiếp theo không?");
        client.command("Có");
        // With further invitations skipped, no dialog appears. A refresh without one, and alice at
        // no table, show the invitation was dropped.
        bobInvites();
        client.command("Cập nhật");
        client.waitFor("the list again", () -> client.dialog() == null);
        assertEquals(0, server.tableOf("alice"));
    }

    @Test
    public void f_invitesAFriendToABauCuaTable() throws Exception {
        // bob leaves his Phỏm table so he can sit at a Bầu Cua table.
        bob.send("mid", 1103, "uid", bob.uid, "match_id", table);
        bob.await(1103);
        client.command("Quay lại");
        client.waitFor("the channels", () -> visible("roomList") && client.app().messageQueue.isEmpty());
        client.command("Quay lại");
        // The first table of Bầu Cua's (zone 10) first channel, where bob sits before alice
        // enters.
        long bauCua = server.tables(10, 1).get(0);
        bob.send("mid", 1107, "zone", 10, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
        bob.send("mid", 1105, "uid", bob.uid, "match_id", bauCua, "roomPosition", 1);
        bob.await(1105);
        client.openGame(8); // Bầu Cua
        client.waitFor("the channels", () -> visible("roomList"));
        client.command("Chọn");
        client.waitFor("the tables", () -> visible("roomListPanel") && client.commands().contains("Vào bàn"));
        client.command("Vào bàn"); // the first table, bob's
        client.waitFor("bob's Bầu Cua table", () -> client.app().bauCuaTable.isVisible() && server.tableOf("alice") == bauCua);
        // bob's leaving makes alice the owner. That dialog must be closed before "Mời bạn bè" is
        // reachable.
        bob.send("mid", 1103, "uid", bob.uid, "match_id", bauCua);
        client.waitDialog("Bạn là chủ bàn mới!");
        client.command("Đóng");
        client.command("Mời bạn bè");
        // One item: bob, her only friend online, added in test c.
        client.waitFor("the friends online", () -> visible("inviteFriendsForm") && ((InviteFriendScreen) Client.get(client.app(), "inviteFriendsForm")).getItemCount() == 1);
        client.command("Mời");
        // The invitation carries the Bầu Cua table's id.
        assertEquals(bauCua, Peer.number(bob.await(1101), "room_id"));
    }
}
