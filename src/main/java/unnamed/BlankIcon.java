package unnamed;

import javax.microedition.lcdui.Image;

final class BlankIcon implements Measurable {
   public final int getMin() {
      return ((Image)null).getHeight();
   }

   public final int getMax() {
      return 0;
   }
}
