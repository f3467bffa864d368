/*
 * Gives the ScreenMetrics base its sizes and fonts by reading fields of the GameContext it was
 * built with. Every size is read from the live canvas on each call, so it follows any change in
 * canvas size.
 */
package com.mi.gameonline.main;

import unnamed.ScreenMetrics;
import unnamed.TextRenderer;

final class GameLayoutMetrics extends ScreenMetrics
    {

        GameLayoutMetrics(GameContext inner)
        {
            this.inner2=inner;
        }
        
        public final int getFullWidth()
        {
            return this.getWidth();
        }

        public final int getContentHeight()
        {
            // Takes the 12-pixel bottom strip and 25 more pixels off the canvas height. For
            // example, a 320-pixel-high canvas gives 320 - 12 - 25 = 283.
            return this.getHeight() - 12 - 25;
        }

        public final int getBottomY()
        {
            // The Y position where the 12-pixel bottom strip starts. For example, 308 on a
            // 320-pixel-high canvas.
            return this.getHeight() - 12;
        }

        public final int getPreferredWidth()
        {
            return this.getWidth();
        }

        public final int getWidth()
        {
            return inner2.canvas.getWidth();
        }

        public final int getHeight()
        {
            return inner2.canvas.getHeight();
        }

        public final int getTextAreaHeight()
        {
            // 80 percent of the canvas height, using integer division. For example, 320 gives 256
            // and 250 gives 200.
            return this.getHeight() * 80 / 100;
        }

        public final TextRenderer getMediumFont()
        {
            return GameContext.getBoldFont(inner2);
        }

        public final TextRenderer getBoldFont()
        {
            return GameContext.getNormalFont(inner2);
        }

        public final TextRenderer getLargeFont()
        {
            return inner2.whiteStore;
        }

        public final TextRenderer getNormalFont()
        {
            return inner2.whiteStoreRef;
        }

        public final TextRenderer getTitleFont()
        {
            return inner2.yellowStore;
        }

        public final TextRenderer getAltFont()
        {
            return inner2.blackStoreAlt;
        }
        private final GameContext inner2;
    }
