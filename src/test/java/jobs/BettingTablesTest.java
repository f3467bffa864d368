package jobs;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.PhomRoom;

import harness.Client;
import harness.Phone;
import standin.GameServer;
import standin.Peer;
import standin.TestServer;
import unnamed.CardTable;

/**
 * The betting tables against a second player, each to its result and back to the next match:
 * Poker, Xì Tố (a card shown first), Liêng (bets from the bet menu) and Bầu Cua (a face and its bet).
 */
public class BettingTablesTest {
    private GameServer server;
    private Client client;
    private Peer bob;
    private long table;

    @After
    public void tearDown() throws Exception {
        if (bob != null)
            bob.close();
        if (client != null)
            client.stop();
        if (server != null)
            server.stop();
    }

    /** Alice logs in; bob opens a table of the game and invites her; she accepts and says she is ready. */
    private Object sitDown(int zone) throws Exception {
        server = TestServer.start("alice", "123", "bob", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
        bob = new Peer(server).login("bob", "123");
        bob.send("mid", 1107, "zone", zone);
        bob.await(1107);
        bob.send("mid", 1107, "zone", zone, "channelId", 1);
        bob.await(1107);
        bob.send("mid", 1100, "roomtype", 1, "roomname", "bob");
        table = Peer.number(bob.await(1100), "match_id");
        bob.send("mid", 1101, "source_uid", bob.uid, "dest_uid", LocalPlayer.instance.id, "room_id", table);
        client.waitDialog("mời bạn vào chơi");
        client.command("Đồng ý");
        final Object t = zone == 3 ? client.app().pokerTable : zone == 2 ? client.app().xiToTable
                : zone == 13 ? client.app().liengTable : client.app().bauCuaTable;
        client.waitFor("the table with both players",
                () -> ((unnamed.GameEvent) t).isVisible() && client.commands().contains("Sẵn sàng"));
        assertEquals(2, ((Integer) Client.get(t, zone == 13 ? "userCount" : "playerCount")).intValue());
        client.command("Sẵn sàng");
        bob.await(1110, p -> Peer.number(p, "uid") == LocalPlayer.instance.id);
        bob.send("mid", 1113, "uid", bob.uid, "match_id", table);
        return t;
    }

    /**
     * Plays the betting rounds: alice takes the first level of her bet menu ("Tố": check or call),
     * bob calls. Returns the 1114 bob gets.
     */
    private Map<String, Object> bet(long first, String shot) throws Exception {
        long next = first;
        long toCall = 0;
        for (int move = 0; move < 20; move++) {
            if (next == bob.uid) {
                bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "money", toCall, "isFold", false);
            } else if (next == LocalPlayer.instance.id) {
                client.waitFor("the bet menu", () -> client.commands().contains("Úp bỏ"));
                assertTrue(client.commands().toString(), client.commands().contains("Tố hết"));
                if (move < 2)
                    client.phone.screenshot(shot + "-bet" + move);
                client.command("Tố");
            }
            long bettor = next;
            next = 0;
            while (next == 0) {
                Map<String, Object> p = turnOrEnd();
                if (Peer.number(p, "mid") == 1114)
                    return p;
                if (Peer.number(p, "currID") == LocalPlayer.instance.id && bettor == LocalPlayer.instance.id)
                    assertEquals(toCall, Peer.number(p, "money"));
                if (p.containsKey("nextID"))
                    next = Peer.number(p, "nextID");
            }
            Map<String, Object> last = lastTurn;
            toCall = Peer.number(last, "minBet");
        }
        throw new AssertionError("no end after 20 bets");
    }

    private Map<String, Object> lastTurn;

    /** Takes the first 1104 or 1114 bob got (waits for one). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> turnOrEnd() throws InterruptedException {
        java.util.List<Map<String, Object>> got = (java.util.List<Map<String, Object>>) Client.get(bob, "received");
        long end = System.currentTimeMillis() + 15000;
        synchronized (got) {
            while (true) {
                for (Map<String, Object> p : got) {
                    long mid = Peer.number(p, "mid");
                    if (mid == 1104 || mid == 1114) {
                        got.remove(p);
                        lastTurn = p;
                        return p;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new AssertionError("bob got no turn and no end; he got " + got);
                got.wait(left);
            }
        }
    }

    /** The end of the match on alice's phone: her money, then "Tiếp tục" and "OK" back to the waiting table. */
    private void result(Object t, Map<String, Object> end, String shot) {
        for (Object o : (java.util.List<?>) end.get("playerList")) {
            Map<?, ?> p = (Map<?, ?>) o;
            long uid = ((Number) p.get("uid")).longValue();
            assertEquals(((Number) p.get("cash")).longValue(), seat(t, uid).owner.money);
        }
        client.phone.screenshot(shot + "-result");
        client.command("Tiếp tục");
        client.command("OK");
        client.waitFor("the table waiting for the next match", () -> client.commands().contains("Sẵn sàng"));
    }

    @Test
    public void pokerToTheShowdown() throws Exception {
        final Object t = sitDown(3);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("alice's two cards", () -> seat(t, LocalPlayer.instance.id).rankCount == 2
                && seat(t, LocalPlayer.instance.id).cards[0] != 0);
        Map<String, Object> end = bet(Peer.number(dealt, "begin_uid"), "poker");
        client.waitFor("the showdown", () -> (Boolean) Client.get(t, "showingResult"));
        assertEquals(Peer.number(end, "potMoney"), ((Long) Client.get(t, "potMoney")).longValue());
        assertEquals(((String) dealt.get("cards")).replace('#', ','), cards(seat(t, bob.uid)));
        assertTrue(((Vector) Client.get(t, "handCards")).size() >= 5);
        assertTrue(((com.mi.gameonline.main.PokerSeat) seat(t, LocalPlayer.instance.id)).cardsText.endsWith("Mi"));
        result(t, end, "poker");
        assertEquals(4, PhomRoom.roomStatus);
    }

    @Test
    public void xiToShowsACardThenBets() throws Exception {
        final Object t = sitDown(2);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("the show command", () -> client.commands().contains("Lật"));
        client.phone.press(Phone.RIGHT); // the second card
        client.phone.sync();
        final byte shown = seat(t, LocalPlayer.instance.id).cards[1];
        client.phone.screenshot("xito-show");
        client.command("Lật");
        Map<String, Object> mine = bob.await(1104, p -> Peer.number(p, "currID") == LocalPlayer.instance.id);
        assertEquals(shown, Peer.number(mine, "card"));
        int bobsCard = Integer.parseInt(((String) dealt.get("cards")).split("#")[0]);
        bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "card", bobsCard, "isShow", true);
        client.waitFor("bob's shown card", () -> seat(t, bob.uid).queue.contains("" + bobsCard));
        assertEquals(shown, seat(t, LocalPlayer.instance.id).cards[1]);
        long first = 0;
        while (first == 0) {
            Map<String, Object> p = bob.await(1104, q -> true);
            first = p.containsKey("nextID") ? Peer.number(p, "nextID") : 0;
        }
        client.waitFor("alice's third card", () -> seat(t, LocalPlayer.instance.id).rankCount == 3);
        Map<String, Object> end = bet(first, "xito");
        client.waitFor("the showdown", () -> (Boolean) Client.get(t, "showingResult"));
        assertEquals(5, seat(t, bob.uid).rankCount);
        result(t, end, "xito");
    }

    @Test
    public void liengBetsFromTheMenu() throws Exception {
        final Object t = sitDown(13);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("alice's three cards", () -> seat(t, LocalPlayer.instance.id).rankCount == 3
                && seat(t, LocalPlayer.instance.id).cards[0] != 0);
        Map<String, Object> end = bet(Peer.number(dealt, "begin_uid"), "lieng");
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        assertEquals(((String) dealt.get("cards")).replace('#', ','), cards(seat(t, bob.uid)));
        result(t, end, "lieng");
    }

    @Test
    public void bauCuaBetsOnAFaceAndSeesTheDice() throws Exception {
        final Object t = sitDown(10);
        bob.await(1112);
        client.waitFor("the bet command", () -> client.commands().contains("Đặt cược"));
        client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.DOWN);
        client.phone.sync();
        assertEquals(4, ((Integer) Client.get(t, "betIndex")).intValue());
        client.phone.screenshot("baucua-pick");
        client.command("Đặt cược");
        Map<String, Object> bet = bob.await(1104);
        assertEquals(4, Peer.number(bet, "piece"));
        client.waitFor("alice's chip on the face", () -> ((byte[]) Client.get(t, "betCounts"))[4] == 1);
        Map<String, Object> end = null;
        for (int i = 0; i < 3 && end == null; i++) {
            try {
                end = bob.await(1114);
            } catch (AssertionError e) {
                // the betting time is 30 seconds
            }
        }
        assertNotNull("the dice", end);
        client.waitFor("the dice", () -> client.commands().contains("Tiếp tục"));
        int[] dice = (int[]) Client.get(t, "shakeResults");
        java.util.List<?> result = (java.util.List<?>) end.get("result");
        for (int i = 0; i < 3; i++)
            assertEquals(((Number) ((Map<?, ?>) result.get(i)).get("" + i)).intValue(), dice[i]);
        client.phone.screenshot("baucua-result");
        client.command("Tiếp tục");
        client.waitFor("the table waiting for the next match", () -> client.commands().contains("Sẵn sàng"));
    }

    private static CardTable seat(Object t, long uid) {
        CardTable[] players = (CardTable[]) Client.get(t, "players");
        for (CardTable s : players)
            if (s != null && s.owner.id == uid)
                return s;
        throw new AssertionError("no seat of " + uid);
    }

    private static String cards(CardTable s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.rankCount; i++)
            b.append(i > 0 ? "," : "").append(s.cards[i]);
        return b.toString();
    }
}
