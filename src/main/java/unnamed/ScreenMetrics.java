/*
 * Subclasses supply the raw geometry and the dark font. Default colours and spacing are
 * overridable methods. The final aliases forward to a handful of base methods, so overriding one
 * base method changes every alias built on it.
 */
package unnamed;

import com.mi.gameonline.main.GameContext;

/**
 * The screen's theme: the list colours and fonts of {@link Theme}, plus the screen
 * geometry that forms and tables lay themselves out by. Many callers name the same
 * font or size differently; those names are kept here as one-line aliases.
 */
public abstract class ScreenMetrics extends Theme {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getFullWidth();

    public abstract int getPreferredWidth();

    public abstract int getContentHeight();

    public abstract int getBottomY();

    public abstract int getTextAreaHeight();

    /** The dark bold font (names on the white lists). */
    public abstract TextRenderer getAltFont();

    /**
     * The same green MenuHandler uses for its selected row.
     */
    public int getFocusColor() {
        return 0x9ECA1D;
    }

    public int getTextColor() {
        return 0x000000;
    }

    public int getBackColor() {
        return 0xFFFFFF;
    }

    public int getBorderWidth() {
        return 1;
    }

    /**
     * The default margins are the full screen width and height, not an inset.
     */
    public int getMarginX() {
        return getWidth();
    }

    public int getMarginY() {
        return getHeight();
    }

    public int getSpacing() {
        return 2;
    }

    /**
     * Read from the GameContext singleton on every call, so it follows whatever font that field
     * currently holds.
     */
    public TextRenderer getSmallFont() {
        return GameContext.getInstance().blackStore;
    }

    /**
     * The size aliases are final and forward to getWidth or getHeight, so a subclass changes only
     * those two.
     */
    public final int getScreenWidth() {
        return getWidth();
    }

    public final int getScreenHeight() {
        return getHeight();
    }

    public final int width() {
        return getWidth();
    }

    public final int screenWidth() {
        return getWidth();
    }

    public final int screenHeight() {
        return getHeight();
    }

    public final int height() {
        return getHeight();
    }

    public final int getFullHeight() {
        return getHeight();
    }

    /**
     * Returns getBottomY's value, so overriding getBottomY moves this too.
     */
    public final int getRightX() {
        return getBottomY();
    }

    /**
     * The font aliases resolve to four base fonts: normal, small, medium and bold.
     */
    public final TextRenderer getFont() {
        return getNormalFont();
    }

    public final TextRenderer getTextRenderer() {
        return getSmallFont();
    }

    /**
     * Returns a font (the normal one), not a number.
     */
    public final TextRenderer getButtonHeight() {
        return getNormalFont();
    }

    public final TextRenderer getTextFont() {
        return getSmallFont();
    }

    public final TextRenderer getDrawFont() {
        return getSmallFont();
    }

    public final TextRenderer getNameFont() {
        return getNormalFont();
    }

    public final TextRenderer getLabelFont() {
        return getNormalFont();
    }

    public final TextRenderer getChatFont() {
        return getSmallFont();
    }

    public final TextRenderer getAmountFont() {
        return getMediumFont();
    }

    public final TextRenderer getTimerFont() {
        return getMediumFont();
    }

    public final TextRenderer getValueFont() {
        return getNormalFont();
    }

    public final TextRenderer getMarkerFont() {
        return getMediumFont();
    }

    public final TextRenderer getSectionFont() {
        return getBoldFont();
    }

    public final TextRenderer getDefaultFont() {
        return getBoldFont();
    }
}
