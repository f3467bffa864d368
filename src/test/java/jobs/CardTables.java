package jobs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import harness.Client;
import standin.GameServer;
import standin.Peer;
import standin.TestServer;
import unnamed.GameEvent;

/**
 * Test helper of the card-game job tests: the stand-in server, the phone logged in as alice and
 * bob, the other player (a Peer); the way through the lobby to a table; bob's moves.
 */
final class CardTables {
    final GameServer server;
    final Client client;
    final Peer bob;
    long table;

    CardTables(long seed) throws IOException {
        server = TestServer.start("alice", "123", "bob", "456");
        server.seed(seed);
        client = Client.start(server.getPort());
        client.login("alice", "123");
        // The home screen must be up before bob logs in, so his arrival does not race alice's
        // login.
        client.waitFor("the home screen", () -> client.commands().contains("Đăng xuất"));
        bob = new Peer(server).login("bob", "456");
    }

    void stop() {
        client.stop();
        server.stop();
    }

    /** Bob enters the game's first channel and creates a table, or sits at the stand-in's first table there. */
    void bobSits(int zone, boolean create) throws IOException {
        bob.send("mid", 1107, "zone", zone);
        bob.await(1107);
        // Channel 1 at zone level 2 is the channel joinFromLobby's first row leads to.
        bob.send("mid", 1107, "zone", zone, "zoneLevel", 2, "channelId", 1);
        bob.await(1107);
        if (create) {
            // A table for four, named "bob"; its match_id is kept for every later message.
            bob.send("mid", 1100, "roomtype", 1, "roomname", "bob", "size", 4);
            table = Peer.number(bob.await(1100), "match_id");
        } else {
            // Bob takes seat 1 at the server's first table of channel 1 in this zone.
            table = server.tables(zone, 1).get(0);
            bob.send("mid", 1105, "uid", bob.uid, "match_id", table, "roomPosition", 1);
            bob.await(1105);
        }
    }

    private boolean shown(String screen) {
        return ((GameEvent) Client.get(client.app(), screen)).isVisible();
    }

    /** From the home screen: "Trò chơi", the game at this grid index, the first channel, its first table. */
    void joinFromLobby(int gameIndex) {
        client.openGame(gameIndex);
        client.waitFor("the channel list", () -> shown("roomList"));
        client.command("Chọn");
        client.waitFor("the table list", () -> shown("roomListPanel") && client.commands().contains("Vào bàn"));
        client.command("Vào bàn");
        client.waitFor("the table", () -> client.commands().contains("Sẵn sàng"));
    }

    /** Alice is ready; bob, the owner, starts; returns bob's cards. */
    List<Integer> readyAndBobStarts() {
        client.command("Sẵn sàng");
        // Any 1110 not from bob is alice's ready; bob must not start before it.
        bob.await(1110, p -> Peer.number(p, "uid") != bob.uid);
        return bobStarts();
    }

    List<Integer> bobStarts() {
        try {
            bob.send("mid", 1113, "uid", bob.uid, "match_id", table);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return cards(bob.await(1112).get("cards"));
    }

    /** Bob sends a game message of this table: "mid", 1104, "card", 7, ... (uid and match_id added). */
    void bob(Object... keysAndValues) throws IOException {
        // Pairs of key and value. The caller must not pass uid or match_id, since both are
        // appended here, e.g. "mid", 1104, "card", 7 gets "uid", bob.uid, "match_id", table.
        Object[] all = new Object[keysAndValues.length + 4];
        System.arraycopy(keysAndValues, 0, all, 0, keysAndValues.length);
        all[keysAndValues.length] = "uid";
        all[keysAndValues.length + 1] = bob.uid;
        all[keysAndValues.length + 2] = "match_id";
        all[keysAndValues.length + 3] = table;
        bob.send(all);
    }

    /** The next move of this player (its 1104 relay) as bob sees it. */
    Map<String, Object> moveOf(long uid) {
        // A 1104 without currID is accepted too, so such a relay does not stall the wait.
        return bob.await(1104, p -> Peer.number(p, "currID") == uid || !p.containsKey("currID"));
    }

    /** Closes every dialog the table shows (notices with one "Đóng" key). */
    void closeNotices() {
        // Each "Đóng" must close one dialog, or this loop never ends.
        while (client.dialog() != null)
            client.command("Đóng");
    }

    int intField(Object target, String name) {
        return ((Number) Client.get(target, name)).intValue();
    }

    static List<Integer> cards(Object joined) {
        List<Integer> l = new ArrayList<Integer>();
        // Empty pieces are skipped: "" gives an empty list, "3##5" gives [3, 5]. A null becomes
        // "null" and fails to parse.
        for (String p : String.valueOf(joined).split("#"))
            if (p.length() > 0)
                l.add(Integer.parseInt(p));
        return l;
    }

    static String join(List<Integer> cards) {
        StringBuilder b = new StringBuilder();
        for (int c : cards)
            b.append(b.length() > 0 ? "#" : "").append(c);
        return b.toString();
    }
}
