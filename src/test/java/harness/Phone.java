package harness;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * One emulated phone: a MIDlet running headless in MicroEmulator 2.0.4, driven like a user.
 * {@link #start} runs it on the test's own classes (MicroEmulator's --usesystemclassloader), so a test
 * reads the client's statics directly. {@link #startIsolated} runs a second phone on its own copy of
 * every class (emulator and client) in a fresh class loader; its state is read with {@link #call}.
 */
public final class Phone {
    /** The device. When stubs/device/dev240/device.xml is on the classpath: {"--device", "dev240/device.xml"}. */
    public static final String[] DEVICE = {"--device", "dev240/device.xml"};
    /** MIDP key codes of the device (MicroEmulator's defaults, as the client compares them); digits are '0'..'9'. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7,
            STAR = '*', POUND = '#';
    /** The client's MIDlet (MIDlet-1). */
    public static final String CLIENT = "com.mi.gameonline.main.MainMidlet";
    /**
     * Resolved against the working directory when Phone loads.
     */
    public static final File TARGET = new File("target").getAbsoluteFile();
    public static final long TIMEOUT = 10000;
    /** Where "--rms=file" phones keep their record stores (MicroEmulator's config folder under user.home). */
    public static final File RMS_DIR = new File(TARGET, "phone-home/.microemulator");

    static {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", new File(TARGET, "phone-home").getPath());
    }

    /**
     * MicroEmulator keeps its state in statics, so one class world can host only one running
     * phone.
     */
    private static Phone running; // the phone that owns MicroEmulator's statics in this class world
    private static int count;

    /**
     * When set, every public method forwards to it and the fields below stay unused.
     */
    private final Object remote; // the Phone inside an isolated class world, or null
    private URLClassLoader loader; // that world's classes
    private final ThreadGroup group;
    private MIDlet midlet;
    private MIDletAccess access;
    private Display display;

    private Phone(Object remote, ThreadGroup group) {
        this.remote = remote;
        this.group = group;
    }

    /** The app properties every phone gets (JAD keys); "key=value" arguments of start() override them. */
    public static Map<String, String> defaults() {
        // Insertion order is kept, so the JAD lists keys in this order.
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("MIDlet-Name", "CayGame");
        p.put("MIDlet-Vendor", "GameMi");
        p.put("MIDlet-Version", "2.1.0");
        p.put("MicroEdition-Profile", "MIDP-2.0");
        p.put("MicroEdition-Configuration", "CLDC-1.1");
        p.put("host", "127.0.0.1");
        p.put("port", "0");
        p.put("cp", "0");
        p.put("downloadid", "0");
        return p;
    }

    /**
     * Starts the MIDlet headless on the test's own classes, with a fresh in-memory RMS; one at a time.
     * A "--option=value" argument goes to MicroEmulator: "--rms=file" keeps the RMS in files under
     * {@link #RMS_DIR}, so a phone started after stop() finds what the last one stored.
     */
    public static synchronized Phone start(String midletClass, String... props) {
        if (running != null)
            throw new IllegalStateException("a phone is still running here: stop() it, or use startIsolated()");
        Map<String, String> p = defaults();
        final List<String> args = new ArrayList<String>();
        args.add("--usesystemclassloader");
        for (String kv : props) {
            // Every argument needs an '='. Without one, indexOf gives -1 and substring throws.
            // "--rms=file" becomes the two arguments "--rms" and "file".
            if (kv.startsWith("--")) {
                args.add(kv.substring(0, kv.indexOf('=')));
                args.add(kv.substring(kv.indexOf('=') + 1));
            } else {
                p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        // count alone restarts at 1 in every class world. The identity hash of Phone.class differs
        // per world, so isolated phones get distinct names, thread groups and JAD files.
        final String name = "phone" + (++count) + "-" + System.identityHashCode(Phone.class);
        for (String a : DEVICE)
            args.add(a);
        args.add(midletClass);
        args.add("--propertiesjad");
        args.add(writeJad(name, p).getPath());
        Phone phone = new Phone(null, new ThreadGroup(name));
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread(phone.group, new Runnable() {
            public void run() {
                try {
                    Headless.main(args.toArray(new String[0]));
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        }, name + "-start");
        t.setContextClassLoader(Phone.class.getClassLoader()); // inherited by every thread of the phone
        t.start();
        try {
            // Up to 30 s. A start thread still alive afterwards is reported as a hanging startApp.
            t.join(TIMEOUT * 3);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        // Set before the checks so the stop() calls below, which act only on the running phone,
        // clean up a failed start.
        running = phone;
        // A different MIDlet here means the start fell back to another MIDlet, such as
        // MicroEmulator's launcher.
        if (t.isAlive() || failure[0] != null || m == null || !m.getClass().getName().equals(midletClass)) {
            phone.stop();
            throw new AssertionError("MIDlet " + midletClass + " did not start" + (t.isAlive() ? " (startApp hangs)" : "")
                    + ", current MIDlet: " + m, failure[0]);
        }
        DeviceDisplay dd = DeviceFactory.getDevice().getDeviceDisplay();
        if (dd.getFullWidth() != 240 || dd.getFullHeight() != 320) {
            phone.stop();
            throw new AssertionError("the device is " + dd.getFullWidth() + "x" + dd.getFullHeight()
                    + ", not 240x320: is " + DEVICE[1] + " on the classpath?");
        }
        phone.midlet = m;
        phone.access = MIDletBridge.getMIDletAccess(m);
        phone.display = Display.getDisplay(m);
        phone.sync(); // startApp's setCurrent takes effect on the event thread
        return phone;
    }

    /** Starts a further phone in a class world of its own (own MicroEmulator and client statics). */
    public static Phone startIsolated(String midletClass, String... props) {
        List<URL> urls = new ArrayList<URL>();
        try {
            for (String s : System.getProperty("java.class.path").split(File.pathSeparator))
                urls.add(new File(s).toURI().toURL());
            // The parent skips the application class loader, so every classpath class loads again
            // here, with its own statics.
            URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
            Class<?> c = Class.forName(Phone.class.getName(), true, loader);
            // The returned object is a Phone of the other world, reachable only by reflection.
            // group stays null because every call forwards.
            Phone phone = new Phone(c.getMethod("start", String.class, String[].class).invoke(null, midletClass, props), null);
            phone.loader = loader;
            return phone;
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the start failure itself.
            throw rethrow(e.getCause());
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // ---- state

    /** The running MIDlet instance (a class of the test's own world; not for isolated phones). */
    public MIDlet midlet() {
        local("midlet()");
        return midlet;
    }

    /** The Displayable on screen now (not for isolated phones: use currentName()). */
    public Displayable current() {
        local("current()");
        return display.getCurrent();
    }

    /** Class name of the Displayable on screen, or null. */
    public String currentName() {
        if (remote != null)
            return (String) forward("currentName");
        Displayable d = current();
        return d == null ? null : d.getClass().getName();
    }

    /** True once the MIDlet has called notifyDestroyed() (MicroEmulator then shows its launcher). */
    public boolean exited() {
        if (remote != null)
            return (Boolean) forward("exited");
        // After notifyDestroyed the current MIDlet is no longer ours.
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /**
     * Runs new probe().call() on the phone's event thread, in the phone's own class world, and returns
     * its result: the way to read state of an isolated phone (return strings, numbers, booleans).
     */
    public Object call(Class<? extends Callable<?>> probe) {
        return callNamed(probe.getName());
    }

    /** call() by class name (how call() reaches an isolated phone). */
    public Object callNamed(final String probeClass) {
        if (remote != null)
            return forward("callNamed", probeClass);
        // out[0] holds the result and out[1] a failure, carried from the event thread back to the
        // caller.
        final Object[] out = new Object[2];
        onEventThread(new Runnable() {
            public void run() {
                try {
                    // Loading through Phone's own loader makes an isolated phone use its world's
                    // copy of the probe, which sees that world's statics. The probe needs a
                    // no-argument constructor, private being allowed. Results should be JDK types,
                    // which both worlds share.
                    Class<?> c = Class.forName(probeClass, true, Phone.class.getClassLoader());
                    java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
                    k.setAccessible(true);
                    out[0] = ((Callable<?>) k.newInstance()).call();
                } catch (Throwable e) {
                    out[1] = e;
                }
            }
        });
        if (out[1] != null)
            throw rethrow((Throwable) out[1]);
        return out[0];
    }

    /** Polls cond until it holds; fails with "timed out after N ms waiting for: what". */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier cond) {
        // cond is checked before the clock, so a condition that already holds returns without
        // sleeping. Polls every 20 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out after " + timeoutMs + " ms waiting for: " + what);
            sleep(20);
        }
    }

    public static void waitUntil(String what, BooleanSupplier cond) {
        waitUntil(what, TIMEOUT, cond);
    }

    // ---- input

    /** Presses and releases a key as a user does (digits '0'..'9', STAR, POUND, UP..FIRE, SOFT_LEFT/RIGHT). */
    public void press(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    /** Presses each key of a string of '0'-'9', '*', '#'. */
    public void keys(String keys) {
        for (int i = 0; i < keys.length(); i++)
            press(keys.charAt(i));
    }

    /**
     * Presses a device button (a soft key runs the Command shown on it unless the Canvas is full-screen).
     * A key code the device has no button for (e.g. -8) goes to the Displayable's keyPressed directly.
     */
    public void keyDown(int keyCode) {
        key(keyCode, true);
    }

    public void keyUp(int keyCode) {
        key(keyCode, false);
    }

    private void key(final int keyCode, final boolean down) {
        if (remote != null) {
            forward(down ? "keyDown" : "keyUp", keyCode);
            return;
        }
        if (exited()) // MicroEmulator's launcher has the keys now
            return;
        // null means the device has no button for this code, so the key goes to the Displayable
        // directly.
        final J2SEButton b = button(keyCode);
        onEventThread(new Runnable() { // a soft key runs its Command right here, so on the event thread
            public void run() {
                DisplayAccess a = access.getDisplayAccess();
                if (b != null && down)
                    input().buttonPressed(b, (char) 0);
                else if (b != null)
                    input().buttonReleased(b, (char) 0);
                else if (down)
                    a.keyPressed(keyCode);
                else
                    a.keyReleased(keyCode);
            }
        });
        if (!down)
            sleep(80); // the device delivers releases 50 ms late (repeat detection)
        sync();
    }

    /** Pointer events at display coordinates (x, y), as the emulator's mouse gives them. */
    public void pointerPress(int x, int y) {
        pointer("pointerPress", 0, x, y);
    }

    public void pointerDrag(int x, int y) {
        pointer("pointerDrag", 1, x, y);
    }

    public void pointerRelease(int x, int y) {
        pointer("pointerRelease", 2, x, y);
    }

    public void tap(int x, int y) {
        pointerPress(x, y);
        pointerRelease(x, y);
    }

    private void pointer(String name, int kind, int x, int y) {
        if (remote != null) {
            forward(name, x, y);
            return;
        }
        if (exited())
            return;
        // Unlike keys, pointer events reach the input method on the calling thread. sync() then
        // waits for what they queued.
        J2SEInputMethod in = input();
        if (kind == 0)
            in.pointerPressed(x, y);
        else if (kind == 1)
            in.pointerDragged(x, y);
        else
            in.pointerReleased(x, y);
        sync();
    }

    /** Sets the text of the TextBox on screen (a native text entry screen). */
    public void setText(final String text) {
        if (remote != null) {
            forward("setText", text);
            return;
        }
        onEventThread(new Runnable() {
            public void run() {
                // Read on the event thread so no queued setCurrent replaces it in between.
                Displayable d = current();
                if (!(d instanceof TextBox))
                    throw new AssertionError("no TextBox on screen but " + d);
                ((TextBox) d).setString(text);
            }
        });
        sync();
    }

    /** Fires the Command with this label on the current Displayable, as its soft key or menu would. */
    public void command(final String label) {
        if (remote != null) {
            forward("command", label);
            return;
        }
        final Displayable d = current();
        final DisplayAccess da = access.getDisplayAccess();
        final List<String> labels = new ArrayList<String>();
        try {
            // getCommands is not public API of Displayable. The first Command whose label matches
            // is fired.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            for (Object o : (Vector<?>) m.invoke(d)) {
                final Command c = (Command) o;
                labels.add(c.getLabel());
                if (label.equals(c.getLabel())) {
                    onEventThread(new Runnable() {
                        public void run() {
                            da.commandAction(c, d);
                        }
                    });
                    sync();
                    return;
                }
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
        throw new AssertionError("no command '" + label + "' on " + d + ", only " + labels);
    }

    // ---- observation

    /** Writes what the display shows now to target/screenshots/NAME.png and returns the file. */
    public File screenshot(String name) {
        if (remote != null)
            return (File) forward("screenshot", name);
        sync();
        // Sized to the full display. When no display image exists yet, the picture stays black.
        final BufferedImage img = new BufferedImage(DeviceFactory.getDevice().getDeviceDisplay().getFullWidth(),
                DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), BufferedImage.TYPE_INT_RGB);
        onEventThread(new Runnable() {
            public void run() {
                J2SEMutableImage shown = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
                Graphics g = img.getGraphics();
                if (shown != null)
                    g.drawImage(shown.getImage(), 0, 0, null);
                g.dispose();
            }
        });
        File f = new File(TARGET, "screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try {
            ImageIO.write(img, "png", f);
        } catch (Exception e) {
            throw rethrow(e);
        }
        return f;
    }

    /** Waits until the emulator's event thread has handled every event queued so far (and the repaints). */
    public void sync() {
        if (remote != null) {
            forward("sync");
            return;
        }
        // The first pass drains events queued so far, serviceRepaints paints what they
        // invalidated, and the second pass drains what the handlers queued in turn.
        Runnable nothing = new Runnable() {
            public void run() {
            }
        };
        onEventThread(nothing);
        DisplayAccess da = access.getDisplayAccess();
        if (da != null)
            da.serviceRepaints();
        onEventThread(nothing); // and what the handlers queued (setCurrent is queued too)
    }

    // ---- shutdown

    /** Destroys the MIDlet and ends every thread it or the emulator started. */
    public void stop() {
        // The loader is closed only after the remote stop, which may still load classes from it.
        if (remote != null) {
            forward("stop");
            try {
                loader.close();
            } catch (Exception e) {
                throw rethrow(e);
            }
            return;
        }
        // Guarded by the same lock as start(). A second stop(), or one on a phone that never
        // became the running one, does nothing.
        synchronized (Phone.class) {
            if (running != this)
                return;
            running = null;
        }
        try {
            // Skipped once the MIDlet destroyed itself.
            if (access != null && !exited())
                access.destroyApp(true);
        } catch (Throwable e) {
            // the MIDlet refused; its threads end below anyway
        }
        // The 10 spare slots take threads started between activeCount and enumerate. enumerate
        // also walks subgroups.
        Thread[] threads = new Thread[group.activeCount() + 10];
        int n = group.enumerate(threads);
        for (int i = 0; i < n; i++)
            threads[i].interrupt();
        // All threads share one 200 ms deadline. The minimum of 1 ms matters because join(0) would
        // wait forever.
        long end = System.currentTimeMillis() + 200;
        for (int i = 0; i < n; i++) {
            try {
                threads[i].join(Math.max(1, end - System.currentTimeMillis()));
                if (threads[i].isAlive())
                    threads[i].stop();
            } catch (Throwable e) {
                // Thread.stop is gone after Java 19: the thread stays, harmless for the tests
            }
        }
        // Releases the input method's resources before the next phone builds its own.
        if (DeviceFactory.getDevice() != null)
            DeviceFactory.getDevice().getInputMethod().dispose();
        try { // forget the device: if the next descriptor fails to load, MicroEmulator would reuse it
            java.lang.reflect.Field f = DeviceFactory.class.getDeclaredField("device");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // ---- internals

    private static File writeJad(String name, Map<String, String> props) {
        File f = new File(TARGET, "phone-home/" + name + ".jad");
        f.getParentFile().mkdirs();
        // Written as UTF-8 "key: value" lines, so non-ASCII values survive.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            for (Map.Entry<String, String> e : props.entrySet())
                w.write(e.getKey() + ": " + e.getValue() + "\n");
        } catch (Exception e) {
            throw rethrow(e);
        }
        return f;
    }

    private void onEventThread(final Runnable r) {
        if (exited()) { // the MIDlet's event thread has ended
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        // Failures are caught on the event thread and rethrown on the caller's, so the queue keeps
        // running.
        display.callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        long end = System.currentTimeMillis() + TIMEOUT;
        try {
            // Polls every 20 ms so a MIDlet exiting mid-wait ends the wait quietly instead of
            // running into the timeout.
            while (!done.await(20, TimeUnit.MILLISECONDS)) {
                if (exited()) // the queue died with the MIDlet
                    return;
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("the event thread is blocked for " + TIMEOUT + " ms");
            }
        } catch (InterruptedException e) {
            throw rethrow(e);
        }
        if (failure[0] != null)
            throw rethrow(failure[0]);
    }

    private J2SEInputMethod input() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    /**
     * The first J2SEButton with this key code is used.
     */
    private static J2SEButton button(int keyCode) {
        Device d = DeviceFactory.getDevice();
        for (Object b : d.getButtons())
            if (b instanceof J2SEButton && ((J2SEButton) b).getKeyCode() == keyCode)
                return (J2SEButton) b;
        return null;
    }

    private void local(String what) {
        if (remote != null)
            throw new UnsupportedOperationException(what + " is for start() phones; use call(Probe.class) here");
    }

    /**
     * A method is chosen by name and argument count only, so overloads with the same count are not
     * told apart. Arguments cross worlds and must be JDK types, with boxed ints unboxed by invoke.
     */
    private Object forward(String name, Object... args) {
        for (Method m : remote.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(remote, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (Exception e) {
                    throw rethrow(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw rethrow(e);
        }
    }

    /**
     * Always throws. The return type lets callers write "throw rethrow(e)" so the compiler sees
     * the path end. Checked exceptions are wrapped in a RuntimeException.
     */
    private static RuntimeException rethrow(Throwable e) {
        if (e instanceof RuntimeException)
            throw (RuntimeException) e;
        if (e instanceof Error)
            throw (Error) e;
        throw new RuntimeException(e);
    }
}
