/*
 * Runs a camera viewfinder and uploads the picture it takes as the player's photo. show() releases
 * any earlier camera, opens the capture player, gets its VideoControl, and starts DisplayStarter
 * and a worker thread that runs run(). The UI thread and the worker share photo, ready, player and
 * video. handleKey stores a snapshot in photo. On its next poll, run() sees the photo, closes the
 * camera and posts the bytes with the user id. If the form is hidden first, run() only closes the
 * camera.
 */
package com.mi.gameonline.main;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import unnamed.GameEvent;
import unnamed.HttpUploader;

/**
 * "Chụp ảnh" (profile, 134): the camera viewfinder. DisplayStarter puts the video on the
 * canvas; fire takes the picture, which is uploaded as the player's avatar like a picked file.
 */
public final class SettingsForm extends GameEvent implements Runnable {

    final AppContext context;

    final GameContext app;

    /** Set by DisplayStarter once the viewfinder runs. */
    boolean ready;

    /**
     * Null whenever no viewfinder is open; close() resets it together with video.
     */
    private Player player;

    private VideoControl video;

    /**
     * Null until a picture is taken. handleKey refuses further shots once it is set, and run()
     * leaves its wait loop as soon as it is set.
     */
    private byte[] photo;

    public SettingsForm(AppContext context) {
        super("all.camera", 8);
        this.context = context;
        this.app = GameContext.getInstance();
        this.setBounds(0, 0, app.handler.getWidth(), app.handler.getHeight());
    }

    /**
     * Package-level accessor for the current control; it returns null after close().
     */
    static VideoControl getDisplay(SettingsForm form) {
        return form.video;
    }

    static Player getStartup(SettingsForm form) {
        return form.player;
    }

    public final void show() {
        // Releases a camera still held by an earlier show(), so two players never hold it at once.
        close();
        context.clearScreen();
        context.clearItems();
        context.clearOptions();
        context.addFixedItem("Quay lại", 122);
        super.show();
        try {
            // Cleared so the worker thread started below waits for a new picture instead of
            // uploading the last one.
            photo = null;
            // Phones without camera capture throw here or in realize(). The catch then closes the
            // camera and shows the "not supported" message.
            player = Manager.createPlayer("capture://video");
            player.realize();
            video = (VideoControl) player.getControl("VideoControl");
            new DisplayStarter(this).start();
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
            close();
            context.showMessage("Điện thoại của bạn không hỗ trợ chức năng này!");
        }
    }

    /** Stops the viewfinder once the picture is taken or the screen is left, then uploads the picture. */
    public final void run() {
        // Polls every 200 ms. The loop ends when handleKey stores a picture or when the form stops
        // being visible.
        while (isVisible() && photo == null) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
            }
        }
        // Closing after the loop releases the camera on both exits.
        close();
        if (photo == null) {
            return;
        }
        try {
            Hashtable params = new Hashtable();
            params.put("userid", "" + LocalPlayer.player.id);
            new HttpUploader(HttpUploader.UPLOAD_URL, params, "uploadedfile", "original_filename.png", "image/png",
                    photo, context).upload();
        } catch (Exception e) {
            e.printStackTrace();
            // Hides the wait box that handleKey opened when it took the picture.
            context.hideWaitDialog();
            context.showMessage("Có lỗi xảy ra, bạn vui lòng thử lại!");
        }
    }

    private void close() {
        // Cleared first so handleKey stops taking snapshots from a control that is being closed.
        ready = false;
        if (player != null) {
            try {
                if (video != null) {
                    video.setVisible(false);
                }
                // Failures while closing are only printed, so the fields below are still cleared.
                player.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player = null;
        video = null;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        app.handler.getTitleFont().drawString(g, "Chụp ảnh", width / 2, GameContext.titleHeight / 2, 3);
    }

    public final boolean handleKey(int key) {
        // Key -5 is fire here, and every tap is routed through it as well. A shot needs a running
        // viewfinder and no picture yet.
        if (key == -5 && ready && photo == null) {
            try {
                // A null encoding asks for the device's default image format. The worker thread
                // picks up the bytes on its next poll.
                photo = video.getSnapshot(null);
                context.showPleaseWait();
            } catch (Exception e) {
                e.printStackTrace();
                context.showMessage("Có lỗi xảy ra, bạn vui lòng thử lại!");
            }
            return true;
        }
        return false;
    }

    public final boolean handlePress(int x, int y) {
        return handleKey(-5);
    }

    public final boolean handleDrag(int x, int y) {
        return false;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    public final void update(long time) {
    }
}
