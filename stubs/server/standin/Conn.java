// Stand-in for the real game server (which is not rebuilt): one client connection, its session
// (the logged-in account, the zone/channel/table it is in) and its queue of outgoing frames.
package standin;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

final class Conn {
    private static final byte[] CLOSE = new byte[0];

    final GameServer server;
    final Socket socket;
    final DataInputStream in;
    String sessionId = "";
    boolean compress = true;
    Account account;
    int zone;
    int channel;
    Table table;

    /** Packets (Map) and image frames (byte[]) in the order they were produced. */
    private final List<Object> pending = new ArrayList<Object>();
    private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<byte[]>();

    Conn(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        Thread writer = new Thread("standin-writer") {
            public void run() {
                try {
                    while (true) {
                        byte[] f = outbox.take();
                        if (f == CLOSE) {
                            break;
                        }
                        out.write(f);
                        if (outbox.isEmpty()) {
                            out.flush();
                        }
                    }
                    out.flush();
                } catch (Exception e) {
                    // the client went away
                }
                try {
                    Conn.this.socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        };
        writer.setDaemon(true);
        writer.start();
    }

    /** Queues a reply or push packet (a copy, so one packet may go to several seats). */
    void send(Map<String, Object> packet) {
        pending.add(new LinkedHashMap<String, Object>(packet));
        server.dirty(this);
    }

    void sendImage(int mid, int id, String name, byte[] picture) {
        try {
            pending.add(Wire.imageFrame(mid, id, name, picture));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.dirty(this);
    }

    /** Turns the queued packets into frames for the writer thread (called under the server lock). */
    @SuppressWarnings("unchecked")
    void flush() {
        List<Map<String, Object>> batch = new ArrayList<Map<String, Object>>();
        try {
            for (Object o : pending) {
                if (o instanceof Map) {
                    batch.add((Map<String, Object>) o);
                    continue;
                }
                if (!batch.isEmpty()) {
                    outbox.addAll(Wire.jsonFrames(sessionId, batch, compress));
                    batch = new ArrayList<Map<String, Object>>();
                }
                outbox.add((byte[]) o);
            }
            if (!batch.isEmpty()) {
                outbox.addAll(Wire.jsonFrames(sessionId, batch, compress));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pending.clear();
    }

    /** Closes after the frames already queued are written. */
    void close() {
        outbox.add(CLOSE);
    }

    long uid() {
        return account == null ? 0 : account.id;
    }
}
