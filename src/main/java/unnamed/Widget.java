/*
 * An abstract UI element with callbacks for periodic ticks, keys, pointer presses and drags,
 * painting and timers. The id argument is not stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
   public Widget(int id) {
   }

   public abstract void tick();

   public abstract void onKeyPressed(int keyCode);

   public abstract void onPointerPressed(int x, int y);

   public abstract void onPointerDragged(int x, int y);

   public abstract void paint(Graphics g);

   public abstract void onTimer(long time);
}
