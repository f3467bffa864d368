package jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import harness.Client;
import standin.TestServer;

/** Exit: "Thoát" asks LogoutCommand's question; "Không" stays, "Có" leaves (is_logout) and ends the MIDlet. */
public class ExitTest extends JobTest {
    @Test
    public void exitsAfterTheConfirmation() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        client.command("Thoát");
        client.waitDialog("Bạn có thực sự muốn thoát game?");
        // "Không" must leave the MIDlet running. The second "Thoát" shows the question is asked
        // again.
        client.command("Không");
        assertFalse(client.phone.exited());
        client.command("Thoát");
        client.waitDialog("Bạn có thực sự muốn thoát game?");
        client.command("Có");
        // Only "Có" ends the MIDlet.
        client.waitFor("the MIDlet's end", () -> client.phone.exited());
    }
}
