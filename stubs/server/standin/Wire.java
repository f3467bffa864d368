// Stand-in for the real game server (which is not rebuilt): the socket framing the client's
// RequestSender / ResponseReceiver speak, the zlib codec of compressed replies, and the blank
// PNG pictures the stand-in sends in image frames.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

final class Wire {
    /** High byte of the length word that marks an image frame. */
    static final int IMAGE_MARK = 25;
    /** The client reads the compressed length as a signed short. */
    static final int MAX_CLEN = 32000;

    private Wire() {
    }

    /** One client frame: the raw upload bytes (rare) and the JSON envelope. */
    static final class Request {
        byte[] upload;
        Map<String, Object> envelope;
    }

    /** Reads one client frame; null at end of stream. */
    static Request read(DataInputStream in) throws IOException {
        int len;
        try {
            len = in.readInt();
        } catch (java.io.EOFException e) {
            return null;
        }
        byte[] body = new byte[len];
        in.readFully(body);
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(body));
        Request r = new Request();
        String format = d.readUTF();
        if ("UPLOAD".equals(format)) {
            r.upload = new byte[d.readInt()];
            d.readFully(r.upload);
            format = d.readUTF();
        }
        r.envelope = Json.parseObject(d.readUTF());
        return r;
    }

    /** JSON frames for these responses; split so each compressed body fits the client's short. */
    static List<byte[]> jsonFrames(String sessionId, List<Map<String, Object>> responses, boolean compress)
            throws IOException {
        List<byte[]> out = new ArrayList<byte[]>();
        Map<String, Object> env = Json.obj();
        env.put("sessionid", sessionId);
        env.put("responses", responses);
        String json = Json.write(env);
        byte[] text = json.getBytes("UTF-8");
        byte[] payload = compress ? deflate(text) : text;
        if (payload.length > MAX_CLEN && responses.size() > 1) {
            int half = responses.size() / 2;
            out.addAll(jsonFrames(sessionId, responses.subList(0, half), compress));
            out.addAll(jsonFrames(sessionId, responses.subList(half, responses.size()), compress));
            return out;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeUTF("json");
        if (compress) {
            d.writeShort(payload.length);
            d.write(payload);
        } else {
            d.writeUTF(json);
        }
        byte[] f = b.toByteArray();
        int len = f.length - 4;
        f[0] = (byte) (len >>> 24);
        f[1] = (byte) (len >>> 16);
        f[2] = (byte) (len >>> 8);
        f[3] = (byte) len;
        out.add(f);
        return out;
    }

    /** An image frame: the payload length under the 25 mark, then mid, id and name. */
    static byte[] imageFrame(int mid, int id, String name, byte[] picture) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt((IMAGE_MARK << 24) | (picture.length & 0xFFFFFF));
        d.writeInt(mid);
        d.writeInt(id);
        d.writeUTF(name);
        d.write(picture);
        return b.toByteArray();
    }

    /** zlib stream (RFC 1950: header, deflate data, adler32), as ErrorEvent.decompress inflates. */
    static byte[] deflate(byte[] data) {
        Deflater z = new Deflater();
        z.setInput(data);
        z.finish();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!z.finished()) {
            b.write(buf, 0, z.deflate(buf));
        }
        z.end();
        return b.toByteArray();
    }

    /** A plain one-colour PNG of the given size; the colour follows the seed. */
    static byte[] blankPng(int w, int h, int seed) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed * 37 % 360) / 360f, 0.35f, 0.9f)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    /** Size of a UI picture the client asks for by name (GameContext.imageNames). */
    static int[] uiImageSize(String name) {
        if (name.equals("ss.png")) {
            return new int[] {128, 128}; // cut into 8x8 cells of 16x16
        }
        if (name.startsWith("Table")) {
            return new int[] {40, 40};
        }
        if (name.endsWith("_big.png")) {
            return new int[] {48, 48};
        }
        if (name.startsWith("game")) {
            return new int[] {32, 32};
        }
        if (name.equals("owner.png")) {
            return new int[] {12, 12};
        }
        return new int[] {16, 16};
    }
}
