package standin;

import java.io.IOException;

/** The stand-in game server for a test: on a free loopback port, with the accounts the test needs. */
public final class TestServer {
    private TestServer() {
    }

    public static GameServer start(String... userAndPassword) throws IOException {
        // Accounts are added after start. A final name with no password is ignored.
        GameServer server = new GameServer(0, 0);
        server.start();
        for (int i = 0; i + 1 < userAndPassword.length; i += 2)
            server.newAccount(userAndPassword[i], userAndPassword[i + 1]);
        return server;
    }
}
