package jobs;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.TienLenGame;

import harness.Client;
import harness.Phone;
import standin.Peer;
import unnamed.CardTable;

/** Play Tiến Lên, each variant chosen in the lobby (miền Nam, đếm lá, miền Bắc): sort, play, pass, to the result (alice's win in đếm lá). */
public class TienLenPlayTest {
    /**
     * Set only once the test creates it, so tearDown stops the tables only if the test got that
     * far.
     */
    private CardTables g;

    @After
    public void tearDown() {
        if (g != null)
            g.stop();
    }

    private CardTable mine(TienLenGame t) {
        return ((CardTable[]) Client.get(t, "players"))[0];
    }

    /** Waits for alice's turn holding this many cards, with no wait box over the table. */
    private void aliceTurn(TienLenGame t, int cards) {
        g.client.waitFor("alice's turn with " + cards + " cards",
                () -> (Boolean) Client.get(t, "isMyTurn") && mine(t).rankCount == cards && g.client.dialog() == null);
    }

    /** Picks the first card and plays it ("Đánh"); returns the cards bob sees played. */
    private Object alicePlays(TienLenGame t, int cards) {
        aliceTurn(t, cards);
        g.client.phone.press(Phone.UP);
        byte card = mine(t).cards[0];
        g.client.command("Đánh");
        if (cards == 1)
            return null; // the winning play: the stand-in ends the match (1114) with no relay
        Map<String, Object> move = g.moveOf(LocalPlayer.instance.id);
        assertEquals(String.valueOf(card), String.valueOf(move.get("cards")));
        return move.get("cards");
    }

    @Test
    public void playsEachVariantToItsResult() throws Exception {
        g = new CardTables(11);
        // Read again after each join, since every variant logs in anew through the lobby.
        long alice = 0;
        // Each entry is a zone and the index of its lobby entry, in the order miền Nam, đếm lá,
        // miền Bắc. Zone 7, đếm lá, takes the other branch below.
        int[][] variants = {{5, 2}, {7, 1}, {8, 3}}; // zone, grid index
        for (int[] v : variants) {
            g.bobSits(v[0], true);
            g.joinFromLobby(v[1]);
            g.client.app().handleKey(Phone.UP); // before the deal: the first card's mark, on no card yet (the key as the device hands it on)
            assertEquals(g.table, g.server.tableOf("alice"));
            List<Integer> hand = g.readyAndBobStarts();
            TienLenGame t = g.client.app().tienLenTable;
            alice = LocalPlayer.instance.id;
            // bob leads with one card so that alice plays on top of it.
            g.bob("mid", 1104, "cards", String.valueOf(hand.remove(0)), "isGiveup", false);
            g.moveOf(g.bob.uid);

            aliceTurn(t, 13);
            g.client.command("Xếp bài");
            alicePlays(t, 13);
            // bob passes on alice's card, which opens a new round, so her next card needs to beat
            // nothing.
            g.bob("mid", 1104, "cards", "", "isGiveup", true);
            assertTrue((Boolean) g.moveOf(g.bob.uid).get("isNewRound"));
            alicePlays(t, 12);
            // alice plays one card at 13 and at 12, then at 11 down to 1: 13 plays in all. The
            // last one, at 1 card, wins and gets no relay.
            for (int n = 11; v[0] == 7 && n > 0; n--) { // đếm lá: bob passes, alice plays her cards out and wins
                g.bob("mid", 1104, "cards", "", "isGiveup", true);
                g.moveOf(g.bob.uid);
                alicePlays(t, n);
            }
            // In the other variants alice passes, then bob plays out his remaining hand in one
            // move and wins.
            if (v[0] != 7) {
                g.bob("mid", 1104, "cards", String.valueOf(hand.remove(0)), "isGiveup", false);
                g.moveOf(g.bob.uid);
                aliceTurn(t, 11);
                g.client.command("Bỏ qua");
                assertEquals(Boolean.TRUE, g.moveOf(alice).get("isGiveup"));
                g.bob("mid", 1104, "cards", CardTables.join(hand), "isGiveup", false);
            }
            Map<String, Object> end = g.bob.await(1114);
            assertEquals(v[0] == 7 ? alice : g.bob.uid, Peer.number(end, "idWin"));

            g.client.waitFor("the result", () -> g.client.commands().contains("Tiếp tục"));
            g.client.app().handleKey(Phone.RIGHT); // in đếm lá alice has played out her hand
            assertEquals(g.server.money("alice"), mine(t).owner.money);
            g.client.command("Tiếp tục");
            g.client.command("Tiếp tục");
            g.client.waitFor("the table waiting for the next match", () -> g.client.commands().contains("Sẵn sàng"));
            // back to the home screen for the next variant; bob leaves too
            g.client.command("Rời bàn");
            g.client.command("Có");
            g.client.waitFor("the table list", () -> g.client.commands().contains("Tạo bàn"));
            g.client.command("Quay lại");
            g.client.waitFor("the channel list", () -> ((unnamed.GameEvent) Client.get(g.client.app(), "roomList")).isVisible());
            g.client.command("Quay lại");
            // bob leaves as well, before bobSits seats him for the next variant.
            g.bob("mid", 1103);
            g.bob.await(1103);
        }
    }
}
