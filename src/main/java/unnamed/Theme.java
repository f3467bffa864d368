/*
 * An abstract source of colours, spacing and fonts. It also has static helpers that shift a colour
 * towards black or white and draw a small right-pointing arrow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Theme {
    public abstract int getFocusColor();

    public abstract int getTextColor();

    public abstract int getBackColor();

    public abstract int getBorderWidth();

    public abstract int getMarginX();

    public abstract int getMarginY();

    public abstract int getSpacing();

    public abstract TextRenderer getSmallFont();

    public abstract TextRenderer getMediumFont();

    public abstract TextRenderer getLargeFont();

    public abstract TextRenderer getNormalFont();

    public abstract TextRenderer getBoldFont();

    public abstract TextRenderer getTitleFont();

    /**
     * Scales each channel down by a fixed 30 percent, with integer division. 0x808080 gives 128 -
     * 38 = 90 per channel, which is 0x5A5A5A. Bits above the low 24 are dropped.
     */
    public static final int darken(int color, int amount) {
        byte percent = 30;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        return red - red * percent / 100 << 16 | green - green * percent / 100 << 8 | blue - blue * percent / 100;
    }

    /**
     * Moves each channel 30 percent of the way towards 255. 0x808080 gives 128 + 38 = 166 per
     * channel, which is 0xA6A6A6.
     */
    public static final int lighten(int color, int amount) {
        byte percent = 30;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        return red + percent * (255 - red) / 100 << 16 | green + percent * (255 - green) / 100 << 8 | blue + percent * (255 - blue) / 100;
    }

    /**
     * Draws columns 5, 3 and 1 pixels tall, centred on y, with the tip at x + 1.
     */
    public static final void drawArrow(Graphics g, int x, int y, int color) {
        g.setColor(color);
        g.fillRect(x - 1, y - 2, 1, 5);
        g.fillRect(x, y - 1, 1, 3);
        g.fillRect(x + 1, y, 1, 1);
    }
}
