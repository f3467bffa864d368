package harness;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import com.mi.gameonline.main.AppContext;
import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.MenuScreen;

import unnamed.TreeNode;

/**
 * Drives the CayGame client in a {@link Phone} the way a user does: soft-key commands by
 * their label, form fields typed with the keypad, dialogs read off the screen's model.
 */
public final class Client {
    public final Phone phone;

    private Client(Phone phone) {
        this.phone = phone;
    }

    /**
     * Starts the client against a game server on 127.0.0.1:port and waits for its login screen;
     * more start() arguments of Phone may follow (e.g. "--rms=file" to keep the RMS across restarts).
     */
    public static Client start(int port, String... more) {
        // Slot 0 holds the port, so a later "port=..." in more overrides it: Phone.start puts the
        // "key=value" arguments into its map in order.
        String[] props = new String[more.length + 1];
        props[0] = "port=" + port;
        System.arraycopy(more, 0, props, 1, more.length);
        Client c = new Client(Phone.start(Phone.CLIENT, props));
        // Waits up to 20 s for startApp to publish the controller and its first screen. The sync()
        // then lets the first frame be handled before the caller reads commands.
        Phone.waitUntil("the main controller", 20000,
                () -> GameContext.getInstance() != null && GameContext.getInstance().currentScreen != null);
        c.phone.sync();
        return c;
    }

    public AppContext app() {
        return GameContext.getInstance().currentScreen;
    }

    /** The form shown (the main controller, or a form such as "Thêm bạn"). */
    public MenuScreen form() {
        return app().session.currentScreen();
    }

    public void stop() {
        phone.stop();
    }

    /** The soft-key bar in charge now: the top dialog's, else the form's. */
    private Object menuHandler() {
        // An open dialog owns the soft keys, so its handler is used instead of the form's.
        Object dialog = topDialog(form());
        return dialog != null ? get(dialog, "handler") : get(form(), "menuHandler");
    }

    private static Object topDialog(Object form) {
        Vector dialogs = (Vector) get(form, "dialogs");
        // The last element is the dialog on top. An empty Vector gives null.
        return dialogs.isEmpty() ? null : dialogs.lastElement();
    }

    /** The labels of the soft-key commands available now. */
    public List<String> commands() {
        Object h = menuHandler();
        List<String> out = new ArrayList<String>();
        for (Object o : new ArrayList<Object>((Vector) get(h, "items"))) // a copy: the phone's thread changes the list
            out.add(((TreeNode) o).name);
        for (String slot : new String[] {"leftCommand", "rightCommand"}) {
            TreeNode n = (TreeNode) get(h, slot);
            if (n != null)
                out.add(n.name);
        }
        return out;
    }

    /** Runs the soft-key command with this label ("Kick/alice" for a submenu entry) with the keys. */
    public void command(String label) {
        // The limit of 2 keeps any further '/' in the entry name: "Kick/a/b" gives "Kick" and
        // "a/b".
        String[] path = label.split("/", 2);
        waitFor("the command \"" + label + "\"", () -> commands().contains(path[0])); // it may come with the next frame
        Object h = menuHandler();
        TreeNode back = (TreeNode) get(h, "leftCommand");
        TreeNode fire = (TreeNode) get(h, "rightCommand");
        Vector items = (Vector) get(h, "items");
        // The handler's leftCommand is fired with SOFT_RIGHT and its rightCommand with FIRE. Both
        // are checked only for a label without '/'.
        if (path.length == 1 && back != null && back.name.equals(label)) {
            phone.press(Phone.SOFT_RIGHT);
            return;
        }
        if (path.length == 1 && fire != null && fire.name.equals(label)) {
            phone.press(Phone.FIRE);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TreeNode item = (TreeNode) items.elementAt(i);
            if (!item.name.equals(path[0]))
                continue;
            // A lone item runs directly from SOFT_LEFT. Otherwise SOFT_LEFT opens the list, which
            // starts on the first item: the item at index 2 takes SOFT_LEFT, DOWN, DOWN, FIRE.
            if (items.size() == 1 && path.length == 1) {
                phone.press(Phone.SOFT_LEFT);
                return;
            }
            phone.press(Phone.SOFT_LEFT);
            for (int k = 0; k < i; k++)
                phone.press(Phone.DOWN);
            phone.press(Phone.FIRE);
            // FIRE opened the submenu on its first entry, so entry j takes j DOWN presses and then
            // FIRE.
            if (path.length == 2) {
                for (int j = 0; j < item.children.size(); j++) {
                    if (((TreeNode) item.children.elementAt(j)).name.equals(path[1])) {
                        for (int k = 0; k < j; k++)
                            phone.press(Phone.DOWN);
                        phone.press(Phone.FIRE);
                        return;
                    }
                }
                throw new AssertionError("no entry " + path[1] + " under " + path[0]);
            }
            return;
        }
        throw new AssertionError("no command \"" + label + "\" among " + commands());
    }

    /** The text of the dialog on top of the shown form, or null when none is open. */
    public String dialog() {
        Object d = topDialog(form());
        if (d == null)
            return null;
        StringBuilder b = new StringBuilder();
        // Lines are joined with single spaces, so a test can match a phrase across line breaks.
        for (Object line : (Vector) get(d, "texts"))
            b.append(b.length() > 0 ? " " : "").append(line);
        return b.toString();
    }

    /** Waits for a dialog whose text contains this and returns its text. */
    public String waitDialog(final String part) {
        // The description is built once, so the message shows the dialog as it was when the wait
        // began. String.valueOf turns "no dialog" into "null" rather than failing.
        Phone.waitUntil("a dialog saying \"" + part + "\" (now: " + dialog() + ")", 15000,
                () -> String.valueOf(dialog()).contains(part)); // one read: the dialog may change between two
        return dialog();
    }

    public void waitFor(String what, BooleanSupplier cond) {
        Phone.waitUntil(what, 15000, cond);
        // Lets the handlers triggered by the awaited change run before the caller presses the next
        // key.
        phone.sync();
    }

    /** Opens the home grid's service at this index (7 Bang hội, 9 Nạp tiền...) with the arrow keys and FIRE. */
    public void home(int index) {
        waitFor("the home grid", () -> commands().contains("Đăng xuất"));
        // The loop has no bound, so index must be a cell that RIGHT reaches.
        while ((Integer) get(get(app(), "homeScreen"), "selected") != index)
            phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
    }

    /** Moves the form's focus to the field with this id and empties it with the clear key (-8). */
    public void clear(int fieldId) {
        Object menu = get(form(), "menu");
        // Stops after 20 DOWN presses. The field then focused must be a TextInputField2.
        for (int n = 0; n < 20 && typeOf(get(menu, "selected")) != fieldId; n++)
            phone.press(Phone.DOWN);
        while (((unnamed.TextInputField2) get(menu, "selected")).getText().length() > 0)
            phone.press(-8);
    }

    /** Moves the form's focus down to the field with this id (a choice, a check box...). */
    public void focus(int fieldId) {
        Object menu = panel(fieldId);
        for (int n = 0; n < 20 && typeOf(get(menu, "selected")) != fieldId; n++)
            phone.press(Phone.DOWN);
        if (typeOf(get(menu, "selected")) != fieldId)
            throw new AssertionError("no field " + fieldId + " on " + form().screenName);
    }

    /** Moves the form's focus to the field with this id and types the text with the keypad (multi-tap). */
    public void type(int fieldId, String text) {
        Object menu = panel(fieldId);
        for (int n = 0; n < 20 && typeOf(get(menu, "selected")) != fieldId; n++)
            phone.press(Phone.DOWN);
        Object field = get(menu, "selected");
        if (typeOf(field) != fieldId)
            throw new AssertionError("no field " + fieldId + " on " + form().screenName);
        typeInto(field, text);
    }

    /** Types the text with the keypad (multi-tap) into the text field that has the keys now (e.g. a chat line). */
    public void typeInto(Object field, String text) {
        // Each entry k of the mode's table lists the characters of key k in tap order. A character
        // is taken from the first key that has it, pressed as many times as its position plus one:
        // at index 1 it takes 2 taps.
        int mode = (Integer) get(field, "inputMode");
        String[] table = GameContext.keyChars[mode];
        int lastKey = -1;
        for (char c : text.toCharArray()) {
            int key = -1, count = 0;
            for (int k = 0; k < table.length && key < 0; k++) {
                int at = table[k].indexOf(c);
                // Falls back to lower case, so 'A' is typed like 'a'.
                if (at < 0)
                    at = table[k].indexOf(Character.toLowerCase(c));
                if (at >= 0) {
                    key = k;
                    count = at + 1;
                }
            }
            if (key < 0)
                throw new AssertionError("'" + c + "' can't be typed in input mode " + mode);
            // A second character on the same key must wait until the previous tap sequence
            // commits. Otherwise the new taps would keep cycling the previous character.
            if (key == lastKey)
                sleep(GameContext.timeouts[mode] + 300);
            for (int i = 0; i < count; i++)
                phone.press(GameContext.keyCodes[key]);
            lastKey = key;
        }
        // Commits the last character before the caller reads the field or presses another key.
        sleep(GameContext.timeouts[mode] + 300);
    }

    /** Types the name and the password on the login screen and runs "Đăng nhập". */
    public void login(String user, String password) {
        waitFor("the login screen", () -> commands().contains("Đăng nhập"));
        type(102, user);
        type(103, password);
        command("Đăng nhập");
    }

    /** After login: opens "Trò chơi" on the home grid, moves to the game at this grid index and runs "Chọn". */
    public void openGame(int index) {
        home(1);
        waitFor("the game grid", () -> commands().contains("Chọn"));
        Object grid = app().gameListScreen;
        int columns = (Integer) get(grid, "columnCount");
        // The cell index is column + row * columns: with 4 columns, row 1 and column 2 give index
        // 6.
        while ((Integer) get(grid, "selectedColumn") + (Integer) get(grid, "selectedRow") * columns != index)
            phone.press(Phone.RIGHT); // the grid keeps its cell; RIGHT runs through every cell
        command("Chọn");
    }

    /** The form panel holding this field: that of a shown sub-screen (RegisterScreen), else the form's own. */
    private Object panel(int fieldId) {
        // A visible sub-screen whose ScrollMenu has the field wins over the form's own menu.
        // hasField is checked first because get() fails with an AssertionError on a missing field.
        for (Object s : (Vector) get(form(), "screens"))
            if (((unnamed.GameEvent) s).isVisible() && hasField(s, "menu") && get(s, "menu") instanceof unnamed.ScrollMenu
                    && ((unnamed.ScrollMenu) get(s, "menu")).findItem(fieldId) != null)
                return get(s, "menu");
        return get(form(), "menu");
    }

    private static boolean hasField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                    return true;
        return false;
    }

    private static int typeOf(Object widget) {
        // No focus gives -1, which matches no field id.
        return widget == null ? -1 : ((unnamed.Widget2) widget).getType();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field of the object or of one of its superclasses, whatever its access. */
    public static Object get(Object target, String name) {
        // The most derived class is searched first, so a field hides a superclass field of the
        // same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + target.getClass().getName());
    }
}
