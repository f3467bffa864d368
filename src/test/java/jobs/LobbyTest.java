package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.RoomListScreen;
import com.mi.gameonline.main.TableListScreen;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;
import unnamed.ListItem2;

/** The lobby on one phone: the game grid, a game's channels (1107), a channel's tables (1201), join, quick play. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyTest extends JobTest {
    @BeforeClass
    public static void logIn() throws Exception {
        // Four accounts: alice on the phone, and the others as peers who later fill bob's table.
        server = TestServer.start("alice", "123", "bob", "123", "carol", "123", "dave", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
    }

    private static boolean visible(String screen) {
        return ((GameEvent) Client.get(client.app(), screen)).isVisible();
    }

    /** The table ids of the table list's rows (0 for an empty row). */
    private static List<Long> rows() {
        TableListScreen list = client.app().roomListPanel;
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < list.getItemCount(); i++)
            ids.add(list.getItem(i).getEntry().getId());
        return ids;
    }

    @Test
    public void a_homeOpensTheGameGridWhichBlocksChan() throws Exception {
        // Grid cell 7 is Chắn; opening it still sets gameId, here 11, before the in-development
        // dialog appears.
        client.openGame(7); // Chắn
        client.waitDialog("Game này đang phát triển!");
        assertEquals(11, GameContext.gameId);
        client.command("Đóng");
        Object grid = client.app().gameListScreen; // a tap at the top of the fourth row's first game
        // Worked example: with gridTop 40, cellSize 50, rowGap 10 and scrollOffset 0, the fourth
        // row's top is 40 + 3 × 60 − 2 = 218, and the tap lands at 219, which selects row index 3.
        int rowTop = (Integer) Client.get(grid, "gridTop") + 3 * ((Integer) Client.get(grid, "cellSize")
                + (Integer) Client.get(grid, "rowGap")) - 2 - (Integer) Client.get(grid, "scrollOffset");
        client.phone.tap(5, rowTop + 1);
        assertEquals(3, Client.get(grid, "selectedRow"));
        client.phone.press(Phone.LEFT);
        client.phone.press(Phone.LEFT); // back to Chắn
    }

    @Test
    public void b_listsTheChannelsAndTablesOfAGame() throws Exception {
        // Three LEFT presses from Chắn, where a_ left the cursor, reach Xì Tố, whose gameId is 2;
        // one DOWN then picks channel 2.
        client.phone.press(Phone.LEFT);
        client.phone.press(Phone.LEFT);
        client.phone.press(Phone.LEFT);
        client.command("Chọn"); // Xì Tố
        client.waitFor("the channels", () -> visible("roomList")
                && ((RoomListScreen) Client.get(client.app(), "roomList")).getItemCount() == 3);
        assertEquals(2, GameContext.gameId);
        client.phone.press(Phone.DOWN);
        client.command("Chọn");
        client.waitFor("the tables of channel 2", () -> visible("roomListPanel") && rows().containsAll(server.tables(2, 2)));
        ListItem2 first = client.app().roomListPanel.getItem(0).getEntry(); // compact form: id, stake, players, seats
        // This fixed table of channel 2 has a stake of 5000, no players and five seats.
        assertEquals(5000, first.getMinBet());
        assertEquals(0, first.getPlayerCount());
        assertEquals(5, first.getCapacity());
        assertFalse("quick play is Poker's, Phỏm's and Tiến Lên's", client.commands().contains("Chơi nhanh"));
    }

    /** A peer logged in and standing in channel 2 of Xì Tố. */
    private static Peer peer(String name) throws Exception {
        Peer p = new Peer(server).login(name, "123");
        // Joining zone 2, level 2, channel 2 puts the peer where the client is browsing, so its
        // tables show in the same list.
        p.send("mid", 1107, "zone", 2, "zoneLevel", 2, "channelId", 2);
        p.await(1107);
        return p;
    }

    /**
     * This field is set by c_ and read by every later method, which is one reason the method order
     * matters.
     */
    private static long bobTable;

    @Test
    public void c_filtersTheTablesByTheOwnersLevel() throws Exception {
        bob = peer("bob");
        // roomtype 1 and size 3 make a three-seat table; its id comes back as match_id in bob's
        // 1100 answer.
        bob.send("mid", 1100, "uid", bob.uid, "roomtype", 1, "roomname", "bob", "size", 3);
        bobTable = Peer.number(bob.await(1100), "match_id");
        client.command("Cập nhật");
        client.waitFor("bob's new table", () -> rows().contains(bobTable));
        // Filtering to levels 6 to 9 hides bob's table but keeps the first three fixed tables.
        client.command("Lọc theo cấp/Cấp 6 - 9");
        client.waitFor("the fixed tables only", () -> !rows().contains(bobTable)
                && rows().containsAll(server.tables(2, 2).subList(0, 3)));
        client.command("Lọc theo cấp/Cùng cấp với bạn");
        client.waitFor("bob's table too", () -> rows().contains(bobTable));
    }

    @Test
    public void d_backGoesToTheChannels() throws Exception {
        client.command("Quay lại");
        client.waitFor("the channels", () -> visible("roomList"));
        // The same single DOWN as in b_ reaches channel 2 again, so the channel list is expected
        // to reopen at its first row.
        client.phone.press(Phone.DOWN);
        client.command("Chọn");
        client.waitFor("the tables", () -> visible("roomListPanel") && rows().contains(bobTable));
    }

    /** Moves the table list's cursor to this table and runs "Vào bàn". */
    private static void enter(long table) {
        client.phone.press(Phone.UP); // to row 1 (from the last row, wrapping)
        while (client.app().roomListPanel.getSelected().getId() != table)
            client.phone.press(Phone.DOWN);
        client.command("Vào bàn");
    }

    private static void leave() {
        client.command("Rời bàn");
        client.command("Có");
        // Leaving is confirmed with Có, and the wait ends only when the table list is back with
        // bob's table in it.
        client.waitFor("the table list", () -> visible("roomListPanel") && rows().contains(bobTable));
    }

    @Test
    public void e_joinsATable() throws Exception {
        enter(bobTable);
        client.waitFor("bob's table", () -> client.app().xiToTable.isVisible() && server.tableOf("alice") == bobTable);
        // bob, seated at that table, receives a 1106 when alice joins, as in atStandinTable.
        bob.await(1106);
        leave();
    }

    @Test
    public void f_refusesAFullTableAndAsksToWaitAtAPlayingOne() throws Exception {
        server.plainTables(true); // the plain form says which tables are playing
        Peer carol = peer("carol"), dave = peer("dave");
        // carol and dave both join bob's table, and with bob that makes three players at a
        // three-seat table.
        carol.send("mid", 1105, "uid", carol.uid, "match_id", bobTable, "roomPosition", 4);
        carol.await(1105);
        dave.send("mid", 1105, "uid", dave.uid, "match_id", bobTable, "roomPosition", 4);
        dave.await(1105);
        client.command("Cập nhật");
        client.waitFor("bob's table full", () -> client.app().roomListPanel.getItem(3).getEntry().getPlayerCount() == 3);
        enter(bobTable);
        client.waitDialog("Bàn này đủ người rồi");
        client.command("Đóng");
        // dave leaves and carol gets ready; bob then starts the game, and his 1112 deal confirms
        // it, so the table is playing with one seat free.
        dave.send("mid", 1103, "uid", dave.uid, "match_id", bobTable);
        carol.send("mid", 1110, "uid", carol.uid, "match_id", bobTable);
        carol.await(1110);
        bob.send("mid", 1113, "uid", bob.uid, "match_id", bobTable);
        bob.await(1112);
        client.command("Cập nhật");
        // In the plain form switched on above, the entry's selected flag marks a table that is
        // playing.
        client.waitFor("bob's table playing", () -> client.app().roomListPanel.getItem(3).getEntry().selected);
        enter(bobTable);
        client.waitDialog("Bàn này đang chơi, bạn có muốn vào đợi?");
        client.command("Có");
        // Asking to wait reaches bob, the owner, as a 1118 naming alice; his 1119 with isAccept
        // false brings up the refusal dialog.
        assertEquals("alice", bob.await(1118).get("username"));
        bob.send("mid", 1119, "uid", LocalPlayer.instance.id, "isAccept", false);
        close("Chủ bàn không đồng ý cho bạn vào bàn!");
        client.waitFor("the table list", () -> visible("roomListPanel") && client.dialog() == null);
    }

    @Test
    public void g_quickPlaySeatsAtATableOfTheGame() throws Exception {
        client.command("Quay lại");
        client.waitFor("the channels (the grid's images let go)", () -> visible("roomList") && client.app().messageQueue.isEmpty());
        client.command("Quay lại");
        // bob moves to zone 4, channel 1, and creates a four-seat table there, which the client
        // then reaches through Phỏm's channel list.
        bob.send("mid", 1107, "zone", 4, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
        bob.send("mid", 1100, "uid", bob.uid, "roomtype", 1, "roomname", "phom", "size", 4);
        long phom = Peer.number(bob.await(1100), "match_id");
        client.openGame(0); // Phỏm
        client.waitFor("the channels", () -> visible("roomList"));
        client.command("Chọn");
        client.waitFor("the tables", () -> visible("roomListPanel") && rows().contains(phom));
        // Unlike in Xì Tố, Chơi nhanh is offered here, and it is expected to seat alice at bob's
        // Phỏm table.
        client.command("Chơi nhanh");
        client.waitFor("bob's Phỏm table, the search box closed", () -> client.app().phomTable.isVisible()
                && server.tableOf("alice") == phom && client.dialog() == null);
    }
}
