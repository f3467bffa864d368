/*
 * Static text helpers: table-name lookup, an index remap, a relative-time phrase, thousands
 * separators, and three word-wrappers. The wrappers split on spaces and pack words into a line
 * while the summed font widths stay below a limit. wrapText also breaks at '\n'. wrapWords breaks
 * only at spaces. wrapLines also cuts words wider than the limit minus 10 and returns at most
 * nlines lines as an array.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class TextUtil {

    public static String defaultTitle = "Ba C\u00e2y";

    public static String getString(int id) {
        // id must be a valid index into tableNames; it is not checked.
        return GameScreen.getInstance().tableNames[id];
    }

    // The number formatter under the name the card tables call it by (long amounts).
    public static String getString(long number) {
        return formatNumber(number);
    }

    /**
     * Swaps 1 to 4, 2 to 3, 3 to 1 and 4 to 2, and returns any other value unchanged.
     */
    public static int remapIndex(int name) {
        if (name == 1) {
            return 4;
        } else if (name == 2) {
            return 3;
        } else if (name == 3) {
            return 1;
        } else if (name == 4) {
            return 2;
        }
        return name;
    }

    public static String timeAgo(Date strDate) {
        Calendar cal = Calendar.getInstance();
        String scale = "";
        // Elapsed whole seconds. A future date gives a negative count, which falls through to the
        // seconds phrase.
        long time = (cal.getTime().getTime() - strDate.getTime()) / 1000L;

        // A year is taken as 360 days and a month as 30. For example, 90000 s gives 0 months and 1
        // day, so the day phrase is used.
        long yearsAgo = time / (86400L * 360L);
        long monthsAgo = time / (86400L * 30L);
        long daysAgo = time / 86400L;
        long hoursAgo = time / 3600L;
        long minutesAgo = time / 60L;
        if (yearsAgo >= 1) {
            scale = "h\u01a1n " + yearsAgo + " n\u0103m tr\u01b0\u1edbc";
        } else if (monthsAgo >= 1)
            scale = monthsAgo + " th\u00e1ng tr\u01b0\u1edbc";
        else if (daysAgo >= 1)
            scale = daysAgo + " ng\u00e0y tr\u01b0\u1edbc";
        else if (hoursAgo >= 1)
            scale = hoursAgo + " gi\u1edd tr\u01b0\u1edbc";
        else if (minutesAgo >= 1)
            scale = minutesAgo + " ph\u00fat tr\u01b0\u1edbc";
        else
            scale = time + " gi\u00e2y tr\u01b0\u1edbc";
        return scale;
    }

    public static String formatNumber(long number) {
        String s = "" + Math.abs(number);
        String finalNumber = number < 0 ? "-" + s : s;
        // Numbers under three digits are returned as they are. Otherwise digits are read right to
        // left with a comma after every third digit except the leftmost. For example, 1234567
        // gives "765,432,1", which reversed is "1,234,567".
        if (s.length() >= 3) {
            String temp = "";
            int index = 0;
            for (int i = s.length() - 1; i >= 0; i--) {
                index = index + 1;
                temp += s.charAt(i);
                if ((index) % 3 == 0 && i != 0) {
                    temp += ',';
                }
            }
            String rev = "";
            // The sign goes in front before the reversed digits are appended.
            if (number < 0)
                rev += '-';
            for (int i = temp.length() - 1; i >= 0; i--) {
                rev += temp.charAt(i);
            }
            finalNumber = rev;
        }
        return finalNumber;
    }

    public static Vector wrapText(String text, int width, TextRenderer font) {

        Vector lines = new Vector();
        StringBuffer sb = new StringBuffer();
        StringBuffer ss = new StringBuffer();
        int w = 0;

        for (int i = 0; i < text.length(); i++) {
            sb.setLength(0);
            while (i < text.length()
                    && text.charAt(i) != ' '
                    && text.charAt(i) != '\r'
                    && text.charAt(i) != '\n') {
                sb.append(text.charAt(i));
                i++;
            }
            if (sb.length() >= 0) {
                // The fit test uses the word without its trailing space, which is added only when
                // the word fits. A word that does not fit opens the next line with no trailing
                // space.
                if (w + font.stringWidth(sb.toString()) < width) {
                    sb.append(" ");
                    w += font.stringWidth(sb.toString());
                    ss.append(sb.toString());
                } else {
                    lines.addElement(ss.toString());
                    ss.setLength(0);
                    ss.append(sb.toString());
                    w = 0;
                    w += font.stringWidth(sb.toString());
                }
                // A '\n' closes the current line, even an empty one, while '\r' only ends the
                // word.
                if (i < text.length() && text.charAt(i) == '\n') {
                    lines.addElement(ss.toString());
                    ss.setLength(0);
                    w = 0;
                }
            }
        }
        if (ss.length() > 0) {
            lines.addElement(ss.toString());
            ss.setLength(0);
        }
        sb.setLength(0);
        return lines;
    }

    public static Vector wrapWords(String text, int width, TextRenderer font) {
        Vector lines = new Vector();
        StringBuffer sb = new StringBuffer();
        StringBuffer ss = new StringBuffer();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            sb.setLength(0);
            while (i < text.length()
                    && text.charAt(i) != ' '
                    && i < text.length()) {
                sb.append(text.charAt(i));
                i++;
            }
            if (sb.length() > 0) {
                sb.append(" ");
                // Unlike wrapText, the trailing space counts in the fit test. If the first word is
                // already too wide, an empty line is added before it.
                if (w + font.stringWidth(sb.toString()) < width) {
                    w += font.stringWidth(sb.toString());
                    ss.append(sb.toString());
                } else {
                    lines.addElement(ss.toString());
                    ss.setLength(0);
                    ss.append(sb.toString());
                    w = 0;
                    w += font.stringWidth(sb.toString());
                }
            }
        }
        if (ss.length() > 0) {
            lines.addElement(ss.toString());
            ss.setLength(0);
        }
        sb.setLength(0);
        return lines;
    }

    public static String[] wrapLines(String text, int width, TextRenderer font, int nlines) {
        Vector lines = new Vector();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer ss = new StringBuffer();
        int w = 0;
        // Empty text gives an empty array.
        if (text.length() == 0) {
            return new String[0];
        }

        while (i < text.length()) {
            sb.setLength(0);
            // A word is cut once its width reaches width-10, so an over-long word is split across
            // several lines.
            while (i < text.length() && text.charAt(i) != ' '
                    && font.stringWidth(sb.toString()) < width - 10) {
                sb.append(text.charAt(i));
                i++;
            }
            if (sb.length() > 0) {
                sb.append(" ");
                if (w + font.stringWidth(sb.toString()) < width) {
                    System.out.println("f1: " + sb.toString());
                    w += font.stringWidth(sb.toString());
                    ss.append(sb.toString());
                } else {
                    lines.addElement(ss.toString());
                    System.out.println("f2: " + sb.toString());
                    ss.setLength(0);
                    ss.append(sb.toString());
                    w = 0;
                    w += font.stringWidth(sb.toString());
                }
            }
            // Skips the space that ended the word, or one character when no word was read. A word
            // cut by width does not skip, so the next pass continues it.
            if (sb.length() == 0 || (i < text.length() && text.charAt(i) == ' ')) {
                i++;
            }
        }
        if (ss.length() > 0) {
            lines.addElement(ss.toString());
            ss.setLength(0);
        }
        sb.setLength(0);
        // Lines beyond nlines are dropped.
        if (nlines > lines.size()) {
            nlines = lines.size();
        }
        String[] st = new String[nlines];
        for (int k = 0; k < nlines; k++) {
            System.out.println("line" + k + ": " + lines.elementAt(k).toString());
            st[k] = lines.elementAt(k).toString();
        }
        return st;

    }
}
