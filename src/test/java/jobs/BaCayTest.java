package jobs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.Peer;

/** Ba Cây against the owner (the bank), on a table the stand-in holds: three cards, the bank's backs, the bet menu, the result, the keys again. */
public class BaCayTest extends JobTest {
    @Test
    @SuppressWarnings("unchecked")
    public void betsOnThreeCardsAndSeesTheResult() throws Exception {
        long table = atStandinTable(1, 1);
        client.waitFor("the table", () -> client.app().bacayTable.isVisible());
        bob.send("mid", 1108, "uid", bob.uid, "match_id", table); // the owner starts: three cards each
        assertEquals(LocalPlayer.instance.id, Peer.number(bob.await(1112), "firstPlayer_id"));
        client.waitDialog("Bạn tố bao nhiêu?");
        // The image at index 36 of cardFaces is the one counted as a card back below.
        Image back = ((Image[]) Client.get(client.app().bacayTable, "cardFaces"))[36];
        List<Image> drawn = new ArrayList<Image>();
        // The Graphics subclass records every image painted; requireNonNull makes a null image
        // fail the paint instead of being counted.
        client.app().bacayTable.paint(new Graphics() {
            public void drawImage(Image image, int x, int y, int anchor) {
                drawn.add(java.util.Objects.requireNonNull(image));
            }
        });
        assertEquals("the bank's three cards, face down", 3, Collections.frequency(drawn, back));
        client.phone.press(Phone.RIGHT); // "0-Cân cửa" -> "1-Thêm 100 Mi"
        client.command("Chơi");
        Map<String, Object> bet = bob.await(1104);
        assertEquals(LocalPlayer.instance.id, Peer.number(bet, "pre_uid"));
        assertEquals(100, Peer.number(bet, "money"));
        Map<String, Object> end = bob.await(1114);
        // 4+7+5 = 6 points against the bank's 7+1+1 = 9: the stake 100 and the raise 100 are lost
        assertEquals("Bạn thua và mất:200 Mi", client.waitDialog("Bạn thua"));
        close("Bạn thua");
        client.waitFor("the table's keys", () -> client.commands().contains("Rời bàn"));
        // The server's balance and the phone's balance must show the same loss of 200.
        assertEquals(99800, server.money("alice"));
        assertEquals(99800, LocalPlayer.instance.money);
        int[] mine = (int[]) Client.get(LocalPlayer.instance, "cards");
        List<?> pokers = (List<?>) end.get("Pokers");
        String[] keys = {"first_poker", "second_poker", "third_poker"};
        for (int i = 0; i < 3; i++)
            assertEquals(mine[i] % 9 + 1, Peer.number((Map<String, Object>) ((List<?>) ((Map<?, ?>) pokers.get(1)).get(keys[i])).get(0), "number"));
    }
}
