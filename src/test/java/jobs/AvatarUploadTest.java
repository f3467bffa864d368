/*
 * Puts three files in the phone's e/photos folder (a 32×32 PNG, a 100,001-byte .jpg and a text
 * file) and starts the client with MicroEmulator's FileSystem implementation. a walks into the
 * folder and checks that the text file and the oversized picture are refused. b picks the PNG and
 * waits for it to come back. The tests run in name order and share the file list read in logIn().
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mi.gameonline.main.GameContext;

import harness.Client;
import harness.Phone;
import standin.TestServer;
import unnamed.ListScreen;

/**
 * Uploading an own avatar from the phone's files, on one phone with JSR-75 FileConnection (MicroEmulator's
 * file system over target/phone-home/.microemulator/filesystem): the type and size checks, then the upload
 * (HTTP POST through the JVM's proxy setting to the stand-in) and the picture coming back with 1601.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AvatarUploadTest extends JobTest {
    private static Object picker;
    private static byte[] picture;

    @BeforeClass
    public static void logIn() throws Exception {
        File card = new File(Phone.TARGET, "phone-home/.microemulator/filesystem/e/photos");
        card.mkdirs();
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillOval(4, 4, 24, 24);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        picture = png.toByteArray();
        Files.write(new File(card, "me.png").toPath(), picture);
        // Named like a picture but 100,001 bytes long; a expects it to be refused with the size
        // message.
        Files.write(new File(card, "big.jpg").toPath(), new byte[100001]);
        // A readable file that is not a picture; a expects it to be refused with the type message.
        Files.write(new File(card, "notes.txt").toPath(), "not a picture".getBytes("UTF-8"));
        server = TestServer.start("alice", "123");
        System.setProperty("http.proxyHost", "127.0.0.1"); // the upload page's host is the stand-in's HTTP port
        System.setProperty("http.proxyPort", "" + server.getHttpPort());
        client = Client.start(server.getPort(), "--impl=org.microemu.cldc.file.FileSystem");
        client.login("alice", "123");
        picker = Client.get(client.app(), "accessFileForm");
    }

    /** Picks the entry with this name in the file list (fire). */
    private static void pick(String name) {
        // File list rows read as the label followed by ": ", so the name is matched in that form;
        // the loop then moves DOWN as in the shop test.
        client.waitFor("the entry " + name, () -> FriendsTest.rows(picker).contains(name + ": "));
        for (int i = 0; i < 12 && !((ListScreen) picker).selectedItem().getLabel().equals(name); i++)
            client.phone.press(Phone.DOWN);
        assertEquals(name, ((ListScreen) picker).selectedItem().getLabel());
        client.command("Chọn");
    }

    @Test
    public void a_acceptsOnlySmallPictures() {
        client.home(4);
        client.waitFor("the own profile", () -> client.commands().contains("Thay avatar"));
        client.command("Thay avatar/Chọn từ máy");
        // Starts from the root: "e/" then "photos/" descends into the folder that logIn() created.
        pick("e/");
        pick("photos/");
        pick("notes.txt");
        client.waitDialog("Bạn phải chọn 1 file ảnh!");
        client.command("Đóng");
        pick("big.jpg");
        client.waitDialog("file ảnh phải nhỏ hơn 100KB!");
        client.command("Đóng");
    }

    @Test
    public void b_uploadsAPicture() {
        pick("me.png");
        // This slot holds the same image as avatarImages[0] until 1601 delivers the upload, so the
        // wait is on a change of reference; the width of 32 then matches the PNG that was sent.
        client.waitFor("the picture back from the server (1601)", () -> GameContext.avatarImages[GameContext.avatarMax] != GameContext.avatarImages[0]);
        assertEquals(32, GameContext.avatarImages[GameContext.avatarMax].getWidth());
        client.waitFor("the own profile", () -> client.commands().contains("Thay avatar") && client.dialog() == null);
    }
}
