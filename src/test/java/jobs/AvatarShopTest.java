/*
 * Logs alice in with only part of her money left, then drives the avatar shop on one phone through
 * four tests run in name order. Each test starts on the screen the previous one left. The list
 * object read in logIn() is shared by page() and select(). c expects the avatar and balance that b
 * produced, so neither can run alone.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.EntryView;
import unnamed.ListScreen;

/** The avatar shop, on one phone: pages and types with their pictures, a purchase, a refused one, the new avatar shown. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AvatarShopTest extends JobTest {
    private static Object shop;

    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123", "bob", "456");
        Peer alice = new Peer(server).login("alice", "123"); // alice gave bob most of her money: 10,000 left
        alice.send("mid", 1206, "source_uid", alice.uid, "desc_uid", alice.uid + 1, "money", 90000);
        // Waiting for the 1206 reply before closing makes sure the transfer is done before the
        // client logs in and reads alice's balance.
        alice.await(1206);
        alice.close();
        client = Client.start(server.getPort());
        client.login("alice", "123");
        // Read once and kept, so every test inspects the same list screen that the commands act
        // on.
        shop = Client.get(client.app(), "avatarList");
    }

    /** The rows once the page and all its pictures have arrived. */
    private static List<String> page(int size) {
        // Ready only when the row count matches, no dialog is open, and every entry has its
        // picture; only then are the labels read.
        client.waitFor("a page of " + size + " avatars with their pictures", () -> {
            List<?> rows = (List<?>) Client.get(shop, "items");
            if (rows.size() != size || client.dialog() != null)
                return false;
            for (Object row : rows)
                if (((EntryView) row).getEntry().icon == null)
                    return false;
            return true;
        });
        return FriendsTest.rows(shop);
    }

    private static void select(String name) {
        // DOWN is pressed at most 12 times, which is enough to pass a 10-row page; the assert then
        // reports which row is selected if the name was never reached.
        for (int i = 0; i < 12 && !((ListScreen) shop).selectedItem().getLabel().equals(name); i++)
            client.phone.press(Phone.DOWN);
        assertEquals(name, ((ListScreen) shop).selectedItem().getLabel());
    }

    private static Object cached(int avatar) {
        // The cache is keyed by the avatar id as a string, e.g. "14" for the avatar bought in b.
        return ((java.util.Hashtable<?, ?>) Client.get(GameContext.getInstance(), "avatarCache")).get("" + avatar);
    }

    @Test
    public void a_browsesPagesAndTypes() {
        client.home(4); // the own profile's "Thay avatar" (the home grid's "Cửa hàng" opens the same list)
        client.waitFor("the own profile", () -> client.commands().contains("Thay avatar"));
        client.command("Thay avatar/Cửa hàng");
        assertEquals("Avatar Nam 1: Giá: 1,000 Mi", page(10).get(0));
        assertEquals(false, client.app().chatPanel.isVisible()); // the shop alone is shown
        client.command("Trang sau");
        // The second page of male avatars holds only Nam 11 and Nam 12, so size 2; Nam N costs N ×
        // 1,000 Mi.
        assertEquals("Avatar Nam 12: Giá: 12,000 Mi", page(2).get(1));
        client.command("Trang trước");
        assertEquals("Avatar Nam 10: Giá: 10,000 Mi", page(10).get(9));
        client.command("Loại : Tất cả");
        // With the filter on all types, the female avatars are listed too; Nữ 2 is the second row
        // at 4,000 Mi.
        assertEquals("Avatar Nữ 2: Giá: 4,000 Mi", page(10).get(1));
        assertEquals(true, client.commands().contains("Loại : To"));
    }

    @Test
    public void b_buysAnAvatar() {
        select("Avatar Nữ 2");
        client.command("Mua");
        client.waitDialog("Bạn muốn mua avatar này?");
        client.command("Có");
        client.waitDialog("Bạn đã mua avatar thành công!");
        client.command("Đóng");
        // 10,000 − 4,000 = 6,000 on both the client and the server; Nữ 2 has id 14.
        assertEquals(14, LocalPlayer.instance.avatarId);
        assertEquals(6000, LocalPlayer.instance.money);
        assertEquals(6000, server.money("alice"));
    }

    @Test
    public void c_refusesWhenMoneyIsShort() {
        select("Avatar Nữ 6");
        client.command("Mua");
        client.waitDialog("Bạn muốn mua avatar này?");
        client.command("Có");
        client.waitDialog("Bạn không đủ tiền để mua avatar này!");
        client.command("Đóng");
        // The refused purchase leaves the avatar and balance exactly as b left them.
        assertEquals(14, LocalPlayer.instance.avatarId);
        assertEquals(6000, server.money("alice"));
    }

    @Test
    public void d_showsTheNewAvatarInTheProfile() {
        client.command("Quay lại");
        client.home(4);
        client.waitFor("the own profile with avatar 14 from the server",
                () -> client.commands().contains("Nâng cấp độ") && cached(14) != null && cached(14) != GameContext.avatarImages[0]);
        Image shown = GameContext.getAvatar(14);
        assertNotNull(shown);
        assertNotSame(GameContext.avatarImages[0], shown);
        assertEquals(40, shown.getWidth());
    }
}
