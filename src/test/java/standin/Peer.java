/*
 * Acts as a second player over a raw socket: a daemon reader thread decodes every frame the server
 * sends and queues each response, while send writes request frames and await takes the first
 * queued response with a wanted mid. The received list and the session id are shared by the reader
 * and the test thread and are guarded by the list's monitor; writes to the socket are serialized
 * on the output stream. login must come first, since it sets uid, which later requests carry.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.Inflater;

/**
 * The other player of a test: a second client that speaks the game's wire protocol to the
 * stand-in server directly (frames as the phone's RequestSender writes them) and keeps
 * every packet the server sends it.
 */
public final class Peer {
    private final Socket socket;
    private final DataOutputStream out;
    private final List<Map<String, Object>> received = new ArrayList<Map<String, Object>>();
    /**
     * Replaced by the sessionid of each envelope that has one, and sent back in every request.
     */
    private String sessionId = "";
    public long uid;

    public Peer(GameServer server) throws IOException {
        socket = new Socket("127.0.0.1", server.getPort());
        out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        // The loop ends only when a read throws IOException, which happens once the socket is
        // closed.
        Thread reader = new Thread("peer-reader") {
            public void run() {
                try {
                    while (true)
                        readFrame(in);
                } catch (IOException e) {
                    // closed
                }
            }
        };
        // A daemon thread, so a peer left open does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private void readFrame(DataInputStream in) throws IOException {
        int len = in.readInt();
        // A frame whose top byte equals Wire.IMAGE_MARK carries an image: its length is the low 24
        // bits, after two ints and a UTF string; the whole frame is skipped.
        if ((len >>> 24) == Wire.IMAGE_MARK) {
            in.readInt();
            in.readInt();
            in.readUTF();
            in.readFully(new byte[len & 0xFFFFFF]);
            return;
        }
        // Otherwise the int is the body's length; the body holds a UTF string, which is ignored,
        // then a short length and that many deflated bytes.
        byte[] body = new byte[len];
        in.readFully(body);
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(body));
        d.readUTF();
        byte[] packed = new byte[d.readShort()];
        d.readFully(packed);
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished())
                json.write(buf, 0, inflater.inflate(buf));
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        }
        Map<String, Object> envelope = Json.parseObject(new String(json.toByteArray(), "UTF-8"));
        // The session id and the responses are updated together under the lock, and notifyAll
        // wakes any await so it rescans the list.
        synchronized (received) {
            sessionId = Json.str(envelope, "sessionid", sessionId);
            for (Object o : Json.list(envelope, "responses"))
                received.add((Map<String, Object>) o);
            received.notifyAll();
        }
    }

    /** Sends one request: "mid", 1103, "uid", 5, ... */
    public void send(Object... keysAndValues) throws IOException {
        Map<String, Object> packet = new LinkedHashMap<String, Object>();
        // Arguments are taken as key/value pairs; a trailing key without a value is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            packet.put((String) keysAndValues[i], keysAndValues[i + 1]);
        List<Object> requests = new ArrayList<Object>();
        requests.add(packet);
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        // Read under the same lock the reader thread uses when it updates the id.
        synchronized (received) {
            envelope.put("sessionid", sessionId);
        }
        envelope.put("requests", requests);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        // writeUTF limits the JSON to 65535 encoded bytes; a longer request throws
        // UTFDataFormatException.
        d.writeUTF("json");
        d.writeUTF(Json.write(envelope));
        // Locking on the stream keeps frames from two sending threads from interleaving.
        synchronized (out) {
            out.writeInt(body.size());
            out.write(body.toByteArray());
            out.flush();
        }
    }

    /** Waits for the first packet (not yet taken) with this mid that the test accepts, and takes it. */
    public Map<String, Object> await(int mid, Predicate<Map<String, Object>> accept) {
        // One 15-second deadline covers all the rescans of this call.
        long end = System.currentTimeMillis() + 15000;
        synchronized (received) {
            while (true) {
                // Packets are checked in arrival order, so of several matching packets the oldest
                // is taken.
                for (Map<String, Object> p : received) {
                    if (Json.integer(p, "mid", -1) == mid && accept.test(p)) {
                        // Removing inside the loop is fine because the method returns at once,
                        // before the iterator moves on.
                        received.remove(p);
                        return p;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new AssertionError("the peer got no " + mid + " it accepts; it got " + received);
                try {
                    // wait releases the lock so the reader can add packets; on each wake-up the
                    // list is scanned again against the remaining time.
                    received.wait(left);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public Map<String, Object> await(int mid) {
        return await(mid, p -> true);
    }

    /** Logs in as this account. */
    public Peer login(String user, String password) throws IOException {
        send("mid", 1000, "username", user, "password", password, "compress", "2", "hh", -100);
        // The uid comes from the 1000 reply and is 0 if the reply has none.
        uid = Json.lng(await(1000), "uid", 0);
        return this;
    }

    public static long number(Map<String, Object> packet, String key) {
        // Missing keys read as 0.
        return Json.lng(packet, key, 0);
    }

    public void close() throws IOException {
        socket.close();
    }
}
