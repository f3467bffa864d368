/*
 * Stand-in for the phone's camera (MMAPI, JSR-135, video capture), which MicroEmulator 2.0.4 lacks:
 * the members of VideoControl that the client calls. org.standin.CapturePlayer implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    /** initDisplayMode: the video is drawn on the Canvas given as the argument. */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    /** The picture in view, encoded as imageType asks ("encoding=png", "encoding=jpeg"; null = png). */
    byte[] getSnapshot(String imageType) throws MediaException;
}
