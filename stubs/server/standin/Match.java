// Stand-in for the real game server (which is not rebuilt): the match of one table. The lobby
// (Lobby.java) seats players; a Match starts (1113 / 1108 from the owner), deals, relays each move
// to every seat with the next turn and ends with 1114. It keeps the cards it dealt and the money
// put in, so the winner and the money changes follow from them; it is no rule engine and checks
// no move. This base holds what every game shares; one subclass per game family (see create).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

abstract class Match {
    /** What the match keeps of one seat in play. */
    static final class Hand {
        final List<Integer> cards = new ArrayList<Integer>();
        final List<Integer> played = new ArrayList<Integer>();
        final List<Integer> eaten = new ArrayList<Integer>();
        final List<List<Integer>> melds = new ArrayList<List<Integer>>();
        /** Money put in this match / in this betting round; net money change of the match. */
        long bet;
        long round;
        long money;
        /** out = left or folded; done = finished its part (stood, sent, showed); passed this round. */
        boolean out;
        boolean done;
        boolean passed;
        boolean acted;
        int count;
    }

    final GameServer server;
    final Table table;
    final Random rnd;
    /** The seats of the current match in turn order (owner first). */
    final List<Table.Seat> order = new ArrayList<Table.Seat>();
    final Map<Table.Seat, Hand> hands = new HashMap<Table.Seat, Hand>();
    Table.Seat turn;

    Match(GameServer server, Table table) {
        this.server = server;
        this.table = table;
        this.rnd = server.random;
    }

    /** The match of a new table, by its game id (zone: 1..16, Tiến Lên 5/7/8). */
    static Match create(GameServer server, Table table) {
        switch (table.zone) {
            case 1: return new BaCay(server, table);
            case 2: case 3: case 13: return new Betting(server, table);
            case 4: case 11: return new Drawing(server, table);
            case 6: return new Chess(server, table);
            case 10: return new BauCua(server, table);
            case 14: return new MauBinh(server, table);
            case 16: return new XiZach(server, table);
            default: return new Shedding(server, table); // 5, 7, 8 Tiến Lên; 12 Sâm
        }
    }

    // ---- what each game does ----

    /** Deals the new match: 1112 (and whatever follows) to the seats of order. */
    abstract void deal();

    /** A game message (1104, 1125-1130, 1213-1216...) of a seat; false = not this game's. */
    abstract boolean play(Table.Seat from, int mid, Map<String, Object> req);

    /** Sends 1114 (and the game's own end packets) and calls finish(). */
    abstract void end();

    /** A seat left the match (already marked out) while at least two others still play. */
    void leaving(Table.Seat s) {
    }

    // ---- hooks of the lobby ----

    /** Extra top-level keys of the 1105 join reply that viewer gets (the table's state). */
    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
    }

    /** Extra keys of seat's entry in the table_values list that viewer gets. */
    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
    }

    /** A player sat down (after the 1105 reply and the 1106 push). */
    void onJoin(Table.Seat seat) {
    }

    /** A player marked ready (after the 1110 broadcast). */
    void onReady(Table.Seat seat) {
    }

    /** A player leaves, before the seat is removed and the 1103 is sent. */
    void onLeave(Table.Seat s) {
        if (!table.playing || !hands.containsKey(s) || h(s).out) {
            return;
        }
        h(s).out = true;
        if (active().size() >= 2) {
            leaving(s);
        } else {
            later(0, this::end);
        }
    }

    /** 1113 / 1108 (start) and the game's messages. */
    boolean onMessage(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid == 1113 || mid == 1108) {
            start(from, mid);
            return true;
        }
        return play(from, mid, req);
    }

    /** The owner starts a match: at least two players, every other player ready. */
    void start(Table.Seat from, int mid) {
        String why = null;
        List<Table.Seat> ps = table.players();
        if (table.playing) {
            why = "Ván chơi đang diễn ra!";
        } else if (from.uid() != table.ownerId) {
            why = "Chỉ chủ bàn mới được bắt đầu ván chơi!";
        } else if (ps.size() < 2) {
            why = "Chưa đủ người chơi!";
        } else {
            for (Table.Seat s : ps) {
                if (s != from && !s.ready) {
                    why = s.account.name + " chưa sẵn sàng!";
                }
            }
        }
        if (why != null) {
            Map<String, Object> e = GameServer.error(mid, why);
            e.put("isEmptyRoom", true);
            from.send(e);
            return;
        }
        begin(ps);
        deal();
    }

    /** A new match of these players: the table plays, their hands are empty. */
    void begin(List<Table.Seat> ps) {
        table.playing = true;
        table.matchNum++;
        order.clear();
        order.addAll(ps);
        hands.clear();
        for (Table.Seat s : ps) {
            hands.put(s, new Hand());
            s.ready = false;
        }
        turn = null;
    }

    /**
     * Ends the match: the table waits again; players who cannot pay the stake leave it; watchers
     * who came during the match play the next one if there is room (chess: by 1213 only).
     */
    void finish() {
        table.playing = false;
        turn = null;
        for (Table.Seat s : table.seats) {
            if (s.observer && table.zone != 6 && !table.full()) {
                s.observer = false;
            }
        }
        for (Table.Seat s : present()) {
            s.account.plays++;
            s.account.exp += h(s).money > 0 ? 2 : 1;
        }
        for (Table.Seat s : present()) {
            if (broke(s)) {
                long old = table.ownerId;
                server.lobby.removeSeat(table, s);
                if (table.ownerId != old && table.ownerId != 0) {
                    Map<String, Object> p = pkt(1117);
                    p.put("changeOwner", true);
                    p.put("oldOwner", old);
                    p.put("newOwner", table.ownerId);
                    all(p);
                }
            }
        }
    }

    // ---- helpers ----

    Hand h(Table.Seat s) {
        Hand h = hands.get(s);
        if (h == null) {
            h = new Hand();
            hands.put(s, h);
        }
        return h;
    }

    boolean inPlay(Table.Seat s) {
        return table.playing && hands.containsKey(s) && !h(s).out;
    }

    /** Seats of the match still playing. */
    List<Table.Seat> active() {
        List<Table.Seat> l = new ArrayList<Table.Seat>();
        for (Table.Seat s : order) {
            if (!h(s).out) {
                l.add(s);
            }
        }
        return l;
    }

    /** Seats of the match still at the table (the ones an end packet may name). */
    List<Table.Seat> present() {
        List<Table.Seat> l = new ArrayList<Table.Seat>();
        for (Table.Seat s : order) {
            if (table.seats.contains(s)) {
                l.add(s);
            }
        }
        return l;
    }

    interface Test {
        boolean ok(Table.Seat s);
    }

    /** The next seat of order after s (cyclic, s itself last) that passes the test, or null. */
    Table.Seat after(Table.Seat s, Test t) {
        int n = order.size();
        int i = Math.max(0, order.indexOf(s));
        for (int k = 1; k <= n; k++) {
            Table.Seat c = order.get((i + k) % n);
            if (t.ok(c)) {
                return c;
            }
        }
        return null;
    }

    boolean broke(Table.Seat s) {
        return s.account.money < table.minBet;
    }

    /** Card ids 1..n shuffled. */
    List<Integer> deck(int n) {
        List<Integer> d = new ArrayList<Integer>();
        for (int i = 1; i <= n; i++) {
            d.add(i);
        }
        Collections.shuffle(d, rnd);
        return d;
    }

    static List<Integer> draw(List<Integer> deck, int n) {
        List<Integer> l = new ArrayList<Integer>();
        while (n-- > 0 && !deck.isEmpty()) {
            l.add(deck.remove(deck.size() - 1));
        }
        return l;
    }

    /** Card ids joined with '#' (a single card has none, no card is ""). */
    static String str(List<Integer> cards) {
        StringBuilder b = new StringBuilder();
        for (Integer c : cards) {
            b.append(b.length() > 0 ? "#" : "").append(c);
        }
        return b.toString();
    }

    static List<Integer> parse(Object cards) {
        List<Integer> l = new ArrayList<Integer>();
        if (cards instanceof Number) {
            l.add(((Number) cards).intValue());
        } else if (cards != null) {
            for (String p : String.valueOf(cards).split("[#;,]")) {
                try {
                    l.add(Integer.parseInt(p.trim()));
                } catch (NumberFormatException e) {
                    // "" or "0"-free lists
                }
            }
        }
        l.remove(Integer.valueOf(0));
        return l;
    }

    /** A packet of this table's match (the client checks matchId). */
    Map<String, Object> pkt(int mid) {
        Map<String, Object> p = Json.reply(mid, 1);
        p.put("matchId", table.id);
        return p;
    }

    void all(Map<String, Object> p) {
        table.broadcast(p);
    }

    /** Moves money from one seat to another (no more than the payer has); returns the amount. */
    long pay(Table.Seat from, Table.Seat to, long amount) {
        amount = Math.max(0, Math.min(amount, from.account.money));
        from.account.money -= amount;
        to.account.money += amount;
        h(from).money -= amount;
        h(to).money += amount;
        return amount;
    }

    /** Takes a stake from a seat into the pot (no more than it has); returns the amount. */
    long stake(Table.Seat s, long amount) {
        amount = Math.max(0, Math.min(amount, s.account.money));
        s.account.money -= amount;
        h(s).bet += amount;
        h(s).round += amount;
        h(s).money -= amount;
        return amount;
    }

    void win(Table.Seat s, long amount) {
        s.account.money += amount;
        h(s).money += amount;
    }

    /** Runs a task later if this match is still the one playing. */
    void later(long ms, final Runnable task) {
        final int num = table.matchNum;
        server.schedule(ms, new Runnable() {
            public void run() {
                if (table.playing && table.matchNum == num && server.lobby.tables.containsKey(table.id)) {
                    task.run();
                }
            }
        });
    }

    Map<String, Object> error(int mid, String msg) {
        Map<String, Object> e = GameServer.error(mid, msg);
        e.put("matchId", table.id);
        return e;
    }

    // ---- hand values ----

    /** Poker value of a card: 2..14 (A high). */
    static int value(int card) {
        int f = (card - 1) % 13;
        return f == 0 ? 14 : f + 1;
    }

    static int suit(int card) {
        return (card - 1) / 13;
    }

    /**
     * A comparable strength of 3 or 5 cards (best 5 of more): category * 16^5 + tie values.
     * Categories: 0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush,
     * 6 full house, 7 four of a kind, 8 straight flush.
     */
    static int strength(List<Integer> cards) {
        if (cards.size() > 5) {
            return strength(best(cards));
        }
        int[] count = new int[15];
        boolean flush = cards.size() == 5;
        for (int c : cards) {
            count[value(c)]++;
            flush &= suit(c) == suit(cards.get(0));
        }
        List<Integer> order = new ArrayList<Integer>(); // values by count, then value
        for (int k = 4; k >= 1; k--) {
            for (int v = 14; v >= 2; v--) {
                if (count[v] == k) {
                    order.add(v);
                }
            }
        }
        int top = order.isEmpty() ? 0 : order.get(0);
        boolean straight = cards.size() == 5 && order.size() == 5
                && (order.get(0) - order.get(4) == 4 || (top == 14 && order.get(1) == 5));
        int first = count[top];
        int second = order.size() > 1 ? count[order.get(1)] : 0;
        int cat = straight && flush ? 8 : first == 4 ? 7 : first == 3 && second == 2 ? 6 : flush ? 5
                : straight ? 4 : first == 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
        if (straight && top == 14 && order.get(1) == 5) {
            order.remove(0);
            order.add(1);
        }
        int s = cat;
        for (int i = 0; i < 5; i++) {
            s = s * 16 + (i < order.size() ? order.get(i) : 0);
        }
        return s;
    }

    static int category(List<Integer> cards) {
        return strength(cards) >> 20;
    }

    /** The best five of the cards (for focusCards). */
    static List<Integer> best(List<Integer> cards) {
        List<Integer> best = cards;
        int n = cards.size();
        for (int mask = 0; mask < (1 << n) && n > 5; mask++) {
            if (Integer.bitCount(mask) == 5) {
                List<Integer> five = new ArrayList<Integer>();
                for (int i = 0; i < n; i++) {
                    if ((mask & (1 << i)) != 0) {
                        five.add(cards.get(i));
                    }
                }
                if (best.size() > 5 || strength(five) > strength(best)) {
                    best = five;
                }
            }
        }
        return best;
    }
}
