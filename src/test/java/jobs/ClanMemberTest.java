/*
 * Plays dave, a player without a clan, through clan jobs in test name order. Setup builds the
 * world through peers: u0 to u10 found CLAN0 to CLAN10 and each invites dave, m1 to m10 apply to
 * CLAN0 and u0 accepts them, and dave gives 90000 to CLAN1. The clan helper wraps a mid 1700
 * request with its cmd number and waits for the reply carrying that same cmd. The page helper
 * waits until a list shows its rows with no dialog and the expected paging command.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GuildInfoScreen;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.Peer;
import standin.TestServer;
import unnamed.ListScreen;
import unnamed.PlayerInfo;

/**
 * Clan jobs of a player without clan, on one phone in order: browse (pages, intro, view, leader, members),
 * the fee check, apply and the sent applications, the invitations (pages, view, decline, accept), leave.
 * Eleven clans (CLAN0 of level 2 with eleven members, CLAN1 richer than the rest) each invite dave.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClanMemberTest extends JobTest {
    /**
     * Clan ids by index: clans[i] belongs to CLAN i.
     */
    private static final long[] clans = new long[11];

    private static Map<String, Object> clan(Peer p, Object... request) throws Exception {
        // Three slots go first, so clan(p, 3, "inviteId", x) sends "mid", 1700, "cmd", 3,
        // "inviteId", x.
        Object[] r = new Object[request.length + 3];
        r[0] = "mid";
        r[1] = 1700;
        r[2] = "cmd";
        System.arraycopy(request, 0, r, 3, request.length);
        p.send(r);
        // request[0] must be an Integer; replies with another cmd are skipped.
        return p.await(1700, m -> Peer.number(m, "cmd") == ((Integer) request[0]).intValue());
    }

    @BeforeClass
    public static void logIn() throws Exception {
        // 44 entries: dave's pair, then 21 name and password pairs, with i 0 to 10 giving u0 to
        // u10 and i 11 to 20 giving m1 to m10.
        String[] accounts = new String[2 + 2 * 21];
        accounts[0] = "dave";
        accounts[1] = "1";
        for (int i = 0; i < 21; i++) {
            accounts[2 + 2 * i] = i <= 10 ? "u" + i : "m" + (i - 10);
            accounts[3 + 2 * i] = "p";
        }
        server = TestServer.start(accounts);
        Peer dave = new Peer(server).login("dave", "1");
        Peer u0 = null;
        for (int i = 0; i <= 10; i++) {
            Peer u = new Peer(server).login("u" + i, "p");
            // cmd 0 creates the clan, and its reply's clanId is kept.
            clans[i] = Peer.number(clan(u, 0, "name", "CLAN" + i, "tag", "C" + i, "desc", "Bang so " + i), "clanId");
            clan(u, 3, "inviteId", dave.uid, "clanId", clans[i]);
            // Only u0 stays connected, because it has to accept the applicants to CLAN0.
            if (i == 0)
                u0 = u;
            else
                u.close();
        }
        for (int i = 1; i <= 10; i++) {
            Peer m = new Peer(server).login("m" + i, "p");
            // m1 and m2 each give 60000, so CLAN0 holds 120000 when u0 upgrades it after m2
            // applies.
            if (i <= 2)
                clan(m, 14, "uid", m.uid, "clanId", clans[0], "donationAmount", 60000);
            clan(m, 5, "uid", m.uid, "clanId", clans[0]);
            m.close();
            if (i == 2)
                clan(u0, 7, "clanId", clans[0]); // level 2: room for fifteen
            // cmd 4 with action 0 accepts m; in the end CLAN0 has eleven members, u0 and m1 to
            // m10.
            clan(u0, 4, "uid", m.uid, "clanId", clans[0], "action", 0);
        }
        u0.close();
        clan(dave, 14, "uid", dave.uid, "clanId", clans[1], "donationAmount", 90000); // dave keeps 10000
        dave.close();
        client = Client.start(server.getPort());
        client.login("dave", "1");
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
    }

    private static ListScreen list(String name) {
        return (ListScreen) Client.get(client.app(), name);
    }

    private static String row(String name, int i) {
        return list(name).getItemAt(i).getName();
    }

    private static void page(String name, int rows, String command) {
        client.waitFor(rows + " rows of " + name, () -> list(name).getItemCount() == rows && client.dialog() == null
                && client.commands().contains(command));
    }

    @Test
    public void a_browsesTheClans() throws Exception {
        client.home(7);
        // Eleven clans at ten a page, so the second page holds only CLAN10.
        page("clanList", 10, "Trang sau");
        assertEquals("CLAN0 [C0]", row("clanList", 0));
        assertEquals("CLAN1 [C1]", row("clanList", 1));
        client.command("Trang sau");
        page("clanList", 1, "Trang trước");
        assertEquals("CLAN10 [C10]", row("clanList", 0));
        client.command("Trang trước");
        page("clanList", 10, "Trang sau");
        client.command("Giới thiệu");
        close("Bang hội là một diễn đàn");
        client.command("Xem");
        client.waitFor("CLAN0's info", () -> client.commands().contains("Bang chủ"));
        client.command("Bang chủ");
        client.waitFor("the leader's profile", () -> client.commands().contains("Kết bạn"));
        assertEquals("u0", ((PlayerInfo) Client.get(Client.get(client.app(), "chatPanel"), "player")).name);
        client.command("Quay lại");
        page("clanList", 10, "Trang sau");
        client.command("Xem");
        client.waitFor("CLAN0's info", () -> client.commands().contains("Thành viên"));
        client.command("Thành viên");
        // Eleven members, so m10 sits alone on the second page.
        page("clanMemberList", 10, "Trang sau");
        assertEquals("u0", row("clanMemberList", 0));
        client.command("Trang sau");
        page("clanMemberList", 1, "Trang trước");
        assertEquals("m10", row("clanMemberList", 0));
        client.command("Quay lại");
        client.waitFor("CLAN0's info", () -> client.commands().contains("Thành viên"));
        client.command("Quay lại");
        page("clanList", 10, "Trang sau");
        for (int i = 0; i < 9; i++)
            client.phone.press(Phone.DOWN); // to the page's last clan
        client.command("Xem");
        client.waitFor("CLAN9's info", () -> client.commands().contains("Bang chủ"));
        assertEquals("CLAN9", ((GuildInfoScreen) Client.get(client.app(), "clanForm")).getGuild().getPlayerName());
        client.command("Quay lại");
        page("clanList", 10, "Trang sau");
    }

    @Test
    public void b_cannotPayTheFee() throws Exception {
        client.command("Tạo bang mới");
        // dave has 10000, under the 20000 fee.
        close("Phí tạo bang hội là 20,000 Mi, hiện tại bạn chưa đủ Mi để tạo bang hội!");
    }

    @Test
    public void c_appliesAndSeesTheApplicationSent() throws Exception {
        // From CLAN0 at the top, two DOWN presses select CLAN2.
        client.phone.press(Phone.DOWN);
        client.phone.press(Phone.DOWN);
        client.command("Nhập bang");
        close("Bạn đã gửi đơn gia nhập bang hội thành công");
        client.command("Thư đã gửi");
        page("clanInvitationList", 1, "Gửi lại đơn");
        assertEquals("CLAN2", row("clanInvitationList", 0));
        client.command("Quay lại");
        page("clanList", 10, "Trang sau");
    }

    @Test
    public void d_declinesOneInvitationAndAcceptsAnother() throws Exception {
        client.command("Thư mời nhập bang");
        // Eleven invitations, ten on the first page.
        page("clanInvitationList", 10, "Trang sau");
        client.command("Trang sau");
        page("clanInvitationList", 1, "Trang trước");
        assertEquals("CLAN10", row("clanInvitationList", 0));
        client.command("Trang trước");
        page("clanInvitationList", 10, "Đồng ý");
        client.phone.press(Phone.DOWN);
        client.command("Xem");
        client.waitFor("CLAN1's info", () -> client.commands().contains("Nhập bang"));
        assertEquals("CLAN1", ((GuildInfoScreen) Client.get(client.app(), "clanForm")).getGuild().getPlayerName());
        client.command("Quay lại");
        page("clanList", 10, "Trang sau");
        client.command("Thư mời nhập bang");
        // The list opens again with the first row selected, so one DOWN reaches CLAN1 again.
        page("clanInvitationList", 10, "Từ chối");
        client.phone.press(Phone.DOWN);
        client.command("Từ chối");
        // Once CLAN1 is gone, CLAN2 moves up to row 1 and CLAN10 fills the tenth row, so there are
        // still ten.
        client.waitFor("CLAN1's invitation gone", () -> list("clanInvitationList").getItemCount() == 10
                && row("clanInvitationList", 1).equals("CLAN2") && client.dialog() == null);
        assertEquals("CLAN0", row("clanInvitationList", 0));
        client.command("Đồng ý");
        // A member's view offers Rời bang and no longer Nhập bang.
        client.waitFor("CLAN0's info for a member", () -> client.commands().contains("Rời bang")
                && !client.commands().contains("Nhập bang") && client.dialog() == null);
        assertEquals("CLAN0", ((GuildInfoScreen) Client.get(client.app(), "clanForm")).getGuild().getPlayerName());
        assertEquals(clans[0], LocalPlayer.instance.clanId);
    }

    @Test
    public void e_leavesTheClan() throws Exception {
        client.command("Rời bang");
        client.waitDialog("Bạn có thực sự muốn rời bang?");
        client.command("Có");
        client.waitFor("the clan list", () -> client.commands().contains("Tạo bang mới") && client.dialog() == null);
        assertEquals(0, LocalPlayer.instance.clanId);
    }
}
