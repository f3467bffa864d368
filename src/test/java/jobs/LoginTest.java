package jobs;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import standin.GameServer;
import standin.TestServer;

public class LoginTest {
    private GameServer server;
    private Client client;

    @After
    public void tearDown() {
        if (client != null)
            client.stop();
        if (server != null)
            server.stop();
    }

    @Test
    public void logsInWithNameAndPassword() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "123");
        client.waitFor("the logged-in player", () -> LocalPlayer.instance.id != 0);
        assertEquals("alice", LocalPlayer.instance.name);
    }
}
