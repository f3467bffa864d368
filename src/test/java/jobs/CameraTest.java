package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.standin.CapturePlayer;

import com.mi.gameonline.main.GameContext;

import harness.Client;
import standin.TestServer;

/**
 * The avatar from the camera ("Chụp ảnh", 134), on a phone with the camera stand-in and without JSR-75:
 * "Chọn từ máy" is refused there; the viewfinder's snapshot is uploaded and comes back with 1601.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CameraTest extends JobTest {
    @BeforeClass
    public static void logIn() throws Exception {
        server = TestServer.start("alice", "123");
        System.setProperty("http.proxyHost", "127.0.0.1"); // the upload page's host is the stand-in's HTTP port
        System.setProperty("http.proxyPort", "" + server.getHttpPort());
        // No file system implementation is given, so the phone has no JSR-75 and a_ must see the
        // refusal.
        client = Client.start(server.getPort());
        client.login("alice", "123");
        // Both tests start from the own profile opened here; b_ relies on a_ closing its notice.
        client.home(4);
        client.waitFor("the own profile", () -> client.commands().contains("Thay avatar"));
    }

    @Test
    public void a_filesNeedFileConnection() {
        client.command("Thay avatar/Chọn từ máy");
        client.waitDialog("Điện thoại của bạn không hỗ trợ chức năng này!");
        client.command("Đóng");
    }

    @Test
    public void b_takesAPhoto() {
        client.command("Thay avatar/Chụp ảnh");
        // Fire is pressed only once the viewfinder is ready; an earlier press would take no
        // snapshot.
        client.waitFor("the viewfinder", () -> client.app().rankPanel.isVisible() && (Boolean) Client.get(client.app().rankPanel, "ready"));
        client.phone.press(harness.Phone.FIRE);
        client.waitFor("the photo back from the server (1601)",
                () -> GameContext.avatarImages[GameContext.avatarMax] != GameContext.avatarImages[0]);
        assertNotNull(CapturePlayer.lastSnapshot);
        assertEquals(30, GameContext.avatarImages[GameContext.avatarMax].getWidth()); // 160x120, scaled for an avatar
        client.waitFor("the own profile", () -> client.commands().contains("Thay avatar") && client.dialog() == null);
    }
}
