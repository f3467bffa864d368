/*
 * Stand-in for the phone's SMS service (WMA, JSR-120), which MicroEmulator 2.0.4 lacks: the emulator's
 * Connector opens "sms://<number>" with this class (it looks up org.microemu.cldc.<protocol>.Connection).
 * Nothing is really sent: each message is recorded in org.standin.SentMessages.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;
import org.standin.SentMessages;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    /** A text message (the only kind the client sends), addressed to this connection's number. */
    public Message newMessage(String type) {
        Text t = new Text();
        t.setAddress(address);
        return t;
    }

    public void send(Message message) throws IOException {
        String to = message.getAddress();
        SentMessages.add(to.startsWith("sms://") ? to.substring(6) : to, ((TextMessage) message).getPayloadText());
    }

    public void close() {
        // nothing to release: no message leaves this machine
    }

    static class Text implements TextMessage {
        private String address, text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
