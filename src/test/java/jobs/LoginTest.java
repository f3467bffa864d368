package jobs;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.LocalPlayer;

import harness.Client;
import harness.Phone;
import standin.TestServer;

/** The start shows the logo before the login screen. Log in (mid 1000): a wrong password gets the server's error_msg, the right one opens the home grid. */
public class LoginTest extends JobTest {
    /** Runs in the phone's own classes: the screen its loop updates. */
    public static class Scene implements Callable<Object> {
        public Object call() {
            Object scene = GameContext.getInstance() == null ? null : Client.get(GameContext.getInstance(), "currentScene");
            return scene == null ? null : scene.getClass().getSimpleName();
        }
    }

    @Test
    public void showsTheLogoFirst() throws Exception {
        Phone phone = Phone.startIsolated(Phone.CLIENT);
        try {
            Phone.waitUntil("the logo", () -> "SplashScreen".equals(phone.call(Scene.class)));
            Thread.sleep(500);
            assertEquals("SplashScreen", phone.call(Scene.class));
        } finally {
            phone.stop();
        }
    }

    @Test
    public void logsInWithNameAndPassword() throws Exception {
        server = TestServer.start("alice", "123");
        client = Client.start(server.getPort());
        client.login("alice", "999");
        client.waitDialog("Mật khẩu không đúng!");
        while (client.dialog() != null)
            client.command("Đóng");
        assertEquals(0, LocalPlayer.instance.id);
        for (int i = 0; i < 3; i++)
            client.command("Xóa");
        client.type(103, "123");
        client.command("Đăng nhập");
        client.waitFor("the home grid", () -> client.commands().contains("Đăng xuất"));
        assertEquals("alice", LocalPlayer.instance.name);
        assertEquals(100000, LocalPlayer.instance.money);
    }
}
