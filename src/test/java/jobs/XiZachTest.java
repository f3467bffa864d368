package jobs;

import static org.junit.Assert.*;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.ScoreField;
import com.mi.gameonline.main.XiZachTable;

import standin.Peer;

/** Xì Dzách against the owner (the bank), on a table the stand-in holds: bet, draw, stop, the owner's turn, the result. */
public class XiZachTest extends JobTest {
    @Test
    public void betsDrawsStopsAndSeesTheResult() throws Exception {
        long table = atStandinTable(1, 16);
        XiZachTable t = client.app().xiZachTable;
        client.waitFor("the table", () -> t.isVisible() && client.commands().contains("Sẵn sàng"));
        client.command("Đặt Cược/500 Mi");
        // Bob's 1130 must carry the 500 bet with alice's uid; the filter skips any other 1130.
        bob.await(1130, p -> p.toString().contains("bettingMoney=500, uid=" + LocalPlayer.instance.id));
        ScoreField me = t.findPlayer(LocalPlayer.instance.id);
        client.waitFor("the bet on the seat", () -> me.owner.bet == 500);
        client.command("Sẵn sàng");
        bob.await(1110, p -> Peer.number(p, "uid") == LocalPlayer.instance.id);
        bob.send("mid", 1113, "uid", bob.uid, "match_id", table);
        bob.await(1112);
        client.waitFor("the deal", () -> client.commands().contains("Rút bài"));
        // Two cards at the deal, then three after 'Rút bài'.
        assertEquals(2, me.rankCount);
        client.command("Rút bài");
        bob.await(1104);
        client.waitFor("the third card", () -> me.rankCount == 3);
        client.command("Dừng");
        // 'Dừng' ends alice's turn: bob waits for a 1104 with playerTurn false.
        bob.await(1104, p -> Boolean.FALSE.equals(p.get("playerTurn")));
        client.waitFor("the owner's turn", () -> !client.commands().contains("Rút bài"));
        bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "stand", true); // the bank stops at 15
        bob.await(1114);
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        assertEquals(99500, server.money("alice")); // 12 points against the bank's 15: the bet of 500 lost
        // The loss also shows on alice's seat, as money matching the server and as the '-500 Mi'
        // message.
        assertEquals(99500, me.owner.money);
        assertEquals("-500 Mi", me.message);
        assertEquals(12, me.lastIndex);
    }
}
