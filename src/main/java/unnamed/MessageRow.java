/*
 * Lays out a Record's title, then its url text split into space-separated tokens. Tokens that
 * Emoticons.isCode accepts are drawn as emoticons and the rest as text, wrapping when a line would
 * pass the panel width. measureHeight runs the same packing without drawing, to count lines, and
 * caches the result. paint draws the box (unchecked rows only), the avatar (enlarged when
 * checked), the title, the wrapped body and a relative time. A line is the small font's height but
 * at least 16 px.
 */
package unnamed;

import com.mi.gameonline.main.DialogHost;
import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageRow {
    private DialogHost panel;
    /**
     * Zero means not yet measured, so a row whose measurement ends at zero is measured again on
     * every call.
     */
    private int cachedHeight;
    private Record message;

    public final String getName() {
        return message.title;
    }

    public MessageRow(DialogHost panel, Record message) {
        this.panel = panel;
        this.cachedHeight = 0;
        this.message = message;
    }

    public final int measureHeight() {
        TextRenderer smallFont = GameScreen.getInstance().handler
                .getSmallFont();
        TextRenderer font = GameScreen.getInstance().handler.getTitleFont();

        // The avatar's height, 6 px more for checked rows to match the enlarged avatar that paint
        // draws.
        int hAva = GameScreen.avatarImages[0].getHeight();
        if (message.checked) {
            hAva = GameScreen.avatarImages[0].getHeight() + 6;
        }
        if (cachedHeight == 0) {
            // The first line starts already holding the title plus two spaces on each side, so
            // body text leaves room for the name prefix.
            int width = smallFont.stringWidth("  " + message.title + "  ");
            StringBuffer sb = new StringBuffer();
            StringBuffer ss = new StringBuffer();
            for (int i = 0; i < message.url.length(); i++) {
                sb.setLength(0);
                while (i < message.url.length()
                        && message.url.charAt(i) != ' '
                        && i < message.url.length()) {
                    sb.append(message.url.charAt(i));
                    i++;
                }
                if (sb.length() > 0) {
                    if (Emoticons.isCode(sb.toString())) {
                        // An emoticon's width comes from getHeight2. If it fits, its width plus a
                        // space is added. Otherwise one line is counted and the new line starts
                        // with the emoticon and a space.
                        if (width + Emoticons.getHeight2(sb.toString()) < panel
                                .getWidth() - 23) {
                            width += Emoticons.getHeight2(sb.toString());
                            ss.setLength(0);

                            width += font.stringWidth(" ");
                            ss.append(" ");
                        } else {
                            cachedHeight += Math.max(smallFont.getHeight(), 16);
                            ss.setLength(0);

                            width = 0;
                            width += Emoticons.getHeight2(sb.toString());
                            width += font.stringWidth(" ");
                            ss.append(" ");
                        }
                    } else {
                        // The trailing space is included in the fit test. A word that does not fit
                        // counts one line and opens the next line with its own width.
                        sb.append(" ");
                        if (width + font.stringWidth(sb.toString()) < panel.getWidth() - 23) {
                            width += Emoticons.isCode(sb.toString()) ? Emoticons
                                    .getHeight2(sb.toString()) : font
                                    .stringWidth(sb.toString());
                            ss.append(sb.toString());
                        } else {
                            cachedHeight += Math.max(smallFont.getHeight(), 16);
                            ss.setLength(0);
                            ss.append(sb.toString());

                            width = 0;
                            width += font.stringWidth(sb.toString());
                        }
                    }
                }
            }
            // Counts the last, partly filled line.
            if (ss.length() > 0) {
                cachedHeight += Math.max(smallFont.getHeight(), 16);
                ss.setLength(0);
            }
            sb.setLength(0);

            // Keeps the row at least as tall as the avatar. For example, with a 16 px line, hAva
            // 40 and one body line, cachedHeight 16 becomes 40-16 = 24 and the result is 24+4+16 =
            // 44.
            if (cachedHeight + Math.max(smallFont.getHeight(), 16) < hAva) {
                cachedHeight = hAva - Math.max(smallFont.getHeight(), 16);
            }
            // The extra line is the one paint uses for the time, and 4 px is padding.
            return cachedHeight + 4 + Math.max(smallFont.getHeight(), 16);

        } else {
            return cachedHeight + 4 + Math.max(smallFont.getHeight(), 16);
        }
    }

    public final void paint(Graphics g, int y) {
        TextRenderer smallFont = GameScreen.getInstance().handler
                .getSmallFont();
        TextRenderer font = GameScreen.getInstance().handler.getTitleFont();
        int lineHeight = smallFont.getHeight();
        int x = panel.getX();

        // Unchecked rows get an outer border-coloured rounded box and a lighter one inset by a
        // pixel, both sized by measureHeight, and their content moves 5 px right.
        if (!message.checked) {
            x += 5;
            g.setColor(169, 200, 220);
            g.fillRoundRect(panel.getX(), y - 1, panel.getWidth(), measureHeight() - 2, 5,
                    5);
            g.setColor(225, 234, 241);
            g.fillRoundRect(panel.getX() + 1, y, panel.getWidth() - 2,
                    measureHeight() - 4, 5, 5);

        }

        if (message.checked) {
            // Checked rows draw the avatar rescaled 8 px wider and 6 px taller on every paint, and
            // text starts after the wider image.
            Image ava = CardTable.scaleImage(
                    GameScreen.getAvatar(message.count), GameScreen
                            .getAvatar(message.count).getWidth() + 8,
                    GameScreen.getAvatar(message.count).getHeight() + 6);
            g.drawImage(ava, x, y, Graphics.TOP | Graphics.LEFT);
            x = x + ava.getWidth() + 2;
        } else {
            g.drawImage(GameScreen.getAvatar(message.count), x, y,
                    Graphics.TOP | Graphics.LEFT);
            x = x + GameScreen.getAvatar(message.count).getWidth() + 2;
        }
        // The title goes through blackStore, centred on half a small-font line, and the body
        // continues right after it.
        GameScreen.getInstance().blackStore.drawString(g, message.title + ": ", x + 2, y
                + (lineHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        x = x + smallFont.stringWidth(message.title + ": ");

        int i = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer ss = new StringBuffer();
        // width repeats measureHeight's start so both wrap at the same words, while xx tracks
        // where the next piece is drawn.
        int width = smallFont.stringWidth("  " + message.title + "  ");
        int xx = x;
        ss.setLength(0);
        while (i < message.url.length()) {
            sb.setLength(0);
            while (i < message.url.length()
                    && message.url.charAt(i) != ' ') {
                sb.append(message.url.charAt(i));
                i++;
            }
            if (sb.length() > 0) {
                if (Emoticons.isCode(sb.toString())) {
                    if (width + Emoticons.getHeight2(sb.toString()) < panel
                            .getWidth() - 25) {

                        // Pending text in ss is drawn before the emoticon so words and emoticons
                        // keep their order on the line, and ss then restarts with a single space.
                        font.drawString(g, ss.toString(), xx, y
                                + (lineHeight >> 1), Graphics.LEFT
                                | Graphics.VCENTER);
                        xx = xx + font.stringWidth(ss.toString());
                        Emoticons.draw(g, sb.toString(), xx, y
                                + (lineHeight >> 1), Graphics.LEFT
                                | Graphics.VCENTER);

                        ss = new StringBuffer(" ");

                        width += Emoticons.getHeight2(sb.toString());
                        width += font.stringWidth(" ");
                        xx = xx + Emoticons.getHeight2(sb.toString())
                                + font.stringWidth(" ");
                    } else {
                        font.drawString(g, ss.toString(), xx, y
                                + (lineHeight >> 1), Graphics.LEFT
                                | Graphics.VCENTER);
                        y = y + Math.max(smallFont.getHeight(), 16);
                        // Wrapped lines begin past the avatar, 15 px further in for unchecked rows
                        // and 18 px for checked ones.
                        xx = panel.getX()
                                + GameScreen.getAvatar(message.count)
                                        .getWidth();
                        if (!message.checked)
                            xx += 15;
                        else
                            xx += 18;
                        Emoticons.draw(g, sb.toString(), xx, y
                                + (lineHeight >> 1), Graphics.LEFT
                                | Graphics.VCENTER);
                        ss = new StringBuffer(" ");
                        width = 0;
                        width += Emoticons.getHeight2(sb.toString());
                        width += font.stringWidth(" ");
                        xx = xx + width;
                    }
                } else {
                    sb.append(" ");
                    if (width + font.stringWidth(sb.toString()) < panel.getWidth() - 25) {
                        width += font.stringWidth(sb.toString());
                        ss.append(sb.toString());
                    } else {
                        font.drawString(g, ss.toString(), xx, y
                                + (lineHeight >> 1), Graphics.LEFT
                                | Graphics.VCENTER);
                        y = y + Math.max(smallFont.getHeight(), 16);
                        xx = panel.getX()
                                + GameScreen.getAvatar(message.count)
                                        .getWidth();
                        if (!message.checked)
                            xx += 15;
                        else
                            xx += 18;

                        ss.setLength(0);
                        ss.append(sb.toString());
                        width = 0;
                        width += font.stringWidth(sb.toString());

                    }
                }
            }
            // Skips the space that ended the token.
            i++;
        }
        // Draws what is left of the last line and moves down one line for the time.
        if (ss.length() > 0) {
            font.drawString(g, ss.toString(), xx, y + (lineHeight >> 1),
                    Graphics.LEFT | Graphics.VCENTER);

            xx = panel.getX();
            y = y + Math.max(smallFont.getHeight(), 16);
            ss.setLength(0);
        }

        // With an empty body, ss stays empty, so xx and y are not reset and the time lands on the
        // title line past the name.
        if (message.checked) {
            font.drawString(g, TextUtil.timeAgo(message.timestamp), xx
                    + 10
                    + GameScreen.getAvatar(message.count).getWidth(), y
                    + (lineHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        } else {
            font.drawString(g, TextUtil.timeAgo(message.timestamp), xx
                    + 7
                    + GameScreen.getAvatar(message.count).getWidth(), y
                    + (lineHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        }
        y = y + Math.max(smallFont.getHeight(), 16);

        sb.setLength(0);
    }
}
