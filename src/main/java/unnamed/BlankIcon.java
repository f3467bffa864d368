/*
 * A Measurable whose minimum and maximum are both zero.
 */
package unnamed;

final class BlankIcon implements Measurable {
   public final int getMin() {
      return 0;
   }

   public final int getMax() {
      return 0;
   }
}
