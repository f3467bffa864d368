/*
 * Plays a clan leader as alice on one client, in test name order, with each test starting on the
 * clan info screen the previous test left. The peers bob and carol send mid 1700 requests, each
 * carrying a cmd number, straight to the server to apply, donate or query clan state, and they
 * receive what alice's client sends them. Private helpers read the clan record, form fields and
 * list rows from the client's screens by field name. Money checks go to the server's own record.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GuildInfoScreen;
import com.mi.gameonline.main.LocalPlayer;
import com.mi.gameonline.main.PagedListScreen;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.ItemFactory;
import unnamed.ListScreen;
import unnamed.ProfileRecord;
import unnamed.SaveInfo;
import unnamed.TextInputField2;

/**
 * Clan jobs of a leader, on one phone in order: create (fee prompt, form checks), the own clan, the applications
 * (view, accept, decline), members (view, chat, remove), invite, donate, upgrade, edit, the wall, leave.
 * bob and carol are the other players.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClanLeaderTest extends JobTest {
    /**
     * The second peer: it applies and is declined, is invited, pays into the clan funds and
     * queries the clan list after alice leaves.
     */
    private static Peer carol;

    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123", "bob", "456", "carol", "789");
        bob = new Peer(server).login("bob", "456");
        carol = new Peer(server).login("carol", "789");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
    }

    @Test
    public void a_createsAClanAfterTheFeeAndFormChecks() throws Exception {
        // Home entry 7 opens the clan list.
        client.home(7);
        client.waitFor("the clan list", () -> client.commands().contains("Tạo bang mới"));
        client.command("Tạo bang mới");
        close("Phí tạo bang hội là 20,000 Mi");
        client.waitFor("the create form", () -> client.commands().contains("Xong"));
        client.command("Xong");
        close("Tên bang hội không được để trống!");
        client.type(2, "RONG");
        client.type(3, "R");
        client.command("Xong");
        close("Tên viết tắt phải dài từ 2 đến 3 ký tự!");
        // Typing appends to the "R" already there, giving "RDVX", four letters, also outside 2 to
        // 3, so the field is cleared before "RD".
        client.type(3, "DVX");
        client.command("Xong");
        close("Tên viết tắt phải dài từ 2 đến 3 ký tự!");
        client.clear(3);
        client.type(3, "RD");
        client.command("Xong");
        close("phần giới thiệu bang hội không được để trống!");
        client.clear(4);
        // FIRE on the emptied intro field opens a full-screen TextBox; its Xong returns to the
        // form with the new text.
        client.phone.press(Phone.FIRE);
        client.phone.setText("Bang cua Rong");
        client.phone.command("Xong");
        client.waitFor("the form again", () -> !(client.phone.current() instanceof TextBox));
        client.phone.press(Phone.UP); // FIRE on the intro field edits it, even with the menu open
        client.command("Xong");
        client.waitFor("the clan's info", () -> client.commands().contains("Xem đơn nhập bang"));
        assertTrue(LocalPlayer.instance.clanId > 0);
        // alice starts with 100000, and the 20000 fee leaves 80000.
        assertEquals(80000, server.money("alice"));
        client.command("Quay lại");
        client.waitFor("the clan list", () -> client.commands().contains("Bang của bạn") && client.dialog() == null);
        client.command("Bang của bạn");
        client.waitFor("the own clan's info", () -> client.commands().contains("Xem đơn nhập bang"));
        // On this record getPlayerName holds the clan name and getMapName the intro.
        assertEquals("RONG", guild().getPlayerName());
        assertEquals("Bang cua Rong", guild().getMapName());
    }

    private static ProfileRecord guild() {
        return ((GuildInfoScreen) Client.get(client.app(), "clanForm")).getGuild();
    }

    private static String field(int id) {
        return ((TextInputField2) ((ItemFactory) Client.get(client.form(), "menu")).getItem(id)).getText();
    }

    private static String row(String list, int i) {
        // No null check, unlike ChargeTest's row helper, so callers first wait for the row count.
        return ((ListScreen) Client.get(client.app(), list)).getItemAt(i).getName();
    }

    private static int rows(String list) {
        return ((ListScreen) Client.get(client.app(), list)).getItemCount();
    }

    @Test
    public void b_answersTheApplications() throws Exception {
        long clan = LocalPlayer.instance.clanId;
        // Each peer applies with cmd 5 and waits for its reply, so both applications exist before
        // the list opens.
        bob.send("mid", 1700, "cmd", 5, "uid", bob.uid, "clanId", clan);
        bob.await(1700);
        carol.send("mid", 1700, "cmd", 5, "uid", carol.uid, "clanId", clan);
        carol.await(1700);
        client.command("Xem đơn nhập bang");
        client.waitFor("two applications", () -> rows("clanInvitationList") == 2 && client.commands().contains("Đồng ý"));
        // bob applied first and is listed first.
        assertEquals("bob", row("clanInvitationList", 0));
        client.command("Xem");
        client.waitFor("bob's profile", () -> client.commands().contains("Kết bạn"));
        client.command("Quay lại");
        client.waitFor("the applications again", () -> rows("clanInvitationList") == 2 && client.commands().contains("Đồng ý"));
        // Accepts bob at the top; only carol's application is left.
        client.command("Đồng ý");
        client.waitFor("carol's application left", () -> rows("clanInvitationList") == 1 && client.commands().contains("Đồng ý"));
        assertEquals("carol", row("clanInvitationList", 0));
        client.command("Từ chối");
        client.waitFor("no application left", () -> rows("clanInvitationList") == 0 && client.dialog() == null);
        // cmd 15 asks for the clan's details. The reply filtered on cmd 15 must count two members,
        // alice and the accepted bob.
        bob.send("mid", 1700, "cmd", 15, "clanId", clan);
        assertEquals(2, Peer.number(bob.await(1700, p -> Peer.number(p, "cmd") == 15), "numberOfMembers"));
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Xem đơn nhập bang"));
    }

    @Test
    public void c_viewsChatsWithAndRemovesAMember() throws Exception {
        client.command("Thành viên");
        // The member list leaves out alice, so bob is the only row.
        client.waitFor("the members but me", () -> rows("clanMemberList") == 1 && client.commands().contains("Xóa thành viên"));
        assertEquals("bob", row("clanMemberList", 0));
        client.command("Xem");
        client.waitFor("bob's profile", () -> client.commands().contains("Kết bạn"));
        client.command("Quay lại");
        client.waitFor("the members again", () -> client.commands().contains("Xóa thành viên"));
        client.command("Chat");
        client.waitFor("a chat with bob", () -> client.commands().contains("Gửi"));
        client.typeInto(client.app().chatPanel4.chat, "hi");
        client.command("Gửi");
        assertEquals("Hi", bob.await(1301).get("message")); // the chat line starts in Abc mode
        client.command("Đóng");
        client.waitFor("the members again", () -> client.commands().contains("Xóa thành viên"));
        client.command("Xóa thành viên");
        // the reply's "Đã xóa thành viên!" goes with the wait box of the reload (GameHandler.hideWaitDialog closes any dialog)
        client.waitFor("no member but me", () -> rows("clanMemberList") == 0
                && (client.dialog() == null || client.dialog().equals("Đã xóa thành viên!")));
        // Closes the message only if it is still showing after the wait.
        if (client.dialog() != null)
            client.command("Đóng");
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Mời bạn bè"));
    }

    @Test
    public void d_invitesAUserWithoutClan() throws Exception {
        client.command("Mời bạn bè");
        // Two players without a clan are listed with carol second, so one DOWN selects her.
        client.waitFor("the users without clan", () -> rows("inviteFriendsForm") == 2 && client.commands().contains("Mời vào bang"));
        assertEquals("carol", row("inviteFriendsForm", 1));
        client.phone.press(Phone.DOWN);
        client.command("Mời vào bang");
        close("Gửi lời mời thành công!");
        // carol's 1602 message names the inviter and the clan's name.
        assertEquals("alice mời bạn vào bang RONG", carol.await(1602).get("msg"));
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Mời bạn bè"));
    }

    private static void donate(String amount) {
        client.command("Tặng  Mi"); // "Tặng " + the currency " Mi"
        client.waitFor("the donation form", () -> client.commands().contains("Xác nhận"));
        client.type(2, amount);
        client.command("Xác nhận");
    }

    @Test
    public void e_donatesWhatTheMoneyAllows() throws Exception {
        donate("100000"); // all the money the phone knows of (the create reply's cash is not read)
        close("Số Mi tặng không hợp lệ!");
        client.clear(2);
        // 90000 is less than the 100000 the client shows, so the refusal comes from the server,
        // which holds 80000.
        client.type(2, "90000"); // the stand-in holds 80000: its refusal
        client.command("Xác nhận");
        close("Số Mi tặng không hợp lệ!");
        // The refusal comes with a wait box, which must also close before the field is cleared.
        client.waitFor("the wait box closed too", () -> client.dialog() == null);
        client.clear(2);
        // 80000 minus 30000 leaves the 50000 checked below.
        client.type(2, "30000");
        client.command("Xác nhận");
        close("Cảm ơn bạn đã tặng tiền cho bang hội!");
        assertEquals(50000, server.money("alice"));
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Mời bạn bè"));
    }

    @Test
    public void f_upgradesWithTheClanFunds() throws Exception {
        client.command("Nâp cấp bang");
        client.waitDialog("Để lên cấp tiếp theo hệ thống sẽ trừ quỹ bang 100,000 Mi, bạn có đồng ý?");
        client.command("Có");
        // The funds hold only alice's 30000, short of the 100000 the upgrade takes.
        close("Quỹ bang cần 100000 Mi để nâng cấp!");
        long clan = LocalPlayer.instance.clanId;
        // carol's cmd 14 adds 70000, so the funds reach exactly 100000.
        carol.send("mid", 1700, "cmd", 14, "uid", carol.uid, "clanId", clan, "donationAmount", 70000);
        carol.await(1700);
        client.command("Nâp cấp bang");
        client.waitDialog("bạn có đồng ý?");
        client.command("Có");
        close("Nâng cấp thành công!");
        carol.send("mid", 1700, "cmd", 15, "clanId", clan);
        // The upgrade spent the funds and raised the clan to level 2.
        assertEquals(2, Peer.number(carol.await(1700, p -> Peer.number(p, "cmd") == 15), "level"));
    }

    @Test
    public void g_editsTheIntroThenEverything() throws Exception {
        client.command("Sửa thông tin/Phần giới thiệu");
        client.waitFor("the intro in a text box", () -> client.phone.current() instanceof TextBox);
        assertEquals("Bang cua Rong", ((TextBox) client.phone.current()).getString());
        client.phone.setText("Bang moi");
        client.phone.command("Xong");
        // The intro edited in the TextBox is sent without a confirmation dialog and shows up in
        // the clan record.
        client.waitFor("the new intro", () -> "Bang moi".equals(guild().getMapName()) && client.dialog() == null);
        client.command("Sửa thông tin/Toàn bộ");
        client.waitFor("the clan form", () -> client.commands().contains("Xong"));
        assertEquals("RONG", field(2));
        // "X" is appended to "RONG", giving "RONGX"; with the tag emptied, the submit is refused
        // until "RX" is typed.
        client.type(2, "X");
        client.clear(3);
        client.command("Xong");
        close("Tên viết tắt phải dài từ 2 đến 3 ký tự!");
        client.type(3, "RX");
        client.command("Xong");
        client.waitFor("the new name", () -> "RONGX".equals(guild().getPlayerName()) && client.commands().contains("Mời bạn bè"));
        assertEquals("RX", guild().getNote());
    }

    private static SaveInfo firstPost() {
        // The wall's selected post, null while the wall is empty or loading.
        return ((PagedListScreen) Client.get(client.app(), "chatPanel3")).getSelectedItem();
    }

    @Test
    public void h_writesOnTheWall() throws Exception {
        client.command("Xem tường");
        client.waitFor("the empty wall", () -> client.commands().contains("Viết bài") && client.dialog() == null);
        client.command("Viết bài");
        client.waitFor("the post form", () -> client.commands().contains("Xác nhận"));
        client.command("Xác nhận");
        close("Bạn vui lòng nhập nội dung vào!");
        client.type(2, "chao ca nha");
        client.command("Xác nhận");
        close("Gửi bài thành công!");
        client.command("Quay lại"); // the form, then the wall as it was: the clan info opens it again
        client.waitFor("the wall", () -> client.commands().contains("Viết bài"));
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Mời bạn bè"));
        client.command("Xem tường");
        client.waitFor("the post on the wall", () -> firstPost() != null && client.dialog() == null);
        // The post comes back capitalised, like the chat line.
        assertEquals("Chao ca nha", firstPost().getLabel());
        assertEquals("alice", firstPost().getPayload().name);
        client.command("Quay lại");
        client.waitFor("the clan's info", () -> client.commands().contains("Mời bạn bè"));
    }

    @Test
    public void i_leavesTheClan() throws Exception {
        client.command("Rời bang");
        client.waitDialog("Bạn có thực sự muốn rời bang?");
        client.command("Có");
        client.waitFor("the clan list", () -> client.commands().contains("Tạo bang mới") && client.dialog() == null);
        assertEquals(0, LocalPlayer.instance.clanId);
        // cmd 12 lists clans from 0, ten at most; the list is empty once alice, the last member,
        // has left.
        carol.send("mid", 1700, "cmd", 12, "start", 0, "length", 10);
        assertEquals("[]", carol.await(1700, p -> Peer.number(p, "cmd") == 12).get("clanList").toString());
    }
}
