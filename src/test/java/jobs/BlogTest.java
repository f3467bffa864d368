package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.Client;
import standin.Peer;
import standin.TestServer;
import unnamed.Record;
import unnamed.SaveSlot;

/** Blog (home "Blog"): the list and its pages (1500), a post with its comments (1501), a comment (1503), a new post (1502). */
public class BlogTest extends JobTest {
    @BeforeClass
    public static void setUp() throws Exception {
        server = TestServer.start("alice", "123", "bob", "456");
        Peer bob = new Peer(server).login("bob", "456");
        for (int i = 1; i <= 12; i++) {
            // Posts go out one at a time, each after the server's 1502 answer, so "post 12" is
            // sent last and "post 1" first.
            bob.send("mid", 1502, "name", "bob", "post", "post " + i);
            bob.await(1502);
        }
        bob.close();
        client = Client.start(server.getPort());
        client.login("alice", "123");
    }

    private static Object blog() {
        return client.app().datingBlogForm;
    }

    /** The text of each post of the page shown. */
    private static Vector<String> posts() {
        Vector<String> out = new Vector<String>();
        // Each item's label is taken as a post's text.
        for (Object slot : (Vector) Client.get(blog(), "items"))
            out.add(((SaveSlot) slot).getInfo().getLabel());
        return out;
    }

    private static void openBlog(String title) {
        client.home(5);
        waitPage(title);
    }

    private static void waitPage(String title) {
        // The title alone is not enough: the wait also needs no dialog and a non-empty item list,
        // so the assertions never read an unloaded page.
        client.waitFor(title, () -> client.dialog() == null && title.equals(Client.get(blog(), "title")) && posts().size() > 0);
    }

    @Test
    public void writesAPostButNotAnEmptyOne() {
        openBlog("Blog (trang: 1)");
        client.command("Viết bài");
        client.waitFor("the form \"Blog\"", () -> client.form().screenName.equals("Blog"));
        client.command("Xác nhận");
        // Confirming with no text is refused; the first key closes the notice.
        client.waitDialog("Bạn vui lòng nhập nội dung vào!");
        client.command(client.commands().get(0));
        // Types the text into item 2 of the form.
        client.type(2, "my news");
        client.command("Xác nhận");
        client.waitDialog("Cập nhật bài viết thành công!");
        client.command(client.commands().get(0));
        // The post typed as "my news" is expected back capitalized, as the first item.
        client.waitFor("the blog with the new post first", () -> client.dialog() == null && posts().size() > 0
                && posts().get(0).equals("My news"));
        client.command("Quay lại");
    }

    @Test
    public void turnsThePages() {
        openBlog("Blog (trang: 1)");
        // The first page shows ten posts, so the rest go to page 2.
        assertEquals(10, posts().size());
        client.command("Trang sau");
        waitPage("Blog (trang: 2)");
        // Page 2 ends with "post 1", the first post bob sent.
        assertEquals("post 1", posts().lastElement());
        client.command("Trang trước");
        waitPage("Blog (trang: 1)");
        assertEquals(10, posts().size());
        client.command("Quay lại");
    }

    @Test
    public void readsAPostAndComments() {
        openBlog("Blog (trang: 1)");
        String post = posts().get(0);
        client.command("Xem");
        // The waits below poll the size of this same vector.
        Vector comments = (Vector) Client.get(client.app().chatPanel2, "comments");
        // The post itself is the first record, so a single record means no comments yet.
        client.waitFor("the post", () -> client.dialog() == null && comments.size() == 1);
        assertEquals(post, ((Record) comments.get(0)).content);
        client.typeInto(client.app().chatPanel2.chatInput, "nice");
        client.command("Gửi");
        client.waitFor("the comment", () -> client.dialog() == null && comments.size() == 2);
        assertEquals("alice", ((Record) comments.get(1)).title);
        // The comment typed as "nice" is expected back capitalized.
        assertEquals("Nice", ((Record) comments.get(1)).content);
        client.command("Quay lại");
        waitPage("Blog (trang: 1)");
        client.command("Xem");
        // After reopening, the comment shows again as loaded from the server.
        client.waitFor("the post and the comment kept by the server", () -> client.dialog() == null && comments.size() == 2);
        client.command("Quay lại");
        waitPage("Blog (trang: 1)");
        client.command("Quay lại");
    }
}
