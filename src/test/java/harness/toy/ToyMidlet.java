package harness.toy;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/** Test data for the harness's own tests: a tiny MIDlet that records what reaches it. */
public class ToyMidlet extends MIDlet implements CommandListener {
    public static ToyMidlet instance;
    public final StringBuffer log = new StringBuffer();
    public String host, typed, thread;
    public int records;
    public final ToyCanvas canvas = new ToyCanvas();
    public final TextBox box = new TextBox("Name", "", 20, TextField.ANY);
    final Command ok = new Command("OK", Command.OK, 1);

    protected void startApp() {
        instance = this;
        host = getAppProperty("host") + ":" + getAppProperty("port") + " v" + getAppProperty("MIDlet-Version");
        try {
            RecordStore rs = RecordStore.openRecordStore("toy", true);
            rs.addRecord(new byte[1], 0, 1);
            records = rs.getNumRecords();
            rs.closeRecordStore();
        } catch (Exception e) {
            log.append("rms:" + e);
        }
        box.addCommand(ok);
        box.addCommand(new Command("Back", Command.BACK, 1));
        box.setCommandListener(this);
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        log.append("destroyed ");
    }

    public void commandAction(Command c, Displayable d) {
        thread = Thread.currentThread().getName();
        log.append("cmd:" + c.getLabel() + " ");
        typed = box.getString();
        Display.getDisplay(this).setCurrent(canvas);
    }

    public class ToyCanvas extends Canvas {
        int x = -1, y = -1;

        protected void paint(Graphics g) {
            g.setColor(0xff0000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x0000ff);
            g.fillRect(x - 5, y - 5, 10, 10);
            g.setColor(0xffffff);
            g.drawString(getWidth() + "x" + getHeight() + " " + log, 2, 2, Graphics.TOP | Graphics.LEFT);
        }

        protected void keyPressed(int k) {
            thread = Thread.currentThread().getName();
            log.append("P" + k + " ");
            if (k == '#')
                Display.getDisplay(ToyMidlet.this).setCurrent(box);
            if (k == -8)
                notifyDestroyed();
            repaint();
        }

        protected void keyReleased(int k) {
            log.append("R" + k + " ");
        }

        protected void pointerPressed(int px, int py) {
            log.append("pp" + px + "," + py + " ");
        }

        protected void pointerDragged(int px, int py) {
            log.append("pd" + px + "," + py + " ");
        }

        protected void pointerReleased(int px, int py) {
            log.append("pr" + px + "," + py + " ");
            x = px;
            y = py;
            repaint();
        }
    }
}
