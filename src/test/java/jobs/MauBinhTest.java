package jobs;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.mi.gameonline.main.BinhLungTable;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.Peer;

/** Mậu Binh against a second player: deal, arrange the three chi, send them, the chi-by-chi reveal and the result. */
public class MauBinhTest extends JobTest {
    /**
     * Uses '#' as the separator, the same form as the "cards" list in the deal.
     */
    private static String join(String[] cards, int from, int to) {
        return String.join("#", java.util.Arrays.copyOfRange(cards, from, to));
    }

    /** Bob's cards from the highest value (ace high) down: chi 1 gets the best five. */
    private static String[] byValue(String[] cards) {
        // The key is (n+11)%13, negated so high values come first: card 1 maps to 12 and sorts
        // first, card 2 maps to 0 and sorts last, and 14 maps to 12 like 1.
        java.util.Arrays.sort(cards, java.util.Comparator.comparingInt(c -> -((Integer.parseInt(c) + 11) % 13)));
        return cards;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void arrangesSendsAndSeesTheReveal() throws Exception {
        long table = atStandinTable(2, 14);
        BinhLungTable t = client.app().mauBinhTable;
        client.waitFor("the table", () -> t.isVisible() && client.commands().contains("Sẵn sàng"));
        client.app().handleKey(Phone.RIGHT); // no card dealt yet (the key as the device hands it on)
        client.command("Sẵn sàng");
        // Bob waits until the server has passed on alice's ready; only then does 1113 start the
        // deal.
        bob.await(1110, p -> Peer.number(p, "uid") == LocalPlayer.instance.id);
        bob.send("mid", 1113, "uid", bob.uid, "match_id", table);
        Map<String, Object> dealt = bob.await(1112);
        client.waitFor("the deal", () -> client.commands().contains("Gửi Bài"));
        Object me = t.getSeatById(LocalPlayer.instance.id);
        java.util.Vector chi1 = (java.util.Vector) Client.get(me, "items"), chi2 = (java.util.Vector) Client.get(me, "entries");
        // The 13 cards are split over the three lists items, entries and history.
        assertEquals(13, chi1.size() + chi2.size() + ((java.util.Vector) Client.get(me, "history")).size());
        // Keep both first cards so the swap can be checked.
        Object a = chi1.elementAt(0), b = chi2.elementAt(0);
        client.phone.press(Phone.FIRE); // picks chi 1's first card
        client.phone.press(Phone.UP); // to chi 2
        client.phone.press(Phone.FIRE); // swaps it with chi 2's first card
        // Let the phone handle the queued keys before the lists are read.
        client.phone.sync();
        assertEquals(b, chi1.elementAt(0));
        assertEquals(a, chi2.elementAt(0));
        client.command("Gửi Bài");
        Map<String, Object> sent = bob.await(1104);
        assertTrue(sent.toString(), sent.toString().contains("isSendCards=true"));
        // Bob's sorted cards give 0-5 to chi 1, 5-10 to chi 2 and 10-13 to chi 3.
        String[] bobs = byValue(((String) dealt.get("cards")).split("#"));
        bob.send("mid", 1104, "uid", bob.uid, "match_id", table, "chi1", join(bobs, 0, 5), "chi2", join(bobs, 5, 10),
                "chi3", join(bobs, 10, 13));
        client.waitFor("chi 1 shown", () -> t.frontHandShown);
        client.waitFor("chi 3 shown", () -> t.backHandShown);
        client.waitFor("the result", () -> client.commands().contains("Tiếp tục"));
        // Several 1114 messages may come; only the one with chi=final carries the result.
        Map<String, Object> end = bob.await(1114, p -> p.toString().contains("chi=final"));
        for (Object o : (List<?>) end.get("playerList"))
            if (Peer.number((Map<String, Object>) o, "uid") == LocalPlayer.instance.id)
                assertTrue("the arranged chi were sent", ((Map<?, ?>) o).get("chi1").toString().startsWith(b + "#"));
        assertEquals(99700, server.money("alice")); // binh lủng: three chi lost at 100 each
        // Minus 3 matches the three chi lost.
        assertEquals(-3, Client.get(me, "turn"));
        assertEquals(99700L, ((unnamed.PlayerInfo) Client.get(me, "owner")).money);
        client.command("Tiếp tục");
        client.waitFor("the totals", () -> client.commands().contains("OK"));
        // The total shown is 3 × −100 = −300.
        assertEquals("-300 Mi", Client.get(me, "message"));
    }
}
