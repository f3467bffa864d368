package jobs;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.TableView;

import harness.Client;
import standin.Peer;
import unnamed.CardTable;

/**
 * Play Chắn, reached through bob's invitation to a table of the stand-in (the game list keeps the
 * game closed): draw and put the card down, eat, sort, play, then draw and put down to the deck's end,
 * where the stand-in's hand (its 1114) is the phone's. The client has no Chắn branch for the match end.
 */
public class ChanPlayTest {
    private CardTables g;

    @After
    public void tearDown() {
        if (g != null)
            g.stop();
    }

    private CardTable mine(TableView t) {
        // Seat 0 is the phone's own player.
        return ((CardTable[]) Client.get(t, "players"))[0];
    }

    private void aliceTurn(TableView t) {
        // It is alice's turn when the turn is seat 0, the hand holds 19 cards, no draw is pending
        // and "Bốc bài" is offered. That happens after each put-down.
        g.client.waitFor("alice's turn", () -> g.intField(t, "currentTurn") == 0 && mine(t).cardCount == 19
                && !(Boolean) Client.get(t, "bocBaiSent") && g.client.commands().contains("Bốc bài"));
    }

    /** Chắn card c: rank (c-1)%8, suit (c-1)/8. */
    private static int order(int c) {
        // Rank first, then suit: c=1 gives 0, c=9 gives 1, c=10 gives 5.
        return (c - 1) % 8 * 4 + (c - 1) / 8;
    }

    /**
     * Only the first n entries count. Entries past the hand's count are not part of the hand.
     */
    private static int copies(byte[] cards, int n, int card) {
        int k = 0;
        for (int i = 0; i < n; i++)
            k += cards[i] == card ? 1 : 0;
        return k;
    }

    @Test
    public void playsTheMovesOfAMatch() throws Exception {
        g = new CardTables(3);
        g.bobSits(11, false);
        g.bob("mid", 1101, "dest_uid", LocalPlayer.instance.id);
        g.client.waitDialog("bob mời bạn");
        g.client.command("Đồng ý");
        g.client.waitFor("the table", () -> g.client.commands().contains("Sẵn sàng"));
        List<Integer> hand = g.readyAndBobStarts();
        TableView t = g.client.app().chanTable;
        // bob puts down the first card of the list, which makes it alice's turn to draw or eat.
        g.bob("mid", 1104, "card", hand.remove(0));
        g.bob.await(1104);

        aliceTurn(t);
        g.client.command("Bốc bài");
        // bob is told of alice's draw (1125) with the card. "Dưới" must then put that same card
        // down.
        long drawn = Peer.number(g.bob.await(1125), "card");
        g.client.waitFor("the drawn card", () -> g.client.commands().contains("Dưới"));
        g.client.command("Dưới");
        assertEquals(drawn, Peer.number(g.bob.await(1104), "card"));

        // bob draws and puts a card down, so alice has a card to eat.
        g.bob("mid", 1125);
        g.bob.await(1125);
        int discard = hand.remove(0);
        g.bob("mid", 1104, "card", discard);
        g.bob.await(1104);
        aliceTurn(t);
        // Eating takes the card into the hand: 20 cards, and alice must play one.
        g.client.command("Ăn bài");
        g.client.waitFor("the eaten card in hand", () -> mine(t).cardCount == 20 && g.client.commands().contains("Đánh"));
        g.client.command("Sắp xếp bài");
        g.client.waitFor("the hand sorted by rank, then suit", () -> {
            for (int i = 1; i < 20; i++)
                if (order(mine(t).cards[i - 1]) > order(mine(t).cards[i]))
                    return false;
            return true;
        });
        // A copy of the hand before the play, because playing changes the hand's array.
        byte[] before = mine(t).cards.clone();
        g.client.command("Đánh");
        int played = (int) Peer.number(g.bob.await(1104), "card");
        g.client.waitFor("the card played from the hand", () -> mine(t).cardCount == 19);
        // Exactly one copy of the played card leaves the hand.
        assertEquals(copies(before, 20, played) - 1, copies(mine(t).cards, 19, played));

        // 100 - 2*19 - 1 - 2 = 59 cards. Each round bob draws and puts down one card, and alice
        // does the same while cards are left.
        for (int left = 59; left > 0; ) { // 100 cards, 19 each, one more to bob, two drawn: the rest, by turns
            g.bob("mid", 1125);
            g.bob("mid", 1104, "card", Peer.number(g.bob.await(1125), "card"));
            g.bob.await(1104);
            if (--left > 0) {
                aliceTurn(t);
                g.client.command("Bốc bài");
                g.client.waitFor("the drawn card", () -> g.client.commands().contains("Dưới"));
                g.client.command("Dưới");
                g.bob.await(1104);
                left--;
            }
        }
        int bobs = 0; // the phone keeps the other seats' discards (its own leave the hand)
        for (CardTable seat : (CardTable[]) Client.get(t, "players"))
            bobs += seat != null && seat != mine(t) ? seat.playedCount : 0;
        assertTrue(bobs > 7);
        // The 1114 at the deck's end lists each seat's hand. Alice's must match the phone's 19
        // cards for every card value from 1 to 25.
        for (Object o : (List<?>) g.bob.await(1114).get("Players"))
            if (Peer.number((Map<String, Object>) o, "uid") == LocalPlayer.instance.id)
                for (int card = 1; card <= 25; card++)
                    assertEquals(copies(mine(t).cards, 19, card), Collections.frequency(CardTables.cards(((Map<?, ?>) o).get("cards")), card));
    }
}
