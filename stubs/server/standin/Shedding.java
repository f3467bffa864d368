// Stand-in for the real game server (which is not rebuilt): Tiến Lên (zones 5, 7, 8) and Sâm (12).
// Deals 13 (Sâm 10) cards; Sâm first asks every player to declare sâm or not. Each play or pass
// (1104) goes to every seat with the next turn; when all others passed, the last player opens a
// new round. The first player out of cards wins: each other player pays the stake per card left.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Shedding extends Match {
    /** Who played the cards on the table this round, and those cards. */
    private Table.Seat last;
    private List<Integer> lastCards = new ArrayList<Integer>();
    /** Sâm: the call phase is on; the player who declared sâm. */
    private boolean calling;
    private Table.Seat caller;
    private Table.Seat winner;
    private boolean playedOut;

    Shedding(GameServer server, Table table) {
        super(server, table);
    }

    private boolean sam() {
        return table.zone == 12;
    }

    void deal() {
        List<Integer> d = deck(52);
        Table.Seat begin = order.contains(winner) ? winner : order.get(0);
        for (Table.Seat s : order) {
            h(s).cards.addAll(draw(d, sam() ? 10 : 13));
        }
        turn = begin;
        last = null;
        lastCards = new ArrayList<Integer>();
        caller = null;
        winner = null;
        playedOut = false;
        calling = sam();
        for (Table.Seat s : order) {
            Map<String, Object> p = pkt(1112);
            p.put("begin_uid", begin.uid());
            p.put("isNewMatch", true);
            p.put("cards", str(h(s).cards));
            s.send(p);
        }
        Map<String, Object> t = pkt(1109);
        t.put("uid", begin.uid());
        all(t);
        if (calling) {
            later(20000, () -> {
                for (Table.Seat s : active()) {
                    if (calling) {
                        call(s, false);
                    }
                }
            });
        }
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104) {
            return false;
        }
        if (!inPlay(from)) {
            from.send(error(1104, "Ván chơi chưa bắt đầu!"));
        } else if (calling || Json.bool(req, "samCall", false)) {
            if (calling) { // a late answer to the call is dropped
                call(from, Json.bool(req, "samCall", false) && !Json.bool(req, "isGiveup", true));
            }
        } else if (from != turn) {
            from.send(error(1104, "Chưa đến lượt bạn!"));
        } else {
            List<Integer> cards = parse(req.get("cards"));
            boolean pass = Json.bool(req, "isGiveup", false) || cards.isEmpty();
            if (pass && last == null) {
                from.send(error(1104, "Bạn được đánh vòng mới!"));
                return true;
            }
            Hand h = h(from);
            if (pass) {
                h.passed = true;
            } else {
                h.cards.removeAll(cards);
                last = from;
                lastCards = cards;
                if (h.cards.isEmpty()) {
                    winner = from;
                    playedOut = true;
                    end();
                    return true;
                }
            }
            advance(from, pass, cards);
        }
        return true;
    }

    /** Sâm: a player declares or refuses; the first declaration or the last refusal ends the call. */
    private void call(Table.Seat from, boolean declare) {
        if (h(from).done) {
            return;
        }
        h(from).done = true;
        if (declare && caller == null) {
            caller = from;
        }
        boolean everyone = true;
        for (Table.Seat s : active()) {
            everyone &= h(s).done;
        }
        if (caller == null && !everyone) {
            return;
        }
        calling = false;
        if (caller != null) {
            turn = caller;
        }
        Map<String, Object> p = pkt(1104);
        p.put("currID", turn.uid());
        p.put("next_id", turn.uid());
        p.put("nonCall", caller == null);
        all(p);
    }

    /** Relays a play or pass with the next turn (a new round when everyone else passed). */
    private void advance(Table.Seat from, boolean pass, List<Integer> cards) {
        Table.Seat next = after(from, s -> !h(s).out && !h(s).passed);
        boolean newRound = next == null || next == last || last == null;
        if (newRound) {
            for (Table.Seat s : order) {
                h(s).passed = false;
            }
            next = last != null && !h(last).out ? last : after(last != null ? last : from, s -> !h(s).out);
            last = null;
            lastCards = new ArrayList<Integer>();
        }
        Map<String, Object> p = pkt(1104);
        p.put("isGiveup", pass);
        if (!pass) {
            p.put("cards", str(cards));
        }
        p.put("currID", from.uid());
        p.put("next_id", next.uid());
        p.put("isNewRound", newRound);
        p.put("isFight", false);
        p.put("nonCall", caller == null);
        turn = next;
        all(p);
    }

    void leaving(Table.Seat s) {
        if (calling) {
            call(s, false);
        } else if (turn == s) {
            advance(s, true, null);
        }
    }

    void end() {
        if (winner == null || !table.seats.contains(winner)) {
            for (Table.Seat s : present()) {
                if (winner == null || !table.seats.contains(winner) || h(s).cards.size() < h(winner).cards.size()) {
                    winner = s;
                }
            }
        }
        List<Table.Seat> seats = present();
        for (Table.Seat s : seats) {
            if (s != winner && winner != null) {
                long per = caller == winner ? 2 * table.minBet : table.minBet;
                pay(s, winner, per * Math.max(1, h(s).cards.size()));
            }
        }
        Map<String, Object> p = pkt(1114);
        List<Object> broke = new ArrayList<Object>();
        List<Object> cash = new ArrayList<Object>();
        List<Object> result = new ArrayList<Object>();
        for (Table.Seat s : seats) {
            Map<String, Object> m = Json.obj();
            m.put("uid", s.uid());
            if (broke(s)) {
                broke.add(m);
                continue;
            }
            m.put("cash", s.account.money);
            cash.add(m);
            Map<String, Object> r = Json.obj();
            r.put("uid", s.uid());
            r.put("money", h(s).money);
            // the client puts its currency name where the note says "Mi"
            r.put("note", (s == winner ? "Nhất" : "Thua " + h(s).cards.size() + " lá") + ": " + h(s).money + " Mi");
            r.put("cards", str(h(s).cards));
            result.add(r);
        }
        p.put("HetTienList", broke);
        p.put("CashList", cash);
        p.put("idWin", winner == null ? 0 : winner.uid());
        p.put("perfectType", 0);
        p.put("isFight", false);
        if (playedOut && !lastCards.isEmpty()) {
            p.put("lastCards", str(lastCards));
            p.put("uidTurn", winner.uid());
        }
        p.put("result", result);
        all(p);
        finish();
    }

    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
        if (table.playing && turn != null && !calling) {
            reply.put("turn", turn.uid());
            if (!lastCards.isEmpty()) {
                reply.put("lastCards", str(lastCards));
            }
        }
    }

    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
        if (table.playing && hands.containsKey(seat)) {
            entry.put("numHand", h(seat).cards.size());
            entry.put("isOutGame", h(seat).out);
        }
    }
}
