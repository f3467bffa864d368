package jobs;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.mi.gameonline.main.GameContext;

import harness.Client;
import standin.TestServer;

/** Log out (130, mid 1505) to the login screen, the socket closed; the remembered name and password log in again at once. */
public class LogoutTest extends JobTest {
    @Test
    public void logsOutAndBackIn() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        client.command("Đăng xuất");
        client.waitFor("the login screen", () -> client.app().session2.isVisible() && client.commands().contains("Đăng nhập"));
        // as a user would, log in again once the old connection has closed
        client.waitFor("the connection closed", () -> !GameContext.getInstance().network.isConnected()
                && Client.get(GameContext.getInstance().network, "socket") == null);
        client.command("Đăng nhập");
        client.waitFor("the home grid again", () -> client.commands().contains("Đăng xuất"));
        assertNull(client.dialog());
    }
}
