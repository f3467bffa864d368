/*
 * Builds a byte payload in memory through a DataOutputStream over a ByteArrayOutputStream. Every
 * method catches any Throwable and prints it instead of throwing, so callers get no error signal
 * apart from null or 0 results. The readers and reset flush first so buffered writes are counted.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketWriter {
   private DataOutputStream out;
   private ByteArrayOutputStream buffer;

   public PacketWriter() {
      buffer = new ByteArrayOutputStream();
      this.out = new DataOutputStream(this.buffer);
   }

   public final void writeBytes(byte[] bytes, int offset, int length) {
      try {
         this.out.write(bytes, offset, length);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public final void writeBytes(byte[] bytes) {
      // A null array is passed on with length 0.
      int length = bytes == null ? 0 : bytes.length;

      try {
         this.out.write(bytes, 0, length);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public final void writeInt(int value) {
      try {
         // Written as 4 bytes, most significant first.
         this.out.writeInt(value);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public final void writeUTF(String value) {
      try {
         // Written as a 2-byte length followed by the string in modified UTF-8, which caps the
         // encoded form at 65535 bytes.
         this.out.writeUTF(value);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public final byte[] toByteArray() {
      try {
         this.out.flush();
         return this.buffer.toByteArray();
      } catch (Throwable e) {
         e.printStackTrace();
         // Returns null when the flush or copy fails.
         return null;
      }
   }

   public final int size() {
      try {
         this.out.flush();
         return this.buffer.size();
      } catch (Throwable e) {
         e.printStackTrace();
         return 0;
      }
   }

   public final void reset() {
      try {
         this.out.flush();
         // Empties the buffer so the same writer can build another payload.
         this.buffer.reset();
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
