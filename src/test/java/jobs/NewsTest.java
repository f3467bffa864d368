/*
 * Walks down through the news screens: the categories, the pages of one category, its news items
 * and an article. Four Quay lại presses then lead back home. Each step is awaited through the row
 * count of the screen's rows vector, with no dialog showing.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import harness.Client;
import standin.TestServer;

/** News (home "Tin tức"): categories, pages, items (1504 cmd 0-2), an article (cmd 3), and back out. */
public class NewsTest extends JobTest {
    private Vector rows(String screen) {
        return (Vector) Client.get(Client.get(client.app(), screen), "rows");
    }

    private void waitRows(String what, String screen, int n) {
        // Requiring no dialog means the count is only accepted once nothing is shown on top of the
        // screen.
        client.waitFor(what, () -> client.dialog() == null && rows(screen).size() == n);
    }

    @Test
    public void readsAnArticleAndGoesBackHome() throws Exception {
        server = TestServer.start("alice", "123");
        server.addAnnouncement("Giải đấu Tiến Lên", "Giải đấu mở vào thứ bảy.");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.home(10);
        waitRows("the categories", "feedList", 2);
        client.command("Xem");
        waitRows("the pages of \"Tin tức\"", "feedList", 1);
        client.command("Xem");
        waitRows("the news of \"Thông báo\"", "feedList", 2);
        assertEquals("Tin tức - Thông báo", Client.get(Client.get(client.app(), "feedList"), "title"));
        // DOWN selects the second of the two news items; the article it opens is the one titled
        // Giải đấu Tiến Lên.
        client.phone.press(harness.Phone.DOWN);
        client.command("Xem");
        waitRows("the article: date, text and picture", "newsList", 3);
        client.phone.screenshot("news-article");
        assertEquals("Giải đấu Tiến Lên", Client.get(client.app().newsList, "title"));
        // The third row, the picture, has showImage set.
        assertEquals(true, Client.get(rows("newsList").elementAt(2), "showImage"));
        client.command("Quay lại");
        waitRows("the news again", "feedList", 2);
        client.command("Quay lại");
        waitRows("the pages again", "feedList", 1);
        client.command("Quay lại");
        waitRows("the categories again", "feedList", 2);
        client.command("Quay lại");
        client.waitFor("home", () -> client.commands().contains("Đăng xuất"));
    }
}
