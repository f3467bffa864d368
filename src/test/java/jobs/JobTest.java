package jobs;

import org.junit.AfterClass;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.GameServer;
import standin.Peer;
import standin.TestServer;

/** What the job tests share: the stand-in server, the client's phone and a second player, stopped after each class. */
abstract class JobTest {
    static GameServer server;
    static Client client;
    static Peer bob;

    /**
     * Peers and the client stop before the server they talk to. Nulling the fields keeps the next
     * class from stopping them twice.
     */
    @AfterClass
    public static void stopAll() throws Exception {
        if (bob != null)
            bob.close();
        if (client != null)
            client.stop();
        if (server != null)
            server.stop();
        bob = null;
        client = null;
        server = null;
    }

    /** Closes the dialog on top with its key, once it says this. */
    static void close(String dialog) {
        client.waitDialog(dialog);
        client.command("Đóng");
    }

    /**
     * alice's client and bob log in (the stand-in's deals seeded); bob sits first at the first table of the
     * game's first channel, a table the stand-in holds, and invites the client, which accepts; returns the table id.
     */
    static long atStandinTable(int seed, int zone) throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        server.seed(seed);
        client = Client.start(server.getPort());
        client.login("alice", "123");
        bob = new Peer(server).login("bob", "123");
        // The id is set only when the login reply arrives, and the invitation needs it as
        // dest_uid.
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
        long table = server.tables(zone, 1).get(0);
        bob.send("mid", 1105, "match_id", table, "uid", bob.uid);
        bob.await(1105);
        bob.send("mid", 1101, "source_uid", bob.uid, "dest_uid", LocalPlayer.instance.id, "room_id", table);
        client.waitDialog("mời bạn vào chơi");
        client.command("Đồng ý");
        // bob gets 1106 once alice sits down, so the table is shared before the caller goes on.
        bob.await(1106);
        return table;
    }
}
