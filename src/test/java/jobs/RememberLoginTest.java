package jobs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import com.mi.gameonline.main.AppContext;
import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.TestServer;
import unnamed.TextEntry;

/**
 * "Nhớ thông tin": the next start finds the name and password (RMS user_game) and the kept login
 * reply with its hash (RMS logindata), and logs in with one key.
 */
public class RememberLoginTest extends JobTest {
    private Phone next;

    @After
    public void tearDown() {
        if (next != null)
            next.stop();
    }

    /** Runs in the restarted phone's own classes: what its login screen holds, and who is logged in. */
    public static class LoginScreenState implements Callable<Object> {
        public Object call() {
            // Returns null until the restarted phone has a screen; the waits below poll until it
            // does.
            AppContext app = GameContext.getInstance() == null ? null : GameContext.getInstance().currentScreen;
            if (app == null)
                return null;
            return app.session2.getUsername() + "/" + ((TextEntry) Client.get(app.session2, "passwordField")).getText() + "/"
                    + app.session2.rememberCheck.isChecked() + "/" + GameContext.loginHash + "/" + LocalPlayer.instance.name;
        }
    }

    @Test
    public void restoresNameAndPasswordOnTheNextStart() throws Exception {
        // A record left from an earlier run could otherwise supply the name and password.
        delete(Phone.RMS_DIR);
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort(), "--rms=file");
        client.login("alice", "123");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        // Read before the phone stops, for comparison with the hash the next start restores.
        int hash = GameContext.loginHash;
        client.stop();
        client = null;

        next = Phone.startIsolated(Phone.CLIENT, "port=" + server.getPort(), "--rms=file");
        Phone.waitUntil("the login screen", 20000, () -> next.call(LoginScreenState.class) != null);
        // Expected: name, password, the box ticked, the same hash, and no one logged in yet.
        assertEquals("alice/123/true/" + hash + "/null", next.call(LoginScreenState.class));
        next.press(Phone.FIRE); // "Đăng nhập"
        Phone.waitUntil("the login", 15000, () -> ((String) next.call(LoginScreenState.class)).endsWith("/alice"));
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        // Children go first, because File.delete fails on a directory that is not empty.
        f.delete();
    }
}
