/*
 * Plays a Sâm match in which bob, the table's first owner, leaves and rejoins so that alice owns
 * the table. Alice then starts the match and calls, and loses when bob plays out his hand in one
 * move. Bob's sends and alice's key presses alternate, each side waiting for the other through
 * moveOf, await and aliceTurn.
 */
package jobs;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.SamTable;

import harness.Client;
import harness.Phone;
import standin.Peer;
import unnamed.CardTable;

/** Play Sâm at a table of the stand-in: become its owner, start, báo sâm, play, pass, to the result. */
public class SamPlayTest {
    private CardTables g;

    @After
    public void tearDown() {
        if (g != null)
            g.stop();
    }

    private CardTable mine(SamTable t) {
        return ((CardTable[]) Client.get(t, "players"))[0];
    }

    /**
     * A turn counts only when myTurn is set, alice holds this many cards and no dialog covers the
     * table.
     */
    private void aliceTurn(SamTable t, int cards) {
        g.client.waitFor("alice's turn with " + cards + " cards",
                () -> (Boolean) Client.get(t, "myTurn") && mine(t).cardCount == cards && g.client.dialog() == null);
    }

    @Test
    public void playsAMatchToItsResult() throws Exception {
        g = new CardTables(5);
        g.bobSits(12, false);
        g.joinFromLobby(11);
        g.client.app().handleKey(Phone.RIGHT); // no card dealt yet (the key as the device hands it on)
        // bob, the owner, leaves: alice owns the table; he comes back and is ready
        g.bob("mid", 1103);
        g.bob.await(1103);
        g.bob("mid", 1105, "roomPosition", 1);
        g.bob.await(1105);
        g.bob("mid", 1110);
        g.bob.await(1110);
        SamTable t = g.client.app().samTable;
        // his ready mark (1110) closes the dialog on top: the start question waits for it
        g.client.waitFor("bob's ready mark", () -> {
            // Seat 1 may still be empty while bob's rejoin is applied, hence the null check.
            CardTable bob = ((CardTable[]) Client.get(t, "players"))[1];
            return bob != null && bob.owner.ready;
        });
        g.client.command("Bắt đầu");
        g.client.waitDialog("bắt đầu trận đấu");
        g.client.command("Có");
        // Bob's 1112 lists his dealt hand, which he plays from below.
        List<Integer> hand = CardTables.cards(g.bob.await(1112).get("cards"));
        long alice = LocalPlayer.instance.id;

        g.client.waitFor("the call", () -> g.client.commands().contains("Báo sâm"));
        g.client.command("Báo sâm");
        Map<String, Object> call = g.bob.await(1104);
        // The call reaches bob as a 1104 naming alice as next to play, with nonCall false.
        assertEquals(alice, Peer.number(call, "next_id"));
        assertEquals(Boolean.FALSE, call.get("nonCall"));

        aliceTurn(t, 10);
        g.client.command("Xếp bài");
        g.client.phone.press(Phone.UP);
        // Sorting and UP pick the first card; it is read before 'Đánh' so the relayed move can be
        // compared with it.
        byte card = mine(t).cards[0];
        g.client.command("Đánh");
        assertEquals(String.valueOf(card), String.valueOf(g.moveOf(alice).get("cards")));
        g.bob("mid", 1104, "cards", String.valueOf(hand.remove(0)), "isGiveup", false);
        g.moveOf(g.bob.uid);
        aliceTurn(t, 9);
        // Alice passes with nine cards; bob then plays all his remaining cards at once and wins.
        g.client.command("Thôi");
        assertEquals(Boolean.TRUE, g.moveOf(alice).get("isGiveup"));
        g.bob("mid", 1104, "cards", CardTables.join(hand), "isGiveup", false);
        assertEquals(g.bob.uid, Peer.number(g.bob.await(1114), "idWin"));

        g.client.waitFor("the result", () -> g.client.commands().contains("Tiếp tục"));
        assertEquals(g.server.money("alice"), mine(t).owner.money);
        g.client.command("Tiếp tục");
        g.client.command("OK");
        // 'Bắt đầu' is offered again because alice still owns the table.
        g.client.waitFor("the table waiting for the next match", () -> g.client.commands().contains("Bắt đầu"));
    }
}
