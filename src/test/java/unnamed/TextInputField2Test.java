package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mi.gameonline.main.GameContext;
import com.mi.gameonline.main.LoginScreen;

import harness.Phone;

/**
 * The forms' text entry: keypad multi-tap with GameContext.keyCodes/keyChars/timeouts, '#' input
 * modes, '*' symbols, and the native TextBox a tapped field hands itself to. The keys go to a field
 * as the form does it (handleKey, then the canvas paints it, the loop ticks it with update).
 */
public class TextInputField2Test {
    private static Phone phone;
    private static Graphics g;

    @BeforeClass
    public static void startPhone() {
        phone = Phone.start(Phone.CLIENT);
        Phone.waitUntil("the login screen", 20000,
                () -> GameContext.getInstance() != null && GameContext.getInstance().currentScreen != null);
        g = Image.createImage(240, 320).getGraphics();
    }

    @AfterClass
    public static void stopPhone() {
        phone.stop();
    }

    private static TextInputField2 field(int mode) {
        TextInputField2 f = new TextInputField2(1, new ItemFactory("MENU", null), "x");
        f.setInputMode(mode);
        return f;
    }

    private static void keys(TextInputField2 f, int... codes) {
        for (int code : codes) {
            f.handleKey(code);
            f.paint(g, 120, 100, 0);
        }
    }

    private static void tick(TextInputField2 f, int ms) {
        f.update(ms);
        f.paint(g, 120, 100, 0);
    }

    @Test
    public void aKeyCyclesItsLettersTillTheTimeoutOrAnotherKey() {
        // The multi-tap timeout is 600 ms. At 599 ms the letter is still pending, and the one
        // millisecond more commits it.
        TextInputField2 f = field(1); // abc
        keys(f, '2', '2', '2');
        assertEquals("", f.getText());
        tick(f, 599);
        assertEquals("", f.getText());
        tick(f, 1);
        assertEquals("c", f.getText());
        // Pressing '3' commits the pending 'h' at once. The new 'd' stays pending until the tick.
        keys(f, '4', '4', '3');
        assertEquals("ch", f.getText());
        tick(f, 600);
        assertEquals("chd", f.getText());
        // Five presses of '2' run a, b, c, 2 and wrap back to 'a'.
        keys(f, '0', '2', '2', '2', '2', '2'); // a space, then past "abc2" round to 'a'
        tick(f, 600);
        assertEquals("chd a", f.getText());
        // Two backspaces remove the 'a' and the space.
        keys(f, -8, -8);
        assertEquals("chd", f.getText());
    }

    @Test
    public void poundCyclesAbcToDigitsToCapitalsToFirstCapital() {
        TextInputField2 f = field(1);
        // Because the first '#' leaves the mode at abc, this '2' types 'a'.
        keys(f, '#'); // the first press shows the mode only
        keys(f, '2');
        tick(f, 600);
        keys(f, '#'); // 123: no timeout
        keys(f, '2');
        tick(f, 0);
        keys(f, '#'); // ABC
        keys(f, '2');
        tick(f, 600);
        // The text so far ends in "A", not a full stop, so this '2' types a small 'a'. The '1'
        // then gives '.', and the next '2' gives a capital.
        keys(f, '#'); // Abc: a capital only at the start or after a full stop
        keys(f, '2');
        tick(f, 600);
        keys(f, '1');
        tick(f, 600);
        keys(f, '2');
        tick(f, 600);
        assertEquals("a2Aa.A", f.getText());
    }

    @Test
    public void starOpensTheSymbolsAndFireTypesTheChosenOne() {
        TextInputField2 f = field(1);
        keys(f, '*');
        assertTrue(f.candidates.isShowing());
        keys(f, Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // . , '
        assertFalse(f.candidates.isShowing());
        keys(f, '*', '*'); // a second star closes the strip
        assertFalse(f.candidates.isShowing());
        keys(f, '*', Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.FIRE); // from the last choice round to '|'
        assertEquals("'|", f.getText());
    }

    @Test
    public void aTappedFieldTakesTheNativeTextBoxText() {
        // The screen is taken before the tap, so both checks read the same instance.
        LoginScreen login = GameContext.getInstance().currentScreen.session2;
        phone.tap(120, 150); // the name field
        Phone.waitUntil("the native text box", () -> phone.current() instanceof TextBox);
        // The surrounding spaces test that the field trims the text, as the check after "Xong"
        // expects.
        phone.setText(" bob.smith@x ");
        phone.command("Xong");
        Phone.waitUntil("the canvas again", () -> !(phone.current() instanceof TextBox));
        assertEquals("bob.smith@x", login.getUsername());
        phone.tap(120, 150);
        Phone.waitUntil("the native text box", () -> phone.current() instanceof TextBox);
        phone.setText("other");
        // "Quay lai" leaves the field as it was, so the earlier name must remain.
        phone.command("Quay lai");
        Phone.waitUntil("the canvas again", () -> !(phone.current() instanceof TextBox));
        assertEquals("bob.smith@x", login.getUsername());
    }
}
