// Stand-in for the real game server (which is not rebuilt): Ba Cây (zone 1). The owner holds the
// bank. Three cards each from 36 (numbers 1..9 of four suits, sent as {number,type}); the players
// then bet in turn (1104 money: 0 = call, more = raise, at most three raises), and a full lap of
// calls after the last raise ends the match: each player's points (sum mod 10) against the owner's
// decide who pays the stake (the table's bet plus the raises) to whom.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BaCay extends Match {
    private long raised;
    private int raises;
    private Table.Seat bank;

    BaCay(GameServer server, Table table) {
        super(server, table);
    }

    private static Map<String, Object> card(int c) {
        Map<String, Object> m = Json.obj();
        m.put("number", (c - 1) % 9 + 1);
        m.put("type", (c - 1) / 9 + 1);
        return m;
    }

    private void putCards(Map<String, Object> m, List<Integer> cards) {
        String[] keys = {"first_poker", "second_poker", "third_poker"};
        for (int i = 0; i < 3; i++) {
            List<Object> one = new ArrayList<Object>();
            one.add(card(cards.get(i)));
            m.put(keys[i], one);
        }
    }

    private int points(Table.Seat s) {
        int p = 0;
        for (int c : h(s).cards) {
            p += (c - 1) % 9 + 1;
        }
        return p % 10;
    }

    /** Ba Cây has no ready step (its client offers none): the owner starts with whoever sits. */
    void start(Table.Seat from, int mid) {
        for (Table.Seat s : table.players()) {
            s.ready = true;
        }
        super.start(from, mid);
    }

    void deal() {
        List<Integer> d = deck(36);
        bank = table.owner();
        raised = 0;
        raises = 0;
        for (Table.Seat s : order) {
            h(s).cards.addAll(draw(d, 3));
        }
        turn = after(bank, s -> s != bank);
        for (Table.Seat s : order) {
            Map<String, Object> p = pkt(1112);
            putCards(p, h(s).cards);
            p.put("firstPlayer_id", (int) turn.uid());
            s.send(p);
        }
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104) {
            return false;
        }
        if (!inPlay(from)) {
            from.send(error(1104, "Ván chơi chưa bắt đầu!"));
        } else if (from != turn) {
            from.send(error(1104, "Chưa đến lượt bạn!"));
        } else {
            bet(from, raises >= 3 ? 0 : Math.max(0, Json.lng(req, "money", 0)));
        }
        return true;
    }

    private void bet(Table.Seat from, long money) {
        h(from).acted = true;
        if (money > 0) {
            raised += money;
            raises++;
            for (Table.Seat s : order) {
                h(s).acted = s == from;
            }
        }
        Table.Seat next = after(from, s -> s != bank && !h(s).out && !h(s).acted);
        Map<String, Object> p = pkt(1104);
        p.put("uid", next == null ? 0 : next.uid());
        p.put("pre_uid", from.uid());
        p.put("money", money);
        p.put("timeReq", raises);
        p.put("stt_to", next == null ? 0 : next.account.money);
        turn = next;
        all(p);
        if (next == null) {
            end();
        }
    }

    void leaving(Table.Seat s) {
        if (s == bank) {
            later(0, this::end);
        } else if (turn == s) {
            bet(s, 0);
        }
    }

    void end() {
        long stake = table.minBet + raised;
        boolean bankIn = bank != null && table.seats.contains(bank);
        List<Object> winners = new ArrayList<Object>();
        List<Object> pokers = new ArrayList<Object>();
        for (Table.Seat s : present()) {
            Map<String, Object> c = Json.obj();
            c.put("uid", s.uid());
            putCards(c, h(s).cards);
            pokers.add(c);
            if (s == bank) {
                continue;
            }
            boolean won = !bankIn || points(s) > points(bank);
            if (bankIn && !h(s).out) {
                if (won) {
                    pay(bank, s, stake);
                } else {
                    pay(s, bank, stake);
                }
            }
            Map<String, Object> w = Json.obj();
            w.put("uid", s.uid());
            w.put("isWin", won);
            w.put("money", h(s).money);
            w.put("Cash", s.account.money);
            winners.add(w);
        }
        Map<String, Object> p = pkt(1114);
        p.put("Winners", winners);
        p.put("room_owner_cash", bankIn ? bank.account.money : 0);
        p.put("new_room_owner_id", table.ownerId);
        p.put("Pokers", pokers);
        all(p);
        finish();
    }
}
