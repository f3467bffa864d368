/*
 * Stand-in for the phone's SMS service (see org.microemu.cldc.sms.Connection): the log of the messages
 * "sent". Each one is printed on stdout as one line and kept here for tests.
 */
package org.standin;

import java.util.ArrayList;
import java.util.List;

public final class SentMessages {
    private static final List<String[]> sent = new ArrayList<String[]>();

    private SentMessages() {
    }

    public static synchronized void add(String number, String text) {
        sent.add(new String[] {number, text});
        System.out.println("SMS stand-in: sent to " + number + ": " + text);
    }

    /** Every message sent so far, oldest first, as {number, text}. */
    public static synchronized List<String[]> all() {
        return new ArrayList<String[]>(sent);
    }

    public static synchronized void clear() {
        sent.clear();
    }
}
