package harness.toy;

import static org.junit.Assert.*;

import harness.Phone;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.TextBox;
import org.junit.After;
import org.junit.Test;

/** Scaffolding: proves each harness capability on the toy MIDlet. The team may delete it. */
public class ToyHarnessTest {
    Phone phone, second;

    @After
    public void stop() {
        if (phone != null)
            phone.stop();
        if (second != null)
            second.stop();
    }

    Phone start() {
        phone = Phone.start(ToyMidlet.class.getName(), "host=10.0.0.9", "port=4321");
        return phone;
    }

    @Test
    public void startsHeadlessOnTheTestsOwnClassesAt240x320() {
        start();
        ToyMidlet m = ToyMidlet.instance;
        assertSame(m, phone.midlet());
        assertSame(m.canvas, phone.current());
        assertEquals("10.0.0.9:4321 v2.1.0", m.host);
        assertEquals(240, m.canvas.getWidth());
        assertEquals(320, m.canvas.getHeight());
        assertEquals("fresh in-memory RMS", 1, m.records);
        assertTrue(System.getProperty("user.home").endsWith("target" + File.separator + "phone-home"));
        assertEquals("MicroEmulator", System.getProperty("microedition.platform"));
    }

    @Test
    public void keysReachTheCanvasOnTheEventThread() {
        start();
        phone.keys("0123456789*");
        phone.press(Phone.UP);
        phone.press(Phone.DOWN);
        phone.press(Phone.LEFT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.SOFT_RIGHT);
        String log = ToyMidlet.instance.log.toString();
        assertEquals("P48 R48 P49 R49 P50 R50 P51 R51 P52 R52 P53 R53 P54 R54 P55 R55 P56 R56 P57 R57 P42 R42 "
                + "P-1 R-1 P-2 R-2 P-3 R-3 P-4 R-4 P-5 R-5 P-6 R-6 P-7 R-7 ", log);
        assertNotEquals(Thread.currentThread().getName(), ToyMidlet.instance.thread);
        assertFalse(phone.exited());
        phone.press(-8); // no such button on the device: straight to keyPressed; the toy exits
        assertTrue(ToyMidlet.instance.log.toString().endsWith("P-7 R-7 P-8 "));
        assertTrue(phone.exited());
        assertTrue(ToyMidlet.instance.thread, ToyMidlet.instance.thread.contains("event-thread"));
    }

    @Test
    public void pointerAndScreenshot() throws Exception {
        start();
        phone.pointerPress(10, 20);
        phone.pointerDrag(50, 60);
        phone.pointerRelease(100, 200);
        assertEquals("pp10,20 pd50,60 pr100,200 ", ToyMidlet.instance.log.toString());
        File f = phone.screenshot("toy-pointer");
        BufferedImage img = ImageIO.read(f);
        assertEquals(240, img.getWidth());
        assertEquals(320, img.getHeight());
        assertEquals(0xff0000, img.getRGB(200, 300) & 0xffffff);
        assertEquals(0x0000ff, img.getRGB(100, 200) & 0xffffff);
    }

    @Test
    public void textBoxTextAndCommand() {
        start();
        phone.press(Phone.POUND);
        assertTrue(phone.current() instanceof TextBox);
        phone.screenshot("toy-textbox");
        phone.setText("Nguyễn An");
        phone.command("OK");
        assertEquals("Nguyễn An", ToyMidlet.instance.typed);
        assertSame(ToyMidlet.instance.canvas, phone.current());
        phone.press(Phone.POUND);
        phone.keys("22");
        phone.press(Phone.SOFT_RIGHT); // the soft key under "OK"
        assertEquals("multi-tap 2,2 adds b", "Nguyễn Anb", ToyMidlet.instance.typed);
        assertTrue(ToyMidlet.instance.thread.contains("event-thread"));
        try {
            phone.command("Nope");
            fail();
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no command 'Nope'"));
        }
    }

    @Test
    public void waitUntilFailsClearly() {
        start();
        try {
            Phone.waitUntil("the moon", 100, () -> false);
            fail();
        } catch (AssertionError e) {
            assertEquals("timed out after 100 ms waiting for: the moon", e.getMessage());
        }
    }

    @Test
    public void restartGivesAFreshMidletAndRms() {
        start();
        ToyMidlet first = ToyMidlet.instance;
        phone.stop();
        assertTrue(first.log.toString().contains("destroyed"));
        start();
        assertNotSame(first, ToyMidlet.instance);
        assertEquals(1, ToyMidlet.instance.records);
        phone.press('5');
        assertEquals("P53 R53 ", ToyMidlet.instance.log.toString());
    }

    public static class Log implements Callable<Object> {
        public Object call() {
            return ToyMidlet.instance.log.toString();
        }
    }

    @Test
    public void secondPhoneInItsOwnClassWorld() {
        start();
        second = Phone.startIsolated(ToyMidlet.class.getName(), "host=second");
        phone.press('1');
        second.press('2');
        second.press(Phone.POUND);
        assertEquals("javax.microedition.lcdui.TextBox", second.currentName());
        second.setText("two");
        second.command("OK");
        assertEquals("P49 R49 ", ToyMidlet.instance.log.toString());
        Phone.waitUntil("second phone logs its keys", () -> String.valueOf(second.call(Log.class)).equals("P50 R50 P35 cmd:OK "));
        assertEquals("P49 R49 ", phone.call(Log.class));
        assertTrue(second.screenshot("toy-second").length() > 0);
    }
}
