// Stand-in for the real game server (which is not rebuilt): Bầu Cua (zone 10). The owner holds the
// bank. The start opens the betting time (1112 time, in seconds); each bet (1104 piece 0..5) puts
// the table's stake on a piece and goes to every seat. When the time is up the three dice are
// thrown: a piece that shows k times pays its bets k times over from the bank, the others go to it.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BauCua extends Match {
    static final int BET_SECONDS = 30;
    private long endsAt;
    /** This match's betting time in seconds. */
    private int time;

    BauCua(GameServer server, Table table) {
        super(server, table);
    }

    void deal() {
        time = server.betSeconds;
        endsAt = System.currentTimeMillis() + time * 1000L;
        Map<String, Object> p = pkt(1112);
        p.put("time", time);
        all(p);
        later(time * 1000L + 500, this::end);
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        if (mid != 1104) {
            return false;
        }
        int piece = Json.integer(req, "piece", -1);
        if (!inPlay(from) || from.uid() == table.ownerId) {
            from.send(error(1104, "Bạn không đặt cược được lúc này!"));
        } else if (piece < 0 || piece > 5 || from.account.money < table.minBet) {
            from.send(error(1104, "Bạn không đủ tiền để đặt cược!"));
        } else {
            stake(from, table.minBet);
            h(from).melds.add(java.util.Arrays.asList(piece));
            Map<String, Object> p = pkt(1104);
            p.put("uid", from.uid());
            p.put("cash", from.account.money);
            p.put("piece", piece);
            all(p);
        }
        return true;
    }

    void end() {
        int[] dice = {rnd.nextInt(6), rnd.nextInt(6), rnd.nextInt(6)};
        Table.Seat bank = table.owner();
        for (Table.Seat s : order) {
            for (List<Integer> bet : h(s).melds) {
                int k = 0;
                for (int d : dice) {
                    k += d == bet.get(0) ? 1 : 0;
                }
                if (k > 0) {
                    win(s, table.minBet); // the stake back
                    if (bank != null) {
                        pay(bank, s, k * table.minBet);
                    }
                } else if (bank != null) {
                    win(bank, table.minBet);
                }
            }
        }
        Map<String, Object> p = pkt(1114);
        List<Object> list = new ArrayList<Object>();
        for (Table.Seat s : present()) {
            Map<String, Object> m = Json.obj();
            m.put("uid", s.uid());
            m.put("cash", s.account.money);
            m.put("money", h(s).money);
            m.put("notEnoughMoney", broke(s));
            list.add(m);
        }
        p.put("playerList", list);
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> m = Json.obj();
            m.put(String.valueOf(i), dice[i]);
            result.add(m);
        }
        p.put("result", result);
        all(p);
        finish();
    }

    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
        boolean watching = viewer.observer && table.playing;
        reply.put("isObserve", watching);
        if (watching) {
            reply.put("time", time);
            reply.put("remainTime", (int) Math.max(0, (endsAt - System.currentTimeMillis()) / 1000));
        }
    }

    void onLeave(Table.Seat s) {
        // bets already placed stay on the table until the dice are thrown
    }
}
