package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.Peer;
import standin.TestServer;

/** Top lists, a listed player's profile (befriend, unfriend, give money), the own profile and level up, on one phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest extends JobTest {
    /**
     * Bob's 1401 reply is awaited before his connection closes, so his level and money are on the
     * server before alice's phone logs in.
     */
    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123", "bob", "456");
        Peer bob = new Peer(server).login("bob", "456"); // bob bought level 2: the better player, the poorer one
        bob.send("mid", 1401, "uid", bob.uid, "level", 2);
        bob.await(1401);
        bob.close();
        client = Client.start(server.getPort());
        client.login("alice", "123");
    }

    /** The lines of the profile shown. */
    private static String profile() {
        // Joins each item's label with a newline, so asserts can match a whole field such as
        // 'Tiền: 90,000 Mi\n' without also matching a longer amount.
        StringBuilder b = new StringBuilder();
        for (Object item : (java.util.Vector<?>) Client.get(Client.get(client.app().chatPanel, "panel"), "items"))
            b.append(((unnamed.Widget2) item).getLabel()).append('\n');
        return b.toString();
    }

    @Test
    public void a_topListsRankPlayers() {
        client.home(3);
        // The top lists are read from the app's packetSender field through FriendsTest.rows; both
        // rows must be in and no dialog open before comparing.
        Object list = Client.get(client.app(), "packetSender");
        client.waitFor("the richest", () -> FriendsTest.rows(list).size() == 2 && client.dialog() == null);
        // Richest first: alice with 100,000 before bob with 90,000.
        assertEquals(Arrays.asList("alice: 1 - Tiền: 100,000 Mi", "bob: 2 - Tiền: 90,000 Mi"), FriendsTest.rows(list));
        client.command("Top/Cao thủ");
        // The wait checks that bob's row leads, so a list still showing the richest, with alice
        // first, does not pass.
        client.waitFor("the best players", () -> FriendsTest.rows(list).size() == 2 && client.dialog() == null
                && FriendsTest.rows(list).get(0).startsWith("bob"));
        assertEquals("TOP cao thủ", Client.get(list, "title"));
        // The command label is given with its trailing space as it stands.
        client.command("Top/Chơi nhiều ");
        client.waitFor("the most games played", () -> "TOP chơi nhiều".equals(Client.get(list, "title"))
                && FriendsTest.rows(list).size() == 2 && client.dialog() == null);
        // Switching back leaves the best players on screen with bob first, which b_ relies on when
        // 'Xem' opens his profile.
        client.command("Top/Cao thủ");
        client.waitFor("the best players", () -> FriendsTest.rows(list).size() == 2 && client.dialog() == null
                && FriendsTest.rows(list).get(0).startsWith("bob"));
    }

    @Test
    public void b_viewsAListedPlayerBefriendsAndUnfriendsHim() {
        client.command("Xem");
        client.waitFor("bob's profile", () -> profile().contains("Tên: bob") && client.commands().contains("Kết bạn"));
        // Bob at level 2 shows 'Nghiệp dư'; alice before her level up shows 'Tập sự' in e_.
        assertTrue(profile(), profile().contains("Cấp độ: Nghiệp dư\n") && profile().contains("Tiền: 90,000 Mi\n"));
        client.command("Kết bạn");
        client.waitDialog("Kết bạn thành công!");
        client.command("Đóng");
        // Befriended, the menu offers the gift, unfriending and back; unfriended, only befriending
        // and back. The test ends befriended, so c_ finds the gift command.
        assertEquals(Arrays.asList("Tặng  Mi", "Bỏ kết bạn", "Quay lại"), client.commands());
        client.command("Bỏ kết bạn");
        client.waitDialog("Bỏ kết bạn thành công!");
        client.command("Đóng");
        assertEquals(Arrays.asList("Kết bạn", "Quay lại"), client.commands());
        client.command("Kết bạn");
        client.waitDialog("Kết bạn thành công!");
        client.command("Đóng");
    }

    @Test
    public void c_giveMoneyChecksTheAmount() {
        // This label has two spaces while the form's screenName has one; both are used as they
        // stand.
        client.command("Tặng  Mi");
        client.waitFor("the gift form", () -> "Tặng Mi".equals(client.form().screenName));
        client.command("Xác nhận");
        client.waitDialog("Số Mi tặng không được để trống!");
        client.command("Đóng");
        for (String amount : new String[] {"0", "100000"}) { // nothing, and all the cash alice has
            // Field 2 is the amount; it is cleared each time so the new amount does not add to the
            // last one typed.
            client.clear(2);
            client.type(2, amount);
            client.command("Xác nhận");
            client.waitDialog("Số Mi tặng không hợp lệ!");
            client.command("Đóng");
        }
        // Refused gifts leave bob's money at 90,000.
        assertEquals(90000, server.money("bob"));
    }

    @Test
    public void d_givesMoney() {
        client.clear(2);
        // The 5,000 gift takes alice from 100,000 to 95,000 and bob from 90,000 to 95,000, which
        // is why both asserts read 95000.
        client.type(2, "5000");
        client.command("Xác nhận");
        client.waitDialog("Tặng Mi thành công!");
        assertEquals(95000, server.money("bob"));
        assertEquals(95000, LocalPlayer.instance.money);
        client.command("Đóng");
        // Back from the gift form returns to bob's profile, where e_ starts.
        client.command("Quay lại");
        client.waitFor("bob's profile", () -> client.commands().contains("Tặng  Mi"));
    }

    @Test
    public void e_levelsUpFromTheOwnProfile() {
        client.command("Quay lại"); // the profile back to the top list, and home
        client.waitFor("the top list", () -> client.commands().contains("Top") && client.dialog() == null);
        client.command("Quay lại");
        client.home(4);
        // home(4) opens alice's own profile, which offers 'Nâng cấp độ' instead of the friend
        // commands.
        client.waitFor("the own profile", () -> profile().contains("Tên: alice") && client.commands().contains("Nâng cấp độ"));
        assertTrue(profile(), profile().contains("Cấp độ: Tập sự\n") && profile().contains("Tiền: 95,000 Mi\n"));
        client.command("Nâng cấp độ");
        // After agreeing to the 10,000 price, 95,000 less 10,000 leaves 85,000 both on the phone
        // and on the server, and the level goes to 2.
        assertEquals("Để nâng lên cấp độ tiếp theo cần (10,000 Mi)", client.waitDialog("cấp độ tiếp theo"));
        client.command("Đồng ý");
        client.waitDialog("Nâng cấp độ thành công!");
        assertEquals(2, LocalPlayer.instance.level);
        assertEquals(85000, LocalPlayer.instance.money);
        assertEquals(85000, server.money("alice"));
    }
}
