/*
 * Maps typed emoticon codes to images taken from GameScreen.emoticonImages, caching each one on
 * first use in a parallel array indexed like codes. Lookups lowercase the input, so ":D" matches
 * ":d". Height falls back to 16 pixels when no image is available.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Emoticons {
    /**
     * "<):)" appears twice. findCode returns the first match, so that code always resolves to
     * index 15.
     */
    public static final String[] codes = new String[]{":)", ":/", ":o", ">:)", "o:-)", ":-&", "(:|", "@-)", ":)]", "x_x", ":(", ":x", "x-(", ":((", ":-b", "<):)", "=p~", ":^o", ":-c", ":!!", ";)", ":\">", ":->", ":))", "=:", "[-(", ":-?", ":-w", "~x(", "\\m/", ":d", ":p", "b-)", ":|", "|-)", ":o)", "#-o", ":-<", ":-h", ":-bd", ";;)", ":-*", ":-s", "/:)", "8-|", "8-}", "=d>", ">:p", ":-t", ":-q", ">:d<", "=((", "#:-s", "=))", "l-)", "<:p", ":-ss", "<):)", "8->", "^#(^"};
    private static Image[] images = new Image[codes.length];

    private static int findCode(String str) {

        String lowerStr = str.toLowerCase();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(lowerStr)) {
                return i;
            }
        }

        return -1;
    }

    public static int getHeight(String str) {
        // Expects a known code, because the index from findCode is used directly. Callers can test
        // with isCode first.
        int index = findCode(str);
        if (images[index] == null) {
            try {
                // A failed load is swallowed and leaves the slot null, so the 16-pixel default
                // applies.
                images[index] = GameScreen.emoticonImages[index];
            } catch (Exception e) {
            }
        }

        if (images[index] != null) {
            return images[index].getHeight();
        }
        return 16;
    }

    // the chat rows' name for the size of an emoticon
    public static int getHeight2(String str) {
        return getHeight(str);
    }

    public static final void draw(Graphics g, String code, int x, int y, int anchor) {
        int index = findCode(code);
        // Unknown codes and missing images draw nothing, because any exception here is swallowed.
        try {
            if (images[index] == null) {
                images[index] = GameScreen.emoticonImages[index];
            }

            if (images[index] != null) {
                g.drawImage(images[index], x, y, anchor);
            }

        } catch (Exception exception) {
        }
    }

    public static final boolean isCode(String code) {
        return findCode(code) != -1;
    }
}
