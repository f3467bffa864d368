package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZStream;

/**
 * Inflates the zlib stream (RFC 1950) in which the server sends its replies when
 * compression is on, with JZlib (com.jcraft:jzlib 1.0.7, which runs on CLDC).
 */
public final class ErrorEvent {

    public static byte[] decompress(byte[] data) throws IOException {
        ZStream z = new ZStream();
        z.inflateInit();
        z.next_in = data;
        z.next_in_index = 0;
        z.avail_in = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buf = new byte[4096];
        while (true) {
            z.next_out = buf;
            z.next_out_index = 0;
            z.avail_out = buf.length;
            int err = z.inflate(JZlib.Z_NO_FLUSH);
            out.write(buf, 0, buf.length - z.avail_out);
            if (err == JZlib.Z_STREAM_END) {
                break;
            }
            if (err != JZlib.Z_OK) {
                throw new IOException("inflate: " + z.msg);
            }
        }
        z.inflateEnd();
        return out.toByteArray();
    }
}
