/*
 * Stand-in for the phone's camera (MMAPI video capture), which MicroEmulator 2.0.4 lacks: the Player that
 * javax.microedition.media.Manager (stand-in) creates for "capture://video", and its VideoControl.
 * Once started and visible it draws a plain test picture (colour bars) over the Canvas given to
 * initDisplayMode, after each repaint of the emulator's screen; getSnapshot returns that picture as a
 * real PNG or JPEG. The client checks the system properties video.snapshot.encodings and
 * supports.video.capture before it opens the camera: the device descriptor (dev240/device.xml,
 * system-properties) or the run (-D) sets them.
 */
package org.standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.midp.media.BasicPlayer;

public class CapturePlayer extends BasicPlayer implements VideoControl, DisplayRepaintListener {
    /** The camera's picture size: the size of a snapshot, and of the video when not full screen. */
    public static final int WIDTH = 160, HEIGHT = 120;

    /** The last snapshot taken (for tests), or null. */
    public static byte[] lastSnapshot;

    private static final int[] BARS = {0xFFFFFF, 0xFFFF00, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0x0000FF, 0x000000};

    private volatile Canvas canvas;
    private volatile boolean visible, fullScreen;

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.equals("VideoControl") || type.equals(VideoControl.class.getName()) ? this : null;
    }

    public String getContentType() {
        return "video/raw";
    }

    public void start() throws MediaException {
        super.start();
        show();
    }

    public void stop() throws MediaException {
        super.stop();
        show();
    }

    public void close() {
        setState(CLOSED);
        show();
        MIDletBridge.removeMediaPlayer(this);
    }

    public Object initDisplayMode(int mode, Object arg) {
        if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas))
            throw new IllegalArgumentException("the camera draws on a Canvas only (USE_DIRECT_VIDEO)");
        canvas = (Canvas) arg;
        return null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        show();
    }

    public void setDisplayFullScreen(boolean fullScreenMode) {
        fullScreen = fullScreenMode;
        show();
    }

    public byte[] getSnapshot(String imageType) throws MediaException {
        String format = imageType == null ? "png" : imageType.substring(imageType.indexOf('=') + 1);
        if (format.indexOf('&') >= 0)
            format = format.substring(0, format.indexOf('&'));
        if (!format.equals("png") && !format.equals("jpeg"))
            throw new MediaException("snapshot encoding not supported: " + imageType);
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        draw(picture, WIDTH, HEIGHT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, format, out);
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        lastSnapshot = out.toByteArray();
        System.out.println("Camera stand-in: snapshot " + WIDTH + "x" + HEIGHT + " " + format + ", " + lastSnapshot.length + " bytes");
        return lastSnapshot;
    }

    /** After the emulator has painted the screen: the video over the Canvas, while it is on screen. */
    public void repaintInvoked(MutableImage screen) {
        Canvas c = canvas;
        if (c == null || !c.isShown())
            return;
        Image image = ((J2SEMutableImage) screen).getImage();
        draw(image, fullScreen ? image.getWidth(null) : WIDTH, fullScreen ? image.getHeight(null) : HEIGHT);
    }

    /** Shows the video (started and visible) or takes it away, and repaints the Canvas. */
    private void show() {
        DisplayComponent screen = DeviceImpl.getEmulatorContext().getDisplayComponent();
        if (getState() == STARTED && visible && canvas != null)
            screen.addDisplayRepaintListener(this);
        else
            screen.removeDisplayRepaintListener(this);
        if (canvas != null)
            canvas.repaint();
    }

    /** The test picture: vertical colour bars, w x h, at the top left of the image. */
    private static void draw(Image image, int w, int h) {
        Graphics g = image.getGraphics();
        for (int i = 0; i < BARS.length; i++) {
            g.setColor(new Color(BARS[i]));
            g.fillRect(w * i / BARS.length, 0, w * (i + 1) / BARS.length - w * i / BARS.length, h);
        }
        g.dispose();
    }
}
