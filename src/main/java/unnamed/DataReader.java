/*
 * Reads big-endian shorts, modified-UTF-8 strings and raw bytes from an in-memory byte array.
 * Every read catches any Throwable, prints it, and returns a fallback value, so callers cannot
 * tell a failure from real data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class DataReader {

        private DataInputStream input;
        
        public DataReader(byte[] source) {
        	input = new DataInputStream(new ByteArrayInputStream(source));
        }
        
        public final int read(byte[] dest, int offset, int length) {
                   
                try {
                        // Returns the number of bytes read, or -1 at end of stream; it returns 0
                        // if an exception was caught.
                        return this.input.read(dest, offset, length);
                } catch (Throwable err) {
                        err.printStackTrace();
                }
                
                return 0;
        }
        
        public final short readShort() {
        	  
        	try {
        		return this.input.readShort();
			} catch (Throwable err) {
				err.printStackTrace();
			}
			
			return 0;
        }
        
        public final String readUTF() {
          
        	try {
        		// Expects a 2-byte length prefix in modified UTF-8, as written by
        		// DataOutputStream.writeUTF; returns null on failure.
        		return this.input.readUTF();
			} catch (Throwable err) {
				err.printStackTrace();
			}
			
			return null;
        }
}
