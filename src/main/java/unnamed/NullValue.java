/*
 * Stands for a null value: equals matches null or this object, and toString gives "null".
 */
package unnamed;

final class NullValue {
   private NullValue(byte unused) {
   }

   public final boolean equals(Object other) {
      return other == null || other == this;
   }

   public final String toString() {
      return "null";
   }

   NullValue() {
      this((byte)0);
   }
}
