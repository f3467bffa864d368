/*
 * Runs as one story on a single logged-in client: the methods sort by name, so a_ to e_ run in
 * turn, each starting where the previous one left the screen. Setup uses raw Peers to give alice
 * eleven friends and a stored message from bob before the phone logs in. The helpers rows and chat
 * read the list and chat window by reflection, so waitFor can poll them.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.Peer;
import standin.TestServer;
import unnamed.EntryView;

/** Friends and private chat, on one phone: offline messages, the friend list by pages, adding a friend, chatting. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest extends JobTest {
    @BeforeClass
    public static void logIn() throws Exception {
        // Thirteen accounts: alice, bob, and f01 to f11, eleven friends so that the friend list
        // needs a second page.
        server = TestServer.start("alice", "123", "bob", "456", "f01", "1", "f02", "1", "f03", "1", "f04", "1", "f05", "1",
                "f06", "1", "f07", "1", "f08", "1", "f09", "1", "f10", "1", "f11", "1");
        Peer self = new Peer(server).login("alice", "123"); // alice befriended eleven players earlier
        for (int i = 1; i <= 11; i++) {
            // The %02d format yields f01 to f11, matching the accounts above; each add is awaited
            // before the next one is sent.
            self.send("mid", 1122, "friend_name", String.format("f%02d", i));
            self.await(1122);
        }
        self.close();
        bob = new Peer(server).login("bob", "456");
        bob.send("mid", 1301, "dest_uid", self.uid, "message", "hello"); // alice is offline: kept for her
        bob.send("mid", 1203, "uid", bob.uid, "start", 0, "len", 10, "forInvite", false);
        bob.await(1203); // the message is stored by now
        client = Client.start(server.getPort());
        client.login("alice", "123");
    }

    /** The rows of a list screen: "name: line". */
    static List<String> rows(Object list) {
        List<String> out = new ArrayList<String>();
        Vector<?> items = (Vector<?>) Client.get(list, "items");
        // The rows are copied into a fresh list under the lock, so the caller's checks work on a
        // snapshot the phone thread cannot change mid-iteration.
        synchronized (items) { // the phone's thread fills the list
            for (Object o : items)
                out.add(((EntryView) o).getName() + ": " + ((EntryView) o).getDescription());
        }
        return out;
    }

    /** The messages of the chat window's current tab: "name: text". */
    static List<String> chat() {
        List<String> out = new ArrayList<String>();
        for (Object row : client.app().chatPanel4.getItems()) {
            unnamed.Record record = (unnamed.Record) Client.get(row, "message");
            // The record's title holds the sender's name and its url field the message text, which
            // is the form the assertions below compare.
            out.add(record.title + ": " + record.url);
        }
        return out;
    }

    @Test
    public void a_showsOfflineMessagesAfterLogin() {
        client.waitFor("the chat window", () -> client.app().chatPanel4.isVisible() && chat().size() == 1);
        // Only the prefix is fixed; whatever follows the two spaces and the opening parenthesis is
        // not checked.
        assertTrue(chat().get(0), chat().get(0).startsWith("bob: hello  ("));
        client.command("Đóng");
        client.waitFor("the home screen", () -> client.commands().contains("Đăng xuất"));
    }

    @Test
    public void b_listsFriendsByPagesAndRefreshes() throws Exception {
        client.home(6);
        Object list = Client.get(client.app(), "friendList");
        client.waitFor("a full first page", () -> rows(list).size() == 10 && client.commands().contains("Trang sau"));
        // A row reads name, level, then money: f01 starts at level 1 with 100,000 Mi.
        assertEquals("f01: 1 - 100,000 Mi", rows(list).get(0));

        Peer f01 = new Peer(server).login("f01", "1");
        f01.send("mid", 1401, "uid", f01.uid, "level", 2); // levels up for 10,000
        f01.await(1401);
        client.command("Cập nhật");
        // Worked number: the level-up to 2 cost 10,000, so 100,000 becomes 90,000 and the row
        // reads f01: 2 - 90,000 Mi.
        client.waitFor("the refreshed first page", () -> rows(list).contains("f01: 2 - 90,000 Mi"));
        f01.close();

        client.command("Trang sau");
        // Eleven friends at ten a page leave a single row, f11, on the second page.
        client.waitFor("the second page", () -> rows(list).size() == 1);
        assertEquals("f11: 1 - 100,000 Mi", rows(list).get(0));
        client.command("Trang trước");
        client.waitFor("the first page again", () -> rows(list).size() == 10);
    }

    @Test
    public void c_addFriendChecksTheName() {
        client.command("Thêm bạn");
        client.command("Xác nhận");
        client.waitDialog("Bạn vui lòng nhập tên người chơi vào!");
        client.command("Đóng");
        // The name differs from the logged-in one only in case, yet the own-name dialog is
        // expected, so the check ignores case.
        client.type(2, "Alice");
        client.command("Xác nhận");
        client.waitDialog("Bạn không thể kết bạn với chính mình!");
        client.command("Đóng");
        client.clear(2);
        client.type(2, "carol"); // no such player: the server's answer
        client.command("Xác nhận");
        client.waitDialog("Không tìm thấy người chơi này!");
        client.command("Đóng");
    }

    @Test
    public void d_addsAFriendByName() {
        client.clear(2);
        client.type(2, "bob");
        client.command("Xác nhận");
        client.waitDialog("Đã thêm bạn thành công!");
        client.command("Đóng");
        Object list = Client.get(client.app(), "friendList");
        client.waitFor("bob in the friend list", () -> rows(list).contains("bob: 1 - 100,000 Mi"));
    }

    @Test
    public void e_chatsWithAFriend() throws Exception {
        Object list = Client.get(client.app(), "friendList");
        // Twelve presses match the friend count once bob has been added; the loop stops earlier as
        // soon as bob's row is selected.
        for (int i = 0; i < 12 && !((unnamed.ListScreen) list).selectedItem().getLabel().equals("bob"); i++)
            client.phone.press(harness.Phone.DOWN);
        client.command("Chat");
        client.waitFor("bob's tab", () -> client.app().chatPanel4.isVisible() && client.commands().contains("Gửi"));
        client.typeInto(client.app().chatPanel4.chat, "hi");
        client.command("Gửi");
        // Typed as hi but expected as Hi: the message goes out with its first letter capitalized.
        assertEquals("Hi", bob.await(1301).get("message"));
        bob.send("mid", 1301, "dest_uid", LocalPlayer.instance.id, "message", "ok");
        client.waitFor("bob's answer", () -> chat().size() == 3);
        // bob's tab holds three rows; only the last two, alice's Hi and bob's ok, are compared.
        assertEquals(Arrays.asList("alice: Hi", "bob: ok"), chat().subList(1, 3)); // the own line shown once, not echoed
    }
}
