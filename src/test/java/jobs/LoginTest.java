/*
 * Logs in with a wrong password, closes every dialog and checks that no player id was set. It then
 * corrects the password field and logs in, reaching the home grid with alice's name and her
 * starting money.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.TestServer;

/** Log in (mid 1000): a wrong password gets the server's error_msg, the right one opens the home grid. */
public class LoginTest extends JobTest {
    @Test
    public void logsInWithNameAndPassword() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "999");
        client.waitDialog("Mật khẩu không đúng!");
        while (client.dialog() != null)
            client.command("Đóng");
        assertEquals(0, LocalPlayer.instance.id);
        // Three Xóa presses erase the three characters of 999 before 123 is typed into field 103.
        for (int i = 0; i < 3; i++)
            client.command("Xóa");
        client.type(103, "123");
        client.command("Đăng nhập");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        assertEquals("alice", LocalPlayer.instance.name);
        assertEquals(100000, LocalPlayer.instance.money);
    }
}
