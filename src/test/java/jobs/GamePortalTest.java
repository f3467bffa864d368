package jobs;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import harness.Phone;

/** The second MIDlet: it hands the portal's address to the phone and exits at once. */
public class GamePortalTest {
    @Test
    public void opensThePortalAndExits() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            // stop throws AssertionError when no MIDlet is running, which is the expected outcome
            // here.
            Phone.start("com.mi.gameonline.main.GamePortal").stop();
            // Reached only if a MIDlet was still running, which fails the test.
            throw new IllegalStateException("GamePortal is still running");
        } catch (AssertionError exited) {
            // the harness finds no MIDlet running: startApp has already ended it
        } finally {
            System.setOut(out);
        }
        // The phone prints the address it is asked to handle, and the redirected System.out
        // captures it.
        assertTrue(log.toString(), log.toString().contains("handle the following URL: http://m.portal.example"));
    }
}
