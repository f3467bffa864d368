// Stand-in for the real game server (which is not rebuilt): Xì Dzách (zone 16). The owner deals and
// holds the bank. Before the start each player sets its bet (1130 bettingMoney, sent to every
// seat). Two cards each; first the players draw (1104 stand:false) or stop (stand:true), then the
// owner does; every draw or stop goes to every seat with all hands. The owner stopping ends the
// match: each player's points against the owner's decide who pays its bet to whom.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class XiZach extends Match {
    private List<Integer> deck = new ArrayList<Integer>();
    /** Bets set before the start, by player id. */
    private final Map<Long, Long> bets = new java.util.HashMap<Long, Long>();
    private Table.Seat bank;
    private boolean playersTurn;

    XiZach(GameServer server, Table table) {
        super(server, table);
    }

    /** Points of a hand: J, Q, K count 10; an ace 1, 10 or 11, whichever is best. */
    static int points(List<Integer> cards) {
        int p = 0;
        int aces = 0;
        for (int c : cards) {
            int f = (c - 1) % 13 + 1;
            p += Math.min(f, 10);
            aces += f == 1 ? 1 : 0;
        }
        for (int i = 0; i < aces; i++) {
            if (p + 10 <= 21) {
                p += cards.size() <= 2 ? 10 : 9;
            }
        }
        return p;
    }

    /** Compares two hands: xì dzách (21 with two cards) > ngũ linh (five cards, 21 or less) > points; over 21 = 0. */
    private static int rank(List<Integer> cards) {
        int p = points(cards);
        return p > 21 ? 0 : cards.size() == 2 && p == 21 ? 100 : cards.size() >= 5 ? 50 : p;
    }

    private long bet(Table.Seat s) {
        Long b = bets.get(s.uid());
        return b == null ? table.minBet : b;
    }

    void deal() {
        deck = deck(52);
        bank = table.owner();
        playersTurn = true;
        for (Table.Seat s : order) {
            h(s).cards.addAll(draw(deck, 2));
            h(s).done = points(h(s).cards) >= 21;
        }
        for (Table.Seat s : order) {
            Map<String, Object> p = pkt(1112);
            p.put("cards", str(h(s).cards));
            p.put("cardType", points(h(s).cards));
            p.put("subCardType", 0);
            p.put("playerTurn", true);
            s.send(p);
        }
        boolean ready = true;
        for (Table.Seat s : order) {
            ready &= s == bank || h(s).done;
        }
        if (ready) {
            check(null); // every player has 21: the owner's turn at once
        }
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid == 1130) {
            if (table.playing || from.uid() == table.ownerId) {
                from.send(error(1130, "Bạn không đặt cược được lúc này!"));
                return true;
            }
            long b = Math.max(table.minBet, Math.min(from.account.money, Json.lng(req, "bettingMoney", table.minBet)));
            bets.put(from.uid(), b);
            Map<String, Object> p = pkt(1130);
            List<Object> list = new ArrayList<Object>();
            for (Table.Seat s : table.players()) {
                Map<String, Object> m = Json.obj();
                m.put("bettingMoney", bet(s));
                m.put("uid", s.uid());
                list.add(m);
            }
            p.put("players", list);
            all(p);
            return true;
        }
        if (mid != 1104) {
            return false;
        }
        if (!inPlay(from) || h(from).done || (from == bank) == playersTurn) {
            from.send(error(1104, "Chưa đến lượt bạn!"));
            return true;
        }
        Hand h = h(from);
        boolean draw = !Json.bool(req, "stand", true);
        if (draw) {
            h.cards.addAll(draw(deck, 1));
            h.done = points(h.cards) >= 21 || h.cards.size() >= 5;
        } else {
            h.done = true;
        }
        check(draw ? from : null);
        return true;
    }

    /** Sends every hand; the owner's turn when every player is done, the end when the owner is. */
    private void check(Table.Seat drawer) {
        if (playersTurn) {
            boolean all = true;
            for (Table.Seat s : active()) {
                all &= s == bank || h(s).done;
            }
            playersTurn = !all;
        }
        Map<String, Object> p = pkt(1104);
        p.put("drawId", drawer == null ? 0 : drawer.uid());
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat s : present()) {
            Map<String, Object> m = Json.obj();
            m.put("card", str(h(s).cards));
            m.put("uid", s.uid());
            m.put("cardType", points(h(s).cards));
            m.put("subCardType", 0);
            m.put("SentFinalCards", h(s).done);
            list.add(m);
        }
        p.put("players", list);
        p.put("playerTurn", playersTurn);
        all(p);
        if (!playersTurn && (bank == null || h(bank).done || !table.seats.contains(bank))) {
            end();
        }
    }

    void leaving(Table.Seat s) {
        h(s).done = true;
        check(null);
    }

    void end() {
        boolean bankIn = bank != null && table.seats.contains(bank);
        int bankRank = bankIn ? rank(h(bank).cards) : 0;
        for (Table.Seat s : order) {
            if (s == bank || !bankIn) {
                continue;
            }
            int r = rank(h(s).cards);
            if (r > bankRank && r > 0) {
                pay(bank, s, bet(s));
            } else if (r < bankRank || r == 0) {
                pay(s, bank, bet(s));
            }
        }
        Map<String, Object> p = pkt(1114);
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat s : present()) {
            Map<String, Object> m = Json.obj();
            m.put("uid", s.uid());
            m.put("cards", str(h(s).cards));
            m.put("money", h(s).money);
            m.put("cardsType", points(h(s).cards));
            m.put("cash", s.account.money);
            m.put("notEnoughMoney", broke(s));
            list.add(m);
        }
        p.put("playerList", list);
        all(p);
        finish();
    }

    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
        entry.put("bettingMoney", bet(seat));
        if (table.playing && hands.containsKey(seat)) {
            Hand h = h(seat);
            entry.put("card", str(h.cards));
            entry.put("subCardType", 0);
            entry.put("cardType", points(h.cards));
            entry.put("isSentCard", h.done);
            entry.put("winMoney", 0L);
            entry.put("isOutGame", h.out);
        }
    }
}
