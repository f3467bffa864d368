/*
 * Reads length-prefixed frames from a SocketClient's input in a 100 ms polling loop. Each frame is
 * assembled across passes in a StateHolder, whose index is negative while waiting for a header and
 * holds the expected length once one is read. A frame whose length has 25 in its top byte is an
 * image: an extra header follows, and the payload goes out as a single Packet with data. Other
 * frames are parsed as a JSON envelope whose responses are passed on in order through flushQueue.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

final class ResponseReceiver implements Runnable {
   private final SocketClient client;

   ResponseReceiver(SocketClient client) {
      this.client = client;
   }

   public final void run() {
      // Its index and buffer persist between passes, so a frame that arrives in pieces is finished
      // over several reads.
      StateHolder state = new StateHolder(this.client);
      // These carry an image frame's header from the length read until its payload is complete.
      boolean isImage = false;
      String imageName = "";
      int imageId = 0;
      int imageMid = 0;

      while(this.client.isConnected()) {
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
            if (state.index < 0) {
               try {
                  // Waits for all 4 length bytes so that readInt does not stop partway. With fewer
                  // bytes, the next pass tries again.
                  if (SocketClient.getInput(this.client).available() < 4) {
                     continue;
                  }

                  int length = SocketClient.getInput(this.client).readInt();
                  byte[] header = new byte[]{(byte)(length >> 24), (byte)(length >>> 16), (byte)(length >>> 8), (byte)length};
                  // a high byte of 25 marks an image frame
                  if (header[0] == 25) {
                     System.out.println("Found img!");
                     isImage = true;
                     // Clearing the marker byte leaves a 24-bit length. For example, 0x19000400
                     // gives the marker 25 and a length of 1024.
                     header[0] = 0;
                     length = (header[0] << 24) + 
                           ((header[1] & 255) << 16) + 
                           ((header[2] & 255) << 8) + 
                           (header[3] & 255);
                     // The image header is an int mid, an int id, then a UTF name. These bytes are
                     // not counted in the length.
                     imageMid = SocketClient.getInput(this.client).readInt();
                     imageId = SocketClient.getInput(this.client).readInt();
                     imageName = SocketClient.getInput(this.client).readUTF();
                     System.out.println((new StringBuffer()).append("mid : ").append(imageMid).toString());
                     System.out.println((new StringBuffer()).append("id : ").append(imageId).toString());
                     System.out.println((new StringBuffer()).append("name : ").append(imageName).toString());
                  }

                  state.index = length;
               } catch (Throwable e) {
                  // Any header-read failure is ignored until the next pass.
                  continue;
               }
            }

            if (state.index > 0) {
               // The chunk is sized to the bytes still missing, so a read never takes bytes from
               // the next frame. For example, with length 1000 and a first read of 600, the next
               // chunk is 400.
               byte[] chunk = new byte[state.index - state.buffer.size()];
               int read = SocketClient.getInput(this.client).read(chunk);
               System.out.println((new StringBuffer()).append("Socket real red : ").append(read).toString());
               state.buffer.writeBytes(chunk, 0, read);
               if (state.index == state.buffer.size()) {
                  byte[] payload = state.buffer.toByteArray();
                  // Reset before dispatch, so the next pass waits for a new header.
                  state.reset();
                  if (isImage) {
                     isImage = false;
                     System.out.println((new StringBuffer()).append("Process img : ").append(payload.length).toString());
                     new ByteArrayInputStream(payload);
                     Packet packet;
                     (packet = new Packet()).put("name", imageName);
                     packet.put("code", 1);
                     packet.put("mid", imageMid);
                     if (imageMid == 1601) {
                        packet.put("uid", imageId);
                        packet.put("getImage", true);
                     } else if (imageMid == 1610) {
                        packet.put("avatarId", imageId);
                     } else if (imageMid == 1602) {
                        packet.put("getImageData", true);
                        packet.put("id", imageId);
                     } else if (imageMid == 1202) {
                        packet.put("getEachAvatar", true);
                        packet.put("id", imageId);
                     }

                     packet.data = payload;
                     Vector received;
                     (received = new Vector()).addElement(packet);
                     System.out.println((new StringBuffer()).append("[RECEIVE S] ").append(packet).toString());
                     SocketClient.flushQueue(this.client, received);
                  } else {
                     this.parseResponse(payload);
                  }
               }
            } else {
               // A length of 0 resets the state without reading a body.
               state.reset();
            }
         } catch (Throwable e) {
            // An error is printed and event -4 is fired, but the loop keeps going while the client
            // reports connected.
            e.printStackTrace();
            this.client.fireEvent(-4);
         }
      }

   }

   /**
    * The body starts with a UTF format label, which is only printed. When
    * GameScreen.compressEnabled is set, a signed short length and that many bytes follow; these
    * are decompressed and decoded as UTF-8, which limits them to 32767 bytes. Otherwise a UTF
    * string follows. Both paths produce the JSON envelope.
    */
   private void parseResponse(byte[] bytes) throws IOException, JSONException {
      DataReader reader;
      System.out.println((new StringBuffer()).append("Format:").append((reader = new DataReader(bytes)).readUTF()).toString());
      String json = null;
      if (GameScreen.compressEnabled) {
         short length = reader.readShort();
         byte[] compressed = null;
         compressed = new byte[length];
         reader.read(compressed, 0, compressed.length);
         json = new String(ErrorEvent.decompress(compressed), "UTF-8");
         System.out.println((new StringBuffer()).append("Data:").append(json).toString());
      } else {
         json = reader.readUTF();
      }

      Packet response;
      // The session id from each envelope replaces the stored one, which RequestSender sends back
      // in its next envelope.
      SocketClient.setMessage(this.client, (response = new Packet(json)).getString("sessionid"));
      Vector received = new Vector();
      JsonArray responses;
      int count = (responses = response.getArray("responses")).length();

      // The responses are collected in array order and handed over as one batch.
      for(int i = 0; i < count; ++i) {
         Packet item = responses.get(i);
         System.out.println((new StringBuffer()).append("[RECEIVE] ").append(item).toString());
         received.addElement(item);
      }

      SocketClient.flushQueue(this.client, received);
   }
}
