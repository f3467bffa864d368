// Stand-in for the real game server (which is not rebuilt): one table of a channel, its seats,
// owner and status. The match played on it is the table's Match (see Match.java).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Table {
    /** A player (or a watcher) at the table. */
    static final class Seat {
        final Account account;
        boolean ready;
        boolean observer;
        /** Free per-seat state of the match (cards in hand, bets, ...). */
        final Map<String, Object> state = new HashMap<String, Object>();

        Seat(Account account) {
            this.account = account;
        }

        long uid() {
            return account.id;
        }

        void send(Map<String, Object> packet) {
            if (account.conn != null) {
                account.conn.send(packet);
            }
        }
    }

    final long id;
    final int zone;
    final int channel;
    final int position;
    String name;
    int roomType;
    long minBet;
    int capacity;
    long ownerId;
    boolean playing;
    /** Opened by the stand-in (games whose client creates no table): stays when empty. */
    boolean fixed;
    int matchNum;
    /** Options chosen when creating it: isAn, isUkhan, isTaigui (Phỏm), available, totalTime (chess). */
    final Map<String, Object> options = new LinkedHashMap<String, Object>();
    final List<Seat> seats = new ArrayList<Seat>();
    Match match;

    Table(long id, int zone, int channel, int position) {
        this.id = id;
        this.zone = zone;
        this.channel = channel;
        this.position = position;
    }

    Seat seat(long uid) {
        for (Seat s : seats) {
            if (s.uid() == uid) {
                return s;
            }
        }
        return null;
    }

    Seat owner() {
        return seat(ownerId);
    }

    /** The seats that play (not watching), owner first. */
    List<Seat> players() {
        List<Seat> l = new ArrayList<Seat>();
        Seat o = owner();
        if (o != null && !o.observer) {
            l.add(o);
        }
        for (Seat s : seats) {
            if (!s.observer && s != o) {
                l.add(s);
            }
        }
        return l;
    }

    int playerCount() {
        return players().size();
    }

    boolean full() {
        return playerCount() >= capacity;
    }

    /** Sends the packet to every seat. */
    void broadcast(Map<String, Object> packet) {
        for (Seat s : seats) {
            s.send(packet);
        }
    }

    void broadcastExcept(Seat except, Map<String, Object> packet) {
        for (Seat s : seats) {
            if (s != except) {
                s.send(packet);
            }
        }
    }

    int intOption(String key, int def) {
        return Json.integer(options, key, def);
    }
}
