/*
 * Drives four betting games on one logged-in phone, each against a bob account of that game's
 * zone, from the invitation to the result screen and back to a waiting table. Each test gets its
 * table from sitDown, plays its moves and finishes with result. bet and turnOrEnd run the rounds:
 * they alternate bob's bets with alice's menu choices while consuming the 1104 and 1114 messages
 * bob receives. The server, the client and alice's id are static and shared by all tests. After
 * each test, leave takes alice off the table and closes bob.
 */
package jobs;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.PhomRoom;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.CardTable;

/**
 * The betting tables on one phone, each against another player to its result and back to the
 * waiting table: Poker (a raise from the bet menu's levels), Xì Tố (a card shown first, a fold on
 * the last card), Liêng (a call of bob's bet) and Bầu Cua (a face and its bet).
 */
public class BettingTablesTest extends JobTest {
    /**
     * Alice's player id, read once after login and used to find her turns and her seat.
     */
    private static long alice;
    /**
     * Match id of the table the current test's bob created; every bob message of the match carries
     * it.
     */
    private long table;

    @BeforeClass
    public static void logIn() throws Exception {
        // One bob account for each zone the tests use, so each test's bob logs in as a fresh
        // player.
        server = TestServer.start("alice", "123", "bob2", "1", "bob3", "1", "bob10", "1", "bob13", "1");
        server.betSeconds(5);
        client = Client.start(server.getPort());
        client.login("alice", "123");
        // The id stays 0 until login completes, so alice is read only after this wait.
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
        alice = LocalPlayer.instance.id;
    }

    /** Alice leaves the table for the next game's. */
    @After
    public void leave() throws Exception {
        client.command("Rời bàn");
        // Confirms the question that follows the leave command.
        client.command("Có");
        // Also waits on the server's view, so the next test's invitation does not find alice still
        // seated.
        client.waitFor("alice off the table", () -> server.tableOf("alice") == 0 && client.dialog() == null);
        bob.close();
    }

    /** This game's bob opens a table and invites alice; she accepts, says she is ready, and he starts. */
    private Object sitDown(int zone) throws Exception {
        bob = new Peer(server).login("bob" + zone, "1");
        // Enters the zone, then its channel 1; each send waits for its own 1107 answer before the
        // next one goes out.
        bob.send("mid", 1107, "zone", zone);
        bob.await(1107);
        bob.send("mid", 1107, "zone", zone, "channelId", 1);
        bob.await(1107);
        // Creates the table; the 1100 answer carries the match id used in every later message.
        bob.send("mid", 1100, "roomtype", 1, "roomname", "bob");
        table = Peer.number(bob.await(1100), "match_id");
        // Invites alice to that table; the phone shows the invitation, which Đồng ý accepts.
        bob.send("mid", 1101, "source_uid", bob.uid, "dest_uid", alice, "room_id", table);
        client.waitDialog("mời bạn vào chơi");
        client.command("Đồng ý");
        // Zone 3 is Poker, 2 is Xì Tố, 13 is Liêng and any other zone is Bầu Cua.
        final Object t = zone == 3 ? client.app().pokerTable : zone == 2 ? client.app().xiToTable
                : zone == 13 ? client.app().liengTable : client.app().bauCuaTable;
        client.waitFor("the table with both players",
                () -> ((unnamed.GameEvent) t).isVisible() && client.commands().contains("Sẵn sàng"));
        // The Liêng table counts its players in userCount, the others in playerCount.
        assertEquals(2, ((Integer) Client.get(t, zone == 13 ? "userCount" : "playerCount")).intValue());
        client.command("Sẵn sàng");
        // Waits for alice's 1110 before bob starts the match with 1113.
        bob.await(1110, p -> Peer.number(p, "uid") == alice);
        bob.send("mid", 1113, "uid", bob.uid, "match_id", table);
        return t;
    }

    /**
     * Plays the betting rounds from the bet menu. Alice's moves: "Tố" on the first level (check or
     * call); aliceFirst on her first turn and aliceLast on her turn of the last street (face down)
     * instead, if given: "Thêm" (the next level, a raise of the stake) or "Úp bỏ" (fold). Bob calls,
     * and bets bobOpens more on his first turn. Returns the 1114 bob gets.
     */
    private Map<String, Object> bet(long first, String shot, String aliceFirst, String aliceLast, long bobOpens)
            throws Exception {
        // next is whose turn it is, or 0 while unknown; toCall is the minBet of the last relay.
        long next = first;
        long toCall = 0;
        String move = aliceFirst;
        // Allows at most 20 turns; a match that has not ended by then fails.
        for (int moves = 0; moves < 20; moves++) {
            // The amount alice's bet must carry: the amount to call, plus the stake if she raises.
            long expected = toCall;
            if (next == bob.uid) {
                // Bob calls minBet and adds bobOpens once only, since zeroing it leaves later
                // turns as plain calls; in Liêng, with nothing to call and bobOpens 100, he sends
                // 100.
                bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "money", toCall + bobOpens, "isFold", false);
                bobOpens = 0;
            } else if (next == alice) {
                client.waitFor("the bet menu", () -> client.commands().contains("Úp bỏ"));
                // The menu must also offer all-in; on failure the message lists the keys shown.
                assertTrue(client.commands().toString(), client.commands().contains("Tố hết"));
                if ("Thêm".equals(move)) {
                    client.phone.press(Phone.RIGHT);
                    // With 50 to call, a raise must therefore carry 150.
                    expected += 100; // the table's stake
                }
                // Screenshots only the first pass and turns with a chosen move.
                if (move != null || moves == 0)
                    client.phone.screenshot(shot + "-bet" + moves);
                // Any move other than a fold confirms the selected level with Tố.
                client.command("Úp bỏ".equals(move) ? move : "Tố");
                // Each given move is used once; later turns fall back to Tố.
                move = null;
            }
            long bettor = next;
            next = 0;
            // Reads relays until one names the next player; a 1114 at any point ends the rounds.
            while (next == 0) {
                Map<String, Object> p = turnOrEnd();
                if (Peer.number(p, "mid") == 1114)
                    return p;
                // Alice's own relay must carry the expected amount, or 0 when it holds a fold.
                if (Peer.number(p, "currID") == alice && bettor == alice)
                    assertEquals(p.containsKey("isFold") ? 0 : expected, Peer.number(p, "money"));
                // A relay with isVisible false marks the face-down street, so alice's next turn
                // plays aliceLast.
                if (Boolean.FALSE.equals(p.get("isVisible")))
                    move = aliceLast;
                if (p.containsKey("nextID"))
                    next = Peer.number(p, "nextID");
                // Every relay updates the amount the next bettor must call.
                toCall = Peer.number(p, "minBet");
            }
        }
        throw new AssertionError("no end after 20 bets");
    }

    /** Takes the first 1104 or 1114 bob got (waits for one). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> turnOrEnd() throws InterruptedException {
        // Reads bob's received list by reflection and locks it for both the scan and the wait.
        List<Map<String, Object>> got = (List<Map<String, Object>>) Client.get(bob, "received");
        // The 15 seconds cover the whole wait, not each wake-up.
        long end = System.currentTimeMillis() + 15000;
        synchronized (got) {
            while (true) {
                for (Map<String, Object> p : got) {
                    long mid = Peer.number(p, "mid");
                    if (mid == 1104 || mid == 1114) {
                        // Removing inside the for-each works only because the method returns
                        // before the iterator moves again.
                        got.remove(p);
                        return p;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new AssertionError("bob got no turn and no end; he got " + got);
                // wait releases the lock so messages can be added; after a wake-up or the timeout,
                // the list is scanned again.
                got.wait(left);
            }
        }
    }

    /** The end of the match on alice's phone: each player's money, then "Tiếp tục" (and "OK") back to the waiting table. */
    private void result(Object t, Map<String, Object> end, String shot, boolean points) {
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        // Each player's cash in the end message must equal the money on that player's seat.
        for (Object o : (List<?>) end.get("playerList")) {
            Map<?, ?> p = (Map<?, ?>) o;
            long uid = ((Number) p.get("uid")).longValue();
            assertEquals(((Number) p.get("cash")).longValue(), seat(t, uid).owner.money);
        }
        // Alice's seat must also agree with the server's account.
        assertEquals(server.money("alice"), seat(t, alice).owner.money);
        client.phone.screenshot(shot + "-result");
        client.command("Tiếp tục");
        // Passing true means a further notice is expected and closed with OK; Bầu Cua passes
        // false.
        if (points)
            client.command("OK");
        client.waitFor("the table waiting for the next match", () -> client.commands().contains("Sẵn sàng"));
    }

    @Test
    public void pokerRaisesAndShowsTheBoard() throws Exception {
        final Object t = sitDown(3);
        Map<String, Object> dealt = bob.await(1112);
        // Cards count as dealt once the seat holds two and the first is not 0.
        client.waitFor("alice's two cards", () -> seat(t, alice).rankCount == 2 && seat(t, alice).cards[0] != 0);
        // Alice raises one level on her first turn; bob only calls.
        Map<String, Object> end = bet(Peer.number(dealt, "begin_uid"), "poker", "Thêm", null, 0);
        client.waitFor("the showdown", () -> (Boolean) Client.get(t, "showingResult"));
        assertEquals(Peer.number(end, "potMoney"), ((Long) Client.get(t, "potMoney")).longValue());
        // The dealt cards arrive joined by '#', while the cards helper joins the seat's cards by
        // ','.
        assertEquals(((String) dealt.get("cards")).replace('#', ','), cards(seat(t, bob.uid)));
        assertEquals(5, ((Vector) Client.get(t, "handCards")).size()); // the flop, turn and river
        assertTrue(((com.mi.gameonline.main.PokerSeat) seat(t, alice)).cardsText.endsWith("Mi"));
        result(t, end, "poker", true);
        assertEquals(4, PhomRoom.roomStatus);
    }

    @Test
    public void xiToShowsACardThenFoldsOnTheLastCard() throws Exception {
        final Object t = sitDown(2);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("the show command", () -> client.commands().contains("Lật"));
        // Moves the choice to the second card before it is shown.
        client.phone.press(Phone.RIGHT); // the second card
        client.phone.sync();
        // Read after sync, so the key press has been applied.
        final byte shown = seat(t, alice).cards[1];
        client.phone.screenshot("xito-show");
        client.command("Lật");
        Map<String, Object> mine = bob.await(1104, p -> Peer.number(p, "currID") == alice);
        assertEquals(shown, Peer.number(mine, "card"));
        int bobsCard = Integer.parseInt(((String) dealt.get("cards")).split("#")[0]);
        bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "card", bobsCard, "isShow", true);
        client.waitFor("bob's shown card", () -> seat(t, bob.uid).queue.contains("" + bobsCard));
        // Showing a card must not move it in alice's hand.
        assertEquals(shown, seat(t, alice).cards[1]);
        long first = 0;
        // Skips 1104 relays, such as the shows, until one names the first bettor.
        while (first == 0) {
            Map<String, Object> p = bob.await(1104, q -> true);
            first = p.containsKey("nextID") ? Peer.number(p, "nextID") : 0;
        }
        client.waitFor("alice's third card", () -> seat(t, alice).rankCount == 3);
        // Alice checks until the face-down street, then folds.
        Map<String, Object> end = bet(first, "xito", null, "Úp bỏ", 0);
        client.waitFor("the result", () -> (Boolean) Client.get(t, "showingResult"));
        // Bob's seat holds five cards at the end.
        assertEquals(5, seat(t, bob.uid).rankCount);
        assertTrue(seat(t, alice).finished); // alice's cards crossed out
        result(t, end, "xito", true);
    }

    @Test
    public void liengCallsABetFromTheBetMenu() throws Exception {
        final Object t = sitDown(13);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("alice's three cards", () -> seat(t, alice).rankCount == 3 && seat(t, alice).cards[0] != 0);
        // Bob opens with 100 on his first turn; alice calls it with Tố.
        Map<String, Object> end = bet(Peer.number(dealt, "begin_uid"), "lieng", null, null, 100);
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        assertEquals(((String) dealt.get("cards")).replace('#', ','), cards(seat(t, bob.uid)));
        result(t, end, "lieng", true);
    }

    @Test
    public void bauCuaBetsOnAFaceAndSeesTheDice() throws Exception {
        final Object t = sitDown(10);
        bob.await(1112);
        client.waitFor("the bet command", () -> client.commands().contains("Đặt cược"));
        // The right and down keys must move the choice to betIndex 4, which the bet then sends as
        // piece.
        client.phone.press(Phone.RIGHT);
        client.phone.press(Phone.DOWN);
        client.phone.sync();
        assertEquals(4, ((Integer) Client.get(t, "betIndex")).intValue());
        client.phone.screenshot("baucua-pick");
        client.command("Đặt cược");
        Map<String, Object> bet = bob.await(1104);
        assertEquals(4, Peer.number(bet, "piece"));
        // Alice's single chip must appear in betCounts at the chosen index.
        client.waitFor("alice's chip on the face", () -> ((byte[]) Client.get(t, "betCounts"))[4] == 1);
        assertEquals(server.money("alice"), seat(t, alice).owner.money);
        Map<String, Object> end = bob.await(1114);
        client.waitFor("the dice", () -> client.commands().contains("Tiếp tục"));
        int[] dice = (int[]) Client.get(t, "shakeResults");
        List<?> thrown = (List<?>) end.get("result");
        // Die i is found in entry i of the end message's result list, under the key "i", such as
        // "0" for the first die.
        for (int i = 0; i < 3; i++)
            assertEquals(((Number) ((Map<?, ?>) thrown.get(i)).get("" + i)).intValue(), dice[i]);
        result(t, end, "baucua", false);
    }

    private static CardTable seat(Object t, long uid) {
        // Empty seats are null and skipped; a uid with no seat fails the test.
        for (CardTable s : (CardTable[]) Client.get(t, "players"))
            if (s != null && s.owner.id == uid)
                return s;
        throw new AssertionError("no seat of " + uid);
    }

    private static String cards(CardTable s) {
        StringBuilder b = new StringBuilder();
        // Only the first rankCount cards are joined; cards 12 and 40 give "12,40".
        for (int i = 0; i < s.rankCount; i++)
            b.append(i > 0 ? "," : "").append(s.cards[i]);
        return b.toString();
    }
}
