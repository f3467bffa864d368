/*
 * Static drawing helpers: a rectangle overlap test used for visibility checks, and a frame with
 * notched corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class UiUtil {

    public UiUtil(int value) {
        new Integer(-1);
    }

    public UiUtil() {
    }
    
    public static boolean intersects(int x, int y, int w, int h, int tx, int ty, int tw, int th) {
        // The comparisons are strict, so rectangles that only share an edge do not overlap;
        // (0,0,10,10) and (10,0,5,5) return false.
        if (x + w > tx && tx + tw > x) {
            if (y + h > ty && ty + th > y) {
                return true;
            }
        }
            
        return false;    
    }
        
    public static void drawCornerFrame(Graphics g, int x, int y, int width, int height) {
        // The edges stop 1 px short of each corner, and drawLine includes both ends, so the frame
        // spans width + 1 by height + 1 pixels.
        g.drawLine(x + 1, y, x + width - 1, y);
        g.drawLine(x + 1, y + height, x + width - 1, y + height);
        g.drawLine(x, y + 1, x, y + height - 1);
        g.drawLine(x + width, y + 1, x + width, y + height - 1);
        
        // A single pixel just inside each corner bevels the frame's corners.
        g.fillRect(x + 1, y + 1, 1, 1);
        g.fillRect(x + width - 1, y + 1, 1, 1);
        g.fillRect(x + 1, y + height - 1, 1, 1);
        g.fillRect(x + width - 1, y + height - 1, 1, 1);
    }
}
