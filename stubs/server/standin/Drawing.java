// Stand-in for the real game server (which is not rebuilt): Phỏm (zone 4) and Chắn (zone 11), the
// draw-and-discard games. Phỏm: a deck of 13 cards per player, 9 each and 10 to the first; each turn
// the player draws (1125) or eats the last discard (1126), lays melds (1127), adds to others' melds
// (1128) and discards (1104). Chắn: 100 cards (ids 1..25, four of each), 19 each and 20 to the
// first. The match ends with the discard after the last card of the deck, or a win (ù, 1127 u=1).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Drawing extends Match {
    private List<Integer> deck = new ArrayList<Integer>();
    private int lastDiscard;
    private Table.Seat discarder;
    /** Chắn: the card last shown (discarded or drawn), the one an eat takes. */
    private int shown;
    /** Chắn: the card the player in turn drew; it stays out of the hand, and "Dưới" (1104) puts it down. */
    private int drawn;
    private Table.Seat winner;
    private int uType;
    private boolean aborted;

    Drawing(GameServer server, Table table) {
        super(server, table);
    }

    private boolean chan() {
        return table.zone == 11;
    }

    void deal() {
        Table.Seat begin = order.contains(winner) ? winner : order.get(0);
        if (chan()) {
            deck = new ArrayList<Integer>();
            for (int c : deck(100)) {
                deck.add((c - 1) % 25 + 1);
            }
        } else {
            deck = draw(deck(52), 13 * order.size());
        }
        for (Table.Seat s : order) {
            h(s).cards.addAll(draw(deck, (chan() ? 19 : 9) + (s == begin ? 1 : 0)));
        }
        turn = begin;
        winner = null;
        uType = 0;
        aborted = false;
        discarder = null;
        lastDiscard = 0;
        shown = 0;
        drawn = 0;
        for (Table.Seat s : order) {
            Map<String, Object> p = pkt(1112);
            p.put("begin_uid", begin.uid());
            p.put("cards", str(h(s).cards));
            s.send(p);
        }
        Map<String, Object> t = pkt(1109);
        t.put("uid", begin.uid());
        all(t);
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104 && (mid < 1125 || mid > 1128)) {
            return false;
        }
        if (!inPlay(from)) {
            from.send(error(mid, "Ván chơi chưa bắt đầu!"));
            return true;
        }
        if (from != turn && mid != 1127 && mid != 1128) {
            from.send(error(mid, "Chưa đến lượt bạn!"));
            return true;
        }
        Hand h = h(from);
        if (mid == 1104) {
            int card = Json.integer(req, "card", 0);
            if (!chan() || card != drawn) {
                h.cards.remove(Integer.valueOf(card));
            }
            drawn = 0;
            h.played.add(card);
            lastDiscard = card;
            shown = card;
            discarder = from;
            Table.Seat next = after(from, s -> !h(s).out);
            Map<String, Object> p = pkt(1104);
            p.put("card", (long) card);
            p.put("next_id", next.uid());
            turn = next;
            all(p);
            if (deck.isEmpty()) {
                end();
            }
        } else if (mid == 1125) {
            int card = deck.isEmpty() ? 0 : deck.remove(deck.size() - 1);
            if (chan()) {
                shown = card;
                drawn = card;
            } else if (card != 0) {
                h.cards.add(card);
            }
            for (Table.Seat s : table.seats) {
                Map<String, Object> p = pkt(1125);
                p.put("card", chan() || s == from ? card : 0);
                s.send(p);
            }
        } else if (mid == 1126) {
            int card = chan() ? shown : lastDiscard;
            if (card != 0) {
                h.cards.add(card);
                h.eaten.add(card);
                if (discarder != null && card == lastDiscard) {
                    h(discarder).played.remove(Integer.valueOf(card));
                }
                if (!chan() && discarder != null) {
                    long per = deck.size() < order.size() ? 4 : h.eaten.size();
                    pay(discarder, from, per * table.minBet);
                }
            }
            lastDiscard = 0;
            shown = 0;
            drawn = 0;
            if (!chan()) {
                all(pkt(1126));
            }
        } else if (mid == 1127) {
            String melds = Json.str(req, "cards", "");
            for (String g : melds.split(";")) {
                List<Integer> meld = parse(g);
                if (!meld.isEmpty()) {
                    h.cards.removeAll(meld);
                    h.melds.add(meld);
                }
            }
            h.done = true;
            int u = Json.integer(req, "u", 0);
            Map<String, Object> p = pkt(1127);
            p.put("U", u);
            p.put("phoms", melds);
            all(p);
            if (u > 0) {
                h.cards.remove(Integer.valueOf(Json.integer(req, "card", 0)));
                winner = from;
                uType = 1;
                end();
            }
        } else {
            int card = Json.integer(req, "cards", 0);
            Table.Seat dest = table.seat(Json.lng(req, "d_uid", 0));
            int idx = Json.integer(req, "phom", 0);
            h.cards.remove(Integer.valueOf(card));
            if (dest != null && idx >= 0 && idx < h(dest).melds.size()) {
                h(dest).melds.get(idx).add(card);
            }
            Map<String, Object> p = pkt(1128);
            p.put("d_uid", dest == null ? 0 : dest.uid());
            p.put("cards", String.valueOf(card));
            p.put("phomID", idx);
            all(p);
        }
        return true;
    }

    /** Phỏm points: the faces (A=1 .. K=13) of the cards outside the melds; no meld = móm. */
    private int points(Table.Seat s) {
        int p = 0;
        for (int c : h(s).cards) {
            p += chan() ? 1 : (c - 1) % 13 + 1;
        }
        return uType > 0 && s == winner ? 0 : h(s).melds.isEmpty() && !chan() ? 1000 + p : p;
    }

    void onLeave(Table.Seat s) {
        if (inPlay(s)) {
            h(s).out = true;
            aborted = true;
            later(0, this::end); // a player leaving ends the match, without payments
        }
    }

    void end() {
        List<Table.Seat> seats = present();
        List<Table.Seat> ranked = new ArrayList<Table.Seat>();
        for (Table.Seat s : seats) {
            int i = 0;
            while (i < ranked.size() && points(ranked.get(i)) <= points(s) && s != winner) {
                i++;
            }
            ranked.add(i, s);
        }
        if (winner == null || !seats.contains(winner)) {
            winner = ranked.isEmpty() ? null : ranked.get(0);
        }
        for (int r = 1; r < ranked.size() && winner != null && !aborted; r++) {
            Table.Seat s = ranked.get(r);
            long times = uType > 0 ? 5 : points(s) >= 1000 ? 4 : chan() ? 1 : r;
            pay(s, winner, times * table.minBet);
        }
        Map<String, Object> p = pkt(1114);
        p.put("u_type", uType);
        p.put("winner", winner == null ? 0 : (int) winner.uid());
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat s : seats) {
            Map<String, Object> m = Json.obj();
            m.put("point", (long) points(s));
            m.put("money", h(s).money);
            m.put("cards", str(h(s).cards));
            m.put("uid", s.uid());
            m.put("is_win", s == winner);
            m.put("hetTien", broke(s));
            m.put("cash", s.account.money);
            list.add(m);
        }
        p.put("Players", list);
        p.put("playerList", list);
        p.put("idWin", winner == null ? 0 : winner.uid());
        all(p);
        finish();
    }

    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
        if (table.playing && turn != null) {
            reply.put("deck", deck.size());
            reply.put("turn", turn.uid());
        }
    }

    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
        if (table.playing && hands.containsKey(seat) && !chan()) {
            Hand h = h(seat);
            entry.put("playedCards", str(h.played));
            entry.put("eatCards", str(h.eaten));
            StringBuilder m = new StringBuilder();
            for (List<Integer> meld : h.melds) {
                m.append(m.length() > 0 ? ";" : "").append(str(meld));
            }
            entry.put("phoms", h.done ? m.toString() : "0");
        }
    }
}
