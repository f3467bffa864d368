package jobs;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.GameServer;
import standin.Peer;

/** The way the tests reach a table the stand-in holds: the peer sits at it first (its owner) and invites the client. */
final class StandinTable {
    private StandinTable() {
    }

    /** Seats the peer at the first table of the game's first channel, invites the client, which accepts; returns the table id. */
    static long invite(GameServer server, Client client, Peer owner, int zone) throws Exception {
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
        long table = server.tables(zone, 1).get(0);
        owner.send("mid", 1105, "match_id", table, "uid", owner.uid);
        owner.await(1105);
        owner.send("mid", 1101, "source_uid", owner.uid, "dest_uid", LocalPlayer.instance.id, "room_id", table);
        client.waitDialog("mời bạn vào chơi");
        client.command("Đồng ý");
        owner.await(1106);
        return table;
    }
}
