// Stand-in for the real game server (which is not rebuilt): Mậu Binh (zone 14). Thirteen cards
// each; every player sends its three hands (1104 chi1/chi2/chi3: 5, 5 and 3 cards) before the time
// is up, and each submission goes to every seat. When all are in (or the time is up: the cards as
// dealt) the hands are compared chi by chi between every two players, one 1114 per chi and a
// final one: one point per chi won, the stake per point. A player whose chi1 is weaker than its
// chi2, or chi2 weaker than chi3, is "binh lủng" and loses every chi.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MauBinh extends Match {
    /** The arranging time in ms (the client counts it down from 1100 / 1105 totalTime). */
    static final long TIME = 90000;
    static final String[] CHI = {"chi1", "chi2", "chi3"};
    private long endsAt;
    private boolean revealing;

    MauBinh(GameServer server, Table table) {
        super(server, table);
    }

    void deal() {
        List<Integer> d = deck(52);
        revealing = false;
        endsAt = System.currentTimeMillis() + TIME;
        for (Table.Seat s : order) {
            Hand h = h(s);
            h.cards.addAll(draw(d, 13));
            for (int i = 0; i < 3; i++) {
                h.melds.add(new ArrayList<Integer>(h.cards.subList(5 * i, Math.min(13, 5 * i + 5))));
            }
            Map<String, Object> p = pkt(1112);
            p.put("cards", str(h.cards));
            s.send(p);
        }
        later(TIME + 2000, this::reveal);
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104) {
            return false;
        }
        if (!inPlay(from) || revealing) {
            from.send(error(1104, "Ván chơi chưa bắt đầu!"));
            return true;
        }
        Hand h = h(from);
        for (int i = 0; i < 3; i++) {
            List<Integer> chi = parse(req.get(CHI[i]));
            if (!chi.isEmpty()) {
                h.melds.set(i, chi);
            }
        }
        h.done = true;
        sent();
        return true;
    }

    /** Tells every seat who has sent; reveals when everyone still in has. */
    private void sent() {
        Map<String, Object> p = pkt(1104);
        List<Object> list = new ArrayList<Object>();
        boolean everyone = true;
        for (Table.Seat s : present()) {
            Map<String, Object> m = Json.obj();
            m.put("uid", s.uid());
            m.put("isSendCards", h(s).done);
            list.add(m);
            everyone &= h(s).done || h(s).out;
        }
        p.put("players", list);
        all(p);
        if (everyone) {
            reveal();
        }
    }

    private boolean lung(Table.Seat s) {
        List<List<Integer>> m = h(s).melds;
        return strength(m.get(0)) < strength(m.get(1)) || strength(m.get(1)) < strength(m.get(2));
    }

    /** Points of a against b in chi i: 1, 0 or -1. */
    private int beats(Table.Seat a, Table.Seat b, int i) {
        boolean la = lung(a);
        boolean lb = lung(b);
        if (la || lb) {
            return la == lb ? 0 : la ? -1 : 1;
        }
        return Integer.signum(strength(h(a).melds.get(i)) - strength(h(b).melds.get(i)));
    }

    /** The four 1114 (chi1, chi2, chi3, final), a few seconds apart. */
    private void reveal() {
        if (revealing) {
            return;
        }
        revealing = true;
        for (int i = 0; i <= 3; i++) {
            final int stage = i;
            later(i * 3000L, () -> stage(stage));
        }
    }

    private void stage(int i) {
        List<Table.Seat> seats = present();
        if (i == 3) {
            for (Table.Seat a : seats) {
                for (Table.Seat b : seats) {
                    int pts = beats(a, b, 0) + beats(a, b, 1) + beats(a, b, 2);
                    if (pts > 0) {
                        pay(b, a, pts * table.minBet);
                    }
                }
            }
        }
        Map<String, Object> p = pkt(1114);
        p.put("isMauBinh", false);
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat a : seats) {
            Map<String, Object> m = Json.obj();
            Hand h = h(a);
            int total = 0;
            int chi = 0;
            for (Table.Seat b : seats) {
                for (int k = 0; k < 3; k++) {
                    total += beats(a, b, k);
                }
                chi += i < 3 ? beats(a, b, i) : 0;
            }
            m.put("uid", a.uid());
            m.put("isoutgame", h.out);
            m.put("binhlung", lung(a));
            m.put("notEnoughMoney", i == 3 && broke(a));
            m.put("chi", i < 3 ? CHI[i] : "final");
            if (i < 3) {
                m.put("cards", str(h.melds.get(i)));
                m.put("cardsType", lung(a) ? 16 : category(h.melds.get(i)));
                m.put("pointchi", chi);
            } else {
                for (int k = 0; k < 3; k++) {
                    m.put(CHI[k], str(h.melds.get(k)));
                }
                m.put("money", h.money);
                m.put("cash", a.account.money);
                m.put("totalPoint", total);
            }
            list.add(m);
        }
        p.put("playerList", list);
        all(p);
        if (i == 3) {
            finish();
        }
    }

    void onLeave(Table.Seat s) {
        if (inPlay(s)) {
            h(s).out = true;
            later(0, () -> {
                if (!revealing) {
                    if (active().size() < 2) {
                        reveal();
                    } else {
                        sent();
                    }
                }
            });
        }
    }

    void end() {
        reveal();
    }

    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
        // the client reads remainTime whenever a watcher is listed, and takes it for a match in play
        boolean watcher = false;
        for (Table.Seat s : table.seats) {
            watcher |= s.observer;
        }
        if (table.playing || watcher) {
            reply.put("remainTime", table.playing ? Math.max(0, endsAt - System.currentTimeMillis()) : TIME);
        }
    }

    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
        if (table.playing && hands.containsKey(seat)) {
            entry.put("numHand", h(seat).cards.size());
            entry.put("isOutGame", h(seat).out);
        }
    }
}
