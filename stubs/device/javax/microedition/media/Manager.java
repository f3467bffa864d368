/*
 * Stand-in for the phone's camera (MMAPI video capture, see org.standin.CapturePlayer): MicroEmulator
 * 2.0.4's Manager with "capture://video" added. Its createPlayer(String) answers null for every locator
 * and the class is final, so this class of the same name must come before the emulator's jar on the
 * classpath. The rest does what the emulator's Manager does (audio players, tones).
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;
import org.standin.CapturePlayer;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final PCTone pcTone = new PCTone();

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("capture://video"))
            return null;
        Player p = new CapturePlayer();
        MIDletBridge.addMediaPlayer(p);
        return p;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer p = new SampledAudioPlayer();
            p.open(stream, type);
            MIDletBridge.addMediaPlayer(p);
            return p;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer p = new MidiAudioPlayer();
            p.open(stream, type);
            MIDletBridge.addMediaPlayer(p);
            return p;
        }
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        pcTone.play(note, duration, volume);
    }
}
