/*
 * Sends queued packets for a SocketClient while it reports itself connected. About every 100 ms,
 * it takes all queued packets under the queue's lock, wraps them in a JSON envelope with the
 * session id, and writes one frame: a 4-byte body length, then the body. A stop request
 * disconnects the client, clears the flag and ends the thread.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

final class RequestSender implements Runnable {
   private final SocketClient client;

   RequestSender(SocketClient client) {
      this.client = client;
   }

   public final void run() {
      while(this.client.isConnected()) {
         // The stop check runs before the sleep, so a request takes effect within one pass.
         if (SocketClient.isStopRequested(this.client)) {
            SocketClient.disconnect(this.client);
            SocketClient.resetStop(this.client, false);
            return;
         }

         try {
            Thread.sleep(100L);
         } catch (Throwable e) {
            e.printStackTrace();
         }

         try {
            Vector pending = new Vector();
            // The queue is copied and cleared inside one lock, so packets added by other threads
            // during the send wait for the next pass. None are lost or sent twice.
            synchronized(SocketClient.getQueue(this.client)) {
               Enumeration queued = SocketClient.getQueue(this.client).elements();

               while(queued.hasMoreElements()) {
                  Packet packet = (Packet)queued.nextElement();
                  System.out.println((new StringBuffer()).append("[SEND] ").append(packet.summary()).toString());
                  pending.addElement(packet);
               }

               SocketClient.getQueue(this.client).removeAllElements();
            }

            if (!pending.isEmpty()) {
               PacketWriter writer = new PacketWriter();
               JsonArray requests = new JsonArray();
               Enumeration items = pending.elements();
               Packet first = (Packet)pending.elementAt(0);
               // a single packet carrying binary data is sent as an upload
               if (pending.size() == 1 && first.data != null) {
                  // The body then reads UTF "UPLOAD", an int n, n raw bytes, UTF "json" and the
                  // UTF envelope. The uploaded packet also stays in the requests array.
                  writer.writeUTF("UPLOAD");
                  writer.writeInt(first.data.length);
                  writer.writeBytes(first.data);
               }

               writer.writeUTF("json");

               while(items.hasMoreElements()) {
                  Packet request = (Packet)items.nextElement();
                  requests.add(request);
               }

               Packet envelope;
               (envelope = new Packet()).put("sessionid", SocketClient.getMessage(this.client));
               envelope.put("requests", requests);
               // The envelope must encode to at most 65535 bytes, the writeUTF limit. Beyond that,
               // PacketWriter prints the error and the envelope is not written.
               writer.writeUTF(envelope.toString());
               byte[] body = null;
               if ((body = writer.toByteArray()) != null) {
                  // prefix the body with its length
                  PacketWriter frame;
                  (frame = new PacketWriter()).writeInt(body.length);
                  frame.writeBytes(body);
                  System.out.println((new StringBuffer()).append("Content len :").append(body.length).toString());
                  byte[] frameBytes = frame.toByteArray();
                  System.out.println((new StringBuffer()).append("Send to server : ").append(frameBytes.length).append(" bytes!").toString());
                  SocketClient.getOutput(this.client).write(frameBytes);
                  SocketClient.getOutput(this.client).flush();
               }
            }
         } catch (Throwable e) {
            // After any failure, false is passed to resetConnected and event -4 is fired. The loop
            // runs again only while isConnected reports true.
            SocketClient.resetConnected(this.client, false);
            e.printStackTrace();
            this.client.fireEvent(-4);
         }
      }

   }
}
