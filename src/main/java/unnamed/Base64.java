/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/') into bytes. Each input character is
 * looked up as a 6-bit value and packed into the output array, four characters at a time into
 * three bytes. Decoding stops at the first character outside the alphabet, such as '=' padding.
 */
package unnamed;

public final class Base64 {
   /**
    * Holds the ASCII code of each alphabet character, in alphabet order.
    */
   private static byte[] alphabetBytes;
   private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

   static {
      alphabetBytes = new byte[64];

      for(int i = 0; i < 64; ++i) {
         byte value = (byte)alphabet.charAt(i);
         alphabetBytes[i] = value;
      }

   }

   private Base64() {
   }

   public static byte[] decode(String input) {
      byte none = 0;
      // Counts the trailing '=' characters: 0, 1 or 2.
      int padding = none + (input.endsWith("=") ? 1 : 0);
      padding += input.endsWith("==") ? 1 : 0;
      // Gives three bytes per four characters, minus the padding bytes. For example, "TWE=" gives
      // (4 + 3) / 4 * 3 - 1 = 2 bytes.
      byte[] output = new byte[(input.length() + 3) / 4 * 3 - padding];
      int pos = 0;

      try {
         for(int i = 0; i < input.length(); ++i) {
            int sextet;
            if ((sextet = alphabet.indexOf(input.charAt(i))) == -1) {
               break;
            }

            // The character's place in its group of four decides how its six bits split between
            // the current byte and the next one. Tracing "TWE=": T (19) gives 76; W (22) adds 1 to
            // make 77 and starts byte 1 at 96; E (4) adds 1 to make 97. The write of E's low bits
            // lands past the 2-byte array, throws, and is caught, which ends the loop.
            switch(i % 4) {
            case 0:
               output[pos] = (byte)(sextet << 2);
               break;
            case 1:
               output[pos++] |= (byte)(sextet >> 4 & 3);
               output[pos] = (byte)(sextet << 4);
               break;
            case 2:
               output[pos++] |= (byte)(sextet >> 2 & 15);
               output[pos] = (byte)(sextet << 6);
               break;
            case 3:
               output[pos++] |= (byte)(sextet & 63);
            }
         }
      } catch (ArrayIndexOutOfBoundsException e) {
      }

      return output;
   }
}
