/*
 * Changes alice's password from 123 to 456 through the own profile's edit form, then proves it by
 * logging a separate peer in with the new password and requiring a nonzero uid.
 */
package jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.Peer;
import standin.TestServer;

/** Change the password (mid 1123) from the own profile: "Sửa thông tin". */
public class ChangePasswordTest extends JobTest {
    @Test
    public void changesThePassword() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.home(4); // "Hồ sơ"
        // The profile's player must differ from the local instance, so the server's profile reply
        // has arrived before the edit command is used.
        client.waitFor("the own profile from the server (1210)",
                () -> Client.get(client.app().chatPanel, "player") != LocalPlayer.instance
                        && client.commands().contains("Sửa thông tin"));
        client.command("Sửa thông tin");
        // The current password goes into field 9, the new one twice into fields 3 and 4.
        client.type(9, "123");
        client.type(3, "456");
        client.type(4, "456");
        client.command("Xong");
        client.waitDialog("Bạn đã cập nhật thông tin thành công!");
        assertTrue(new Peer(server).login("alice", "456").uid != 0);
    }
}
