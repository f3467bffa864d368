package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mi.gameonline.main.AnnouncementScreen;

import harness.Client;
import standin.TestServer;

/** Announcements, help, the welcome notice with its feedback form, and the notices the server pushes (1602). */
public class InfoTest extends JobTest {
    @BeforeClass
    public static void setUp() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
    }

    private static void waitHome() {
        // Requiring no dialog as well as the Đăng xuất command keeps a pending dialog from passing
        // for the home grid.
        client.waitFor("the home grid", () -> client.dialog() == null && client.commands().contains("Đăng xuất"));
    }

    private static void waitForm(String title) {
        client.waitFor("the form \"" + title + "\"", () -> client.dialog() == null && client.form().screenName.equals(title));
    }

    /** The text shown by the form's text view. */
    private static String text() {
        // The text view's lines are joined with single spaces, so a line break in the shown text
        // comes back as a space.
        return String.join(" ", (Vector<String>) Client.get(Client.get(client.form(), "textBox"), "lines"));
    }

    private static void closeDialog(String text) {
        client.waitDialog(text);
        // The dialog's first command is pressed whatever its label, so callers need not know it.
        client.command(client.commands().get(0));
    }

    @Test
    public void welcomeNoticeTakesFeedbackButNotAnEmptyOne() {
        waitHome();
        client.command("Thông báo");
        waitForm("Thông báo");
        assertTrue(text(), text().startsWith("Chào alice!"));
        client.command("Góp ý");
        waitForm("Góp ý");
        client.command("Xác nhận");
        closeDialog("Bạn vui lòng nhập nội dung góp ý vào!");
        client.type(2, "good game");
        client.command("Xác nhận");
        closeDialog("Cảm ơn bạn đã đóng góp ý kiến cho game!");
        // The feedback was typed as good game and is expected to be stored as Good game, with its
        // first letter capitalized.
        assertEquals("[alice: Good game]", server.feedback().toString());
        client.command("Quay lại");
        waitForm("Thông báo");
        client.command("Quay lại");
        waitHome();
    }

    @Test
    public void readsAnAnnouncement() {
        server.addAnnouncement("Giải đấu", "Giải đấu mở thứ bảy.&Thưởng 1.000.000 Mi.");
        waitHome();
        client.home(8);
        AnnouncementScreen list = (AnnouncementScreen) Client.get(client.app(), "announcementForm");
        // Two items are expected, with the newly added announcement selected first.
        client.waitFor("the announcements", () -> client.dialog() == null && list.getItemCount() == 2);
        assertEquals("Giải đấu", list.getSelectedItem().item.senderName);
        assertTrue("the unread badge", list.getSelectedItem().icon != null);
        client.command("Xem");
        waitForm("Thông báo");
        // Worked example: the body Giải đấu mở thứ bảy.&Thưởng 1.000.000 Mi. shows as two lines
        // split at &, which text() joins with a space.
        assertEquals("Giải đấu mở thứ bảy. Thưởng 1.000.000 Mi.", text());
        client.command("Quay lại");
        client.waitFor("the announcements again", () -> client.dialog() == null && list.getItemCount() == 2);
        // The icon is checked only after the list is back with two items, so the cleared badge
        // belongs to the reloaded list.
        assertNull("read on the server too", list.getSelectedItem().icon);
        client.command("Quay lại");
        waitHome();
    }

    @Test
    public void helpIsAskedForOnceThenShownFromTheCopy() {
        waitHome();
        client.home(2);
        waitForm("Trợ giúp");
        List<String> sections = client.commands();
        assertEquals("[Giới thiệu, Tiến Lên, Phỏm, Sâm, Poker, Xì Tố, Liêng, Mậu Binh, Xì Dzách, Bầu Cua, Cờ Tướng, Quay lại]",
                sections.toString());
        assertTrue(text(), text().startsWith("Giới thiệu CayGame là cổng game") && text().contains("II. Mức cược"));
        client.command("Tiến Lên");
        assertTrue(text(), text().startsWith("Tiến Lên I. Luật chơi Mỗi người 13 lá."));
        client.command("Quay lại");
        waitHome();
        client.home(2); // the kept text: the form opens at once, without asking the server
        assertEquals("Trợ giúp", client.form().screenName);
        // Seeing the same section commands as on the first visit shows that the copy kept by the
        // client matches what the server sent.
        assertEquals(sections, client.commands());
        client.command("Quay lại");
        waitHome();
    }

    @Test
    public void serverNoticeSlidesInAndOut() {
        waitHome();
        server.notice("Máy chủ bảo trì lúc 12h", false, false);
        // The notice counts as in once errorText holds it and menuIndex reads 20; it counts as out
        // when hasError turns false.
        client.waitFor("the notice in", () -> "Máy chủ bảo trì lúc 12h".equals(Client.get(client.app(), "errorText"))
                && (Integer) Client.get(client.app(), "menuIndex") == 20);
        client.waitFor("the notice out", () -> !(Boolean) Client.get(client.app(), "hasError"));
        waitHome();
    }

    @Test
    public void adminMessageIsShown() {
        waitHome();
        // With the first flag set, the notice comes as a dialog instead of sliding in; the next
        // test also sets the second flag, which ends at the login screen.
        server.notice("Bạn đã bị cảnh cáo", true, false);
        closeDialog("Bạn đã bị cảnh cáo");
        waitHome();
    }

    @Test
    public void adminMessageWithDisconnectLogsOut() {
        waitHome();
        server.notice("Tài khoản bị khóa 5 phút", true, true);
        closeDialog("Tài khoản bị khóa 5 phút");
        client.waitFor("the login screen", () -> client.commands().contains("Đăng nhập"));
        client.command("Đăng nhập"); // the name and password are still filled in
        waitHome();
    }
}
