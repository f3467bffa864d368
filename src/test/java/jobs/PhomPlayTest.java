/*
 * Plays one Phỏm match between alice on the emulated phone and bob, who is driven over the wire
 * through CardTables. Each step is checked both on alice's table fields and in the messages bob
 * receives. Cards are ints from 1 up, where (c - 1) % 13 is the face and (c - 1) / 13 the suit.
 * meldWith, extends_ and meldToExtend apply that coding to bob's hand list and alice's CardTable
 * to find cards the seeded deal must provide. aliceTurn and stillTable hold back every key press
 * until it is alice's turn and the last card animation has finished.
 */
package jobs;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.PhomRoom;

import harness.Client;
import harness.Phone;
import standin.Peer;
import unnamed.CardTable;

/** Play Phỏm: eat, sort, draw, lay down (a wrong lay-down refused first), add to a laid meld, discard, to the result. */
public class PhomPlayTest {
    private CardTables g;

    @After
    public void tearDown() {
        // Null when the test failed before creating the tables; otherwise stops what CardTables
        // started.
        if (g != null)
            g.stop();
    }

    private CardTable seat(int i) {
        // Seats are read through Client.get on the Phỏm table's players array; the test treats
        // index 0 as alice and finds other seats with indexOfUser.
        return ((CardTable[]) Client.get(g.client.app().phomTable, "players"))[i];
    }

    /** Whether card c makes a meld with two of the cards held: same face, or a run in its suit. */
    private static boolean meldWith(int c, CardTable hand) {
        // Faces of the held cards in c's suit, indexed 0 to 12; c's own face is marked too, so a
        // run through c can be found.
        boolean[] suitFaces = new boolean[13];
        int sameFace = 0;
        for (int i = 0; i < hand.cardCount; i++) {
            int h = hand.cards[i];
            // Counts held cards with c's face in any suit; two of them plus c make a set.
            sameFace += (h - 1) % 13 == (c - 1) % 13 ? 1 : 0;
            if ((h - 1) / 13 == (c - 1) / 13)
                suitFaces[(h - 1) % 13] = true;
        }
        suitFaces[(c - 1) % 13] = true;
        // Only windows of three faces that contain c are tried: s runs from two below c's face up
        // to c's face, capped at 10 so s + 2 stays inside the array. Example: c = 5 has face 4 in
        // suit 0; holding 3 and 4 marks faces 2 and 3, and the window s = 2 finds faces 2, 3 and
        // 4.
        for (int s = Math.max(0, (c - 1) % 13 - 2); s <= Math.min(10, (c - 1) % 13); s++)
            if (suitFaces[s] && suitFaces[s + 1] && suitFaces[s + 2])
                return true;
        return sameFace >= 2;
    }

    /** Whether card c extends this meld: the same face as a set, or the next card at either end of a run. */
    private static boolean extends_(int c, List<Integer> meld) {
        // Equal faces in the first two cards mean a set, so c must share that face; otherwise the
        // meld is treated as a run.
        int f0 = (meld.get(0) - 1) % 13, f1 = (meld.get(1) - 1) % 13;
        if (f0 == f1)
            return (c - 1) % 13 == f0;
        // A run's cards may come in any order, so its lowest and highest faces are found. Example:
        // meld 5, 6, 7 has faces 4 to 6 in suit 0, so only 4 and 8 extend it; a run starting at
        // face 0 gives lo - 1 = -1, which no card matches.
        int lo = 13, hi = -1;
        for (int m : meld) {
            lo = Math.min(lo, (m - 1) % 13);
            hi = Math.max(hi, (m - 1) % 13);
        }
        return (c - 1) / 13 == (meld.get(0) - 1) / 13 && ((c - 1) % 13 == lo - 1 || (c - 1) % 13 == hi + 1);
    }

    /** Three of bob's cards making a meld (a set or a run) that one of alice's loose cards extends, or null. */
    private static List<Integer> meldToExtend(List<Integer> bob, CardTable alice) {
        // Every ordered triple of bob's cards is tried, repeats included; the set test needs
        // strictly rising values and the run test consecutive ones, so each kept triple has three
        // distinct cards.
        for (int a : bob)
            for (int b : bob)
                for (int c : bob) {
                    List<Integer> m = java.util.Arrays.asList(a, b, c);
                    boolean set = a < b && b < c && (a - 1) % 13 == (b - 1) % 13 && (b - 1) % 13 == (c - 1) % 13;
                    // The suit check on a and c rejects runs that cross a suit boundary, such as
                    // 13, 14, 15, whose faces are 12, 0 and 1.
                    boolean run = b == a + 1 && c == b + 1 && (a - 1) / 13 == (c - 1) / 13;
                    // Only alice's cards with meldMarks 0, outside her own melds, count as cards
                    // she could add.
                    for (int i = 0; (set || run) && i < alice.cardCount; i++)
                        if (alice.meldMarks[i] == 0 && extends_(alice.cards[i], m))
                            return new java.util.ArrayList<Integer>(m);
                }
        return null;
    }

    /** Waits for alice's turn with this many cards left in the deck, then for the table to take keys. */
    private void aliceTurn(PhomRoom t, int deck) {
        // Both the turn index and the deck count must match, so an earlier turn of alice's with a
        // different deck count does not pass.
        g.client.waitFor("alice's turn, " + deck + " in the deck",
                () -> g.intField(t, "currentTurn") == 0 && g.intField(t, "leftCardCount") == deck);
        stillTable(t);
    }

    private void stillTable(PhomRoom t) {
        // Waits until animTimer has counted down to zero, then closes any notice on top, so the
        // next keys reach the table.
        g.client.waitFor("the card to land", () -> ((Long) Client.get(t, "animTimer")) <= 0);
        g.closeNotices();
    }

    @Test
    public void playsAMatchToItsResult() throws Exception {
        g = new CardTables(1);
        g.bobSits(4, true);
        g.joinFromLobby(0);
        List<Integer> hand = g.readyAndBobStarts();
        PhomRoom t = g.client.app().phomTable;
        // roomStatus 2 together with nine cards in alice's seat marks the dealt table before bob's
        // first discard.
        g.client.waitFor("alice's nine cards", () -> g.intField(t, "roomStatus") == 2 && seat(0).cardCount == 9);
        Integer discard = null;
        // Bob's discard is the first of his cards that melds with alice's nine, so she can eat it.
        for (Integer c : hand)
            if (discard == null && meldWith(c, seat(0)))
                discard = c;
        assertNotNull("the seed deals bob a card alice can eat", discard);
        hand.remove(discard);
        // Bob discards it with mid 1104 and waits for a 1104 back before alice acts.
        g.bob("mid", 1104, "card", discard);
        g.bob.await(1104);

        // Eating does not draw, so the deck still holds seven at alice's first turn.
        aliceTurn(t, 7);
        g.client.command("Ăn");
        g.bob.await(1126);
        g.client.command("Xếp bài");
        stillTable(t);
        // The two FIRE presses play one of her cards; bob's next 1104 carries it, and it must not
        // be the card she just ate.
        g.client.phone.press(Phone.FIRE);
        g.client.phone.press(Phone.FIRE);
        int played = (int) Peer.number(g.bob.await(1104), "card");
        assertEquals("eaten and kept", discard.intValue(), seat(0).eatenCards[0]);
        assertNotEquals(discard.intValue(), played);

        // Set in the last round and kept to check alice's addition against it.
        List<Integer> bobsMeld = null;
        // Each round bob draws (1125), discards, then alice draws: from 7, bob's draw leaves 6 for
        // her turn, her draw leaves 5, bob's next leaves 4, and so on down to 2.
        for (int deck = 6; deck >= 2; deck -= 2) {
            g.bob("mid", 1125);
            hand.add((int) Peer.number(g.bob.await(1125), "card"));
            // In the last round bob lays a meld before discarding, so alice's addition after her
            // own lay-down has a target.
            if (deck == 2) {
                // bob lays down a meld that a loose card of alice's extends
                bobsMeld = meldToExtend(hand, seat(0));
                assertNotNull("the seed gives bob a meld alice can add to", bobsMeld);
                hand.removeAll(bobsMeld);
                g.bob("mid", 1127, "cards", CardTables.join(bobsMeld), "card", "0", "u", 0);
                g.bob.await(1127);
            }
            g.bob("mid", 1104, "card", hand.remove(0));
            g.bob.await(1104);
            aliceTurn(t, deck);
            g.client.command("Bốc");
            g.bob.await(1125);
            // Ten cards and animType 3 mark the drawn card as landed in alice's hand.
            g.client.waitFor("the drawn card", () -> seat(0).cardCount == 10 && g.intField(t, "animType") == 3);
            stillTable(t);
            if (deck == 2) {
                // the last draw: lay down; first with a loose card picked too, then as the table picks them
                assertTrue(g.client.commands().contains("Hạ"));
                // The loose card is the highest index with meldMarks 0; picking it along with her
                // melds makes the first lay-down wrong.
                int loose = seat(0).cardCount - 1;
                while (seat(0).meldMarks[loose] != 0)
                    loose--;
                // Each LEFT press moves the selection down one index, from selectedCard to the
                // loose card.
                for (int k = g.intField(t, "selectedCard"); k > loose; k--)
                    g.client.phone.press(Phone.LEFT);
                g.client.phone.press(Phone.FIRE);
                g.client.command("Hạ");
                // The table refuses the mixed pick with this dialog; the second 'Hạ' lays down the
                // melds the table picks itself, and bob's 1127 must list the eaten card among
                // them.
                assertEquals("Hạ phỏm không đúng!", g.client.waitDialog("phỏm"));
                g.closeNotices();
                g.client.command("Hạ");
                Map<String, Object> laid = g.bob.await(1127);
                assertTrue(String.valueOf(laid.get("phoms")).contains(String.valueOf(discard)));
                // then adds her loose card to bob's meld
                g.client.waitFor("the cards alice may add", () -> g.client.commands().contains("Gửi Tất"));
                g.client.command("Gửi Tất");
                // Bob's 1128 names him as the meld's owner in d_uid and carries a card that
                // extends_ accepts against bobsMeld.
                Map<String, Object> added = g.bob.await(1128);
                assertEquals(g.bob.uid, Peer.number(added, "d_uid"));
                assertTrue(extends_(Integer.parseInt((String) added.get("cards")), bobsMeld));
                // eatMode turning false ends the adding; alice then holds fewer cards, so the
                // selection is moved left until it points at a card again.
                g.client.waitFor("nothing more to add", () -> !(Boolean) Client.get(t, "eatMode"));
                while (g.intField(t, "selectedCard") >= seat(0).cardCount)
                    g.client.phone.press(Phone.LEFT);
            }
            // The two FIRE presses discard, as after the eat, and bob's 1104 confirms it.
            g.client.phone.press(Phone.FIRE);
            g.client.phone.press(Phone.FIRE);
            g.bob.await(1104);
        }
        // Bob draws the last card and discards, which must end the match with mid 1114.
        g.bob("mid", 1125);
        g.bob.await(1125);
        g.bob("mid", 1104, "card", hand.remove(0));
        Map<String, Object> end = g.bob.await(1114);

        g.client.waitFor("the result", () -> g.client.commands().contains("Tiếp tục"));
        // Alice's money on her seat must match the server's, and each player's point in the 1114
        // list must equal the level on the seat found by uid.
        assertEquals(g.server.money("alice"), seat(0).owner.money);
        for (Object o : (List<?>) end.get("Players")) {
            Map<?, ?> p = (Map<?, ?>) o;
            int i = t.indexOfUser(((Number) p.get("uid")).longValue());
            assertEquals(((Number) p.get("point")).intValue(), seat(i).level);
        }
        // Two 'Tiếp tục' presses leave the result screens; the table is back once 'Sẵn sàng' is
        // offered.
        g.client.command("Tiếp tục");
        g.client.command("Tiếp tục");
        g.client.waitFor("the table waiting for the next match", () -> g.client.commands().contains("Sẵn sàng"));
    }
}
