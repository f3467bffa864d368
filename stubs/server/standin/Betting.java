// Stand-in for the real game server (which is not rebuilt): the betting card games Poker (zone 3),
// Xì Tố (2) and Liêng (13). Every player antes the stake; each bet, call or fold (1104 money /
// isFold) goes to every seat with the next bettor and the amount to call. A betting round closes
// when every player still in has matched the highest bet. Poker then shows the flop, turn and
// river; Xì Tố first waits for every player to show a card (1104 isShow), then deals a third and
// fourth card face up and a fifth face down; Liêng has one round. At the end (or when all but one
// folded) the best hand still in takes the pot.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Betting extends Match {
    private List<Integer> deck = new ArrayList<Integer>();
    private final List<Integer> board = new ArrayList<Integer>();
    /** Poker: how many board cards the players were sent (each street sends only its new ones). */
    private int shown;
    private long pot;
    private long high;
    private int street;
    /** Xì Tố: every player still has to show one of the two first cards. */
    private boolean showing;

    Betting(GameServer server, Table table) {
        super(server, table);
    }

    private boolean poker() {
        return table.zone == 3;
    }

    private boolean xiTo() {
        return table.zone == 2;
    }

    void deal() {
        deck = deck(52);
        board.clear();
        shown = 0;
        pot = 0;
        high = 0;
        street = 0;
        showing = xiTo();
        Table.Seat begin = order.get(table.matchNum % order.size());
        for (Table.Seat s : order) {
            pot += stake(s, table.minBet);
            h(s).round = 0;
            h(s).cards.addAll(draw(deck, table.zone == 13 ? 3 : 2));
        }
        turn = showing ? null : begin;
        for (Table.Seat s : order) {
            Map<String, Object> p = pkt(1112);
            if (!xiTo()) {
                p.put("begin_uid", begin.uid());
                p.put("minBet", 0L);
                p.put("maxBet", begin.account.money);
            }
            p.put("potMoney", pot);
            p.put("cards", str(h(s).cards));
            s.send(p);
        }
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104) {
            return false;
        }
        if (!inPlay(from)) {
            from.send(error(1104, "Ván chơi chưa bắt đầu!"));
        } else if (showing) {
            if (!h(from).done) {
                int card = Json.integer(req, "card", 0);
                h(from).done = true;
                h(from).played.add(card);
                Map<String, Object> p = pkt(1104);
                p.put("isShow", true);
                p.put("currID", from.uid());
                p.put("card", card);
                all(p);
                shown();
            }
        } else if (from != turn) {
            from.send(error(1104, "Chưa đến lượt bạn!"));
        } else {
            bet(from, Json.lng(req, "money", 0), Json.bool(req, "isFold", false));
        }
        return true;
    }

    /** Xì Tố: when every player showed a card, the first betting round starts with a third card. */
    private void shown() {
        for (Table.Seat s : active()) {
            if (!h(s).done) {
                return;
            }
        }
        showing = false;
        roundOver();
    }

    private void bet(Table.Seat from, long money, boolean fold) {
        Hand h = h(from);
        long put = 0;
        String des;
        if (fold) {
            h.out = true;
            des = "Úp bỏ";
        } else {
            put = stake(from, money);
            pot += put;
            if (h.round > high) {
                high = h.round;
                for (Table.Seat s : order) {
                    h(s).acted = false;
                }
                des = from.account.money == 0 ? "Tố hết" : "Thêm";
            } else {
                des = put == 0 ? "Bỏ qua" : from.account.money == 0 ? "Tố hết" : "Theo";
            }
        }
        h.acted = true;
        boolean alone = active().size() < 2;
        Table.Seat next = alone ? null
                : after(from, s -> !h(s).out && s.account.money > 0 && (!h(s).acted || h(s).round < high));
        Map<String, Object> p = pkt(1104);
        p.put("isShow", false);
        p.put("isNewRound", false);
        p.put("isSendAll", false);
        p.put("currID", from.uid());
        p.put("money", put);
        p.put("betDes", des);
        if (fold) {
            p.put("isFold", true);
        }
        p.put("potMoney", pot);
        options(p, next);
        turn = next;
        all(p);
        if (alone) {
            end();
        } else if (next == null) {
            roundOver();
        }
    }

    /** nextID with the amount to call (minBet) and the most it can put in (maxBet). */
    private void options(Map<String, Object> p, Table.Seat next) {
        if (next != null) {
            long money = next.account.money;
            p.put("nextID", next.uid());
            p.put("minBet", Math.min(money, high - h(next).round));
            p.put("maxBet", money);
        }
    }

    /** The next street (board cards or one more card each) and its first bettor; the end after the last. */
    private void roundOver() {
        while (true) {
            street++;
            if (table.zone == 13 || street > 3) {
                end();
                return;
            }
            if (poker()) {
                board.addAll(draw(deck, street == 1 ? 3 : 1));
            }
            high = 0;
            int can = 0;
            for (Table.Seat s : order) {
                h(s).round = 0;
                h(s).acted = false;
                if (!h(s).out) {
                    if (xiTo()) {
                        h(s).cards.addAll(draw(deck, 1));
                    }
                    can += s.account.money > 0 ? 1 : 0;
                }
            }
            Table.Seat next = can < 2 ? null : after(order.get(order.size() - 1), s -> !h(s).out && s.account.money > 0);
            turn = next;
            for (Table.Seat viewer : table.seats) {
                Map<String, Object> p = pkt(1104);
                p.put("isShow", false);
                p.put("isNewRound", true);
                p.put("isSendAll", false);
                p.put("isVisible", street < 3);
                p.put("poker", str(board.subList(shown, board.size())));
                List<Object> list = new ArrayList<Object>();
                for (Table.Seat s : present()) {
                    if (h(s).out) {
                        continue;
                    }
                    Map<String, Object> m = Json.obj();
                    List<Integer> cards = h(s).cards;
                    m.put("uid", s.uid());
                    m.put("cash", s.account.money);
                    m.put("card", s == viewer || street < 3 ? cards.get(cards.size() - 1) : 0);
                    if (s == viewer && (xiTo() || board.size() >= 3)) {
                        List<Integer> all = hand(s);
                        m.put("cardsType", 52 + category(all));
                        m.put("focusCards", str(best(all)));
                    }
                    list.add(m);
                }
                p.put("playerList", list);
                p.put("potMoney", pot);
                options(p, next);
                viewer.send(p);
            }
            shown = board.size();
            if (next != null) {
                return;
            }
        }
    }

    private List<Integer> hand(Table.Seat s) {
        List<Integer> all = new ArrayList<Integer>(h(s).cards);
        all.addAll(board);
        return all;
    }

    /** Liêng: sáp (three alike) > liêng (a run) > ảnh (three faces J-K) > points (sum mod 10). */
    private static int lieng(List<Integer> cards) {
        int[] v = new int[3];
        int points = 0;
        for (int i = 0; i < 3; i++) {
            v[i] = (cards.get(i) - 1) % 13 + 1;
            points += Math.min(v[i], 10);
        }
        java.util.Arrays.sort(v);
        if (v[0] == v[2]) {
            return 1200 + (v[0] == 1 ? 14 : v[0]);
        }
        if ((v[1] == v[0] + 1 && v[2] == v[1] + 1) || (v[0] == 1 && v[1] == 12 && v[2] == 13)) {
            return 1100 + (v[0] == 1 && v[1] == 12 ? 14 : v[2]);
        }
        if (v[0] > 10) {
            return 1000 + v[2];
        }
        return (points % 10) * 100 + v[2];
    }

    private int score(Table.Seat s) {
        return table.zone == 13 ? lieng(h(s).cards) : strength(hand(s));
    }

    private int type(Table.Seat s) {
        return table.zone == 13 ? lieng(h(s).cards) / 100 : 52 + category(hand(s));
    }

    void leaving(Table.Seat s) {
        if (showing) {
            shown();
        } else if (turn == s) {
            bet(s, 0, true);
        }
    }

    void end() {
        List<Table.Seat> in = new ArrayList<Table.Seat>();
        for (Table.Seat s : present()) {
            if (!h(s).out) {
                in.add(s);
            }
        }
        int top = -1;
        for (Table.Seat s : in) {
            top = Math.max(top, in.size() == 1 ? 0 : score(s));
        }
        List<Table.Seat> winners = new ArrayList<Table.Seat>();
        for (Table.Seat s : in) {
            if (in.size() == 1 || score(s) == top) {
                winners.add(s);
            }
        }
        for (Table.Seat w : winners) {
            win(w, pot / winners.size());
        }
        Map<String, Object> p = pkt(1114);
        p.put("potMoney", pot);
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat s : present()) {
            Map<String, Object> m = Json.obj();
            m.put("uid", s.uid());
            m.put("cash", s.account.money);
            m.put("money", h(s).money);
            m.put("cards", str(h(s).cards));
            m.put("isFold", h(s).out);
            if (!h(s).out && h(s).cards.size() + board.size() >= 3) {
                m.put("cardsType", type(s));
                if (table.zone != 13) {
                    m.put("focusCards", str(best(hand(s))));
                }
            }
            m.put("notEnoughMoney", broke(s));
            list.add(m);
        }
        p.put("playerList", list);
        if (poker()) {
            p.put("poker", str(board.subList(shown, board.size())));
        }
        all(p);
        finish();
    }

    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
        if (table.playing && turn != null) {
            reply.put("turn", turn.uid());
            reply.put("potMoney", pot);
            if (poker() && !board.isEmpty()) {
                reply.put("cards", str(board));
            }
        }
    }

    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
        if (table.playing && xiTo() && hands.containsKey(seat)) {
            entry.put("numHand", h(seat).cards.size());
            entry.put("isOutGame", h(seat).out);
        }
    }
}
