package jobs;

import org.junit.Test;

import harness.Client;
import harness.Phone;
import standin.TestServer;

/** A lost connection: the next request fails, the client says so and shows the login screen. */
public class LostConnectionTest extends JobTest {
    @Test
    public void showsTheMessageAndTheLoginScreen() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        // The server drops alice's connection and tells the client nothing, so only the next
        // request finds out.
        server.cut("alice");
        client.phone.press(Phone.FIRE); // a service of the grid asks the server (if nothing was on its way)
        client.waitDialog("Bạn đã mất kết nối đến Server. Vui lòng đăng nhập lại!");
        client.command("Đóng");
        client.waitFor("the login screen", () -> client.app().session2.isVisible() && client.commands().contains("Đăng nhập"));
        // The name and password are still filled in, so this one command logs in again on a new
        // connection.
        client.command("Đăng nhập");
        client.waitFor("the home grid again", () -> client.commands().contains("Đăng xuất"));
    }
}
