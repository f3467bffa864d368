/*
 * Registers bob from the phone's login screen, then proves the account exists by logging bob in
 * directly with a Peer.
 */
package jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Client;
import standin.Peer;
import standin.TestServer;

/** Register (mid 1115) from the login menu: name, password, confirmation, "Xong". */
public class RegisterTest extends JobTest {
    @Test
    public void registersANewAccount() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.waitFor("the login screen", () -> client.commands().contains("Đăng ký"));
        client.command("Đăng ký");
        // Fields 2 to 4 take the name, the password and its matching confirmation.
        client.type(2, "bob");
        client.type(3, "pass");
        client.type(4, "pass");
        client.command("Xong");
        client.waitDialog("Đăng ký thành công!");
        assertTrue(new Peer(server).login("bob", "pass").uid != 0);
    }
}
