// Stand-in for the real game server (which is not rebuilt): Cờ Tướng (zone 6), owner against one
// player, watchers beside (one who comes by the table list watches). The owner starts (1112 with
// who moves first, then 1113); a watcher may ask to play (1213 to the owner, whose accept 1214
// seats and starts it). Each move (1104 fromCol/fromRow/toCol/toRow) goes to the opponent and the
// watchers, mirrored to the receiver's side (8-col, 9-row), with uid = the player to move next. A
// resign (1217) or an agreed draw (1215 offer, 1216 answer) ends the match; the loser pays the stake.
package standin;

import java.util.List;
import java.util.Map;

final class Chess extends Match {
    Chess(GameServer server, Table table) {
        super(server, table);
    }

    /** The think time of the table in ms (created with 15, 30 or 60 minutes). */
    long time() {
        long t = table.intOption("totalTime", 15);
        return t <= 600 ? t * 60000 : t;
    }

    private Table.Seat opponent(Table.Seat s) {
        for (Table.Seat o : order) {
            if (o != s) {
                return o;
            }
        }
        return null;
    }

    void deal() {
        turn = order.get(0);
        // 1112 first: the client lays out a fresh board on it, and on 1113 takes the handicap off
        Map<String, Object> p = pkt(1112);
        p.put("startId", turn.uid());
        p.put("totalTime", time());
        all(p);
        Map<String, Object> r = pkt(1113);
        r.put("available", table.intOption("available", 0));
        r.put("totalTime", (int) time());
        r.put("begin_id", turn.uid());
        all(r);
    }

    boolean play(Table.Seat from, int mid, Map<String, Object> req) {
        Table.Seat owner = table.owner();
        switch (mid) {
            case 1104:
                if (req.containsKey("totalTime") && !req.containsKey("fromCol")) {
                    if (table.playing || from != owner) {
                        from.send(error(1104, "Chỉ chủ bàn đổi được thời gian khi chưa chơi!"));
                    } else {
                        table.options.put("totalTime", Json.lng(req, "totalTime", 15));
                        Map<String, Object> p = pkt(1104);
                        p.put("totalTime", (int) time());
                        all(p);
                    }
                } else if (!inPlay(from) || from != turn) {
                    from.send(error(1104, "Chưa đến lượt bạn!"));
                } else {
                    Table.Seat next = opponent(from);
                    Map<String, Object> p = pkt(1104);
                    p.put("uid", next.uid());
                    p.put("fromCol", 8 - Json.integer(req, "fromCol", 0));
                    p.put("fromRow", 9 - Json.integer(req, "fromRow", 0));
                    p.put("toCol", 8 - Json.integer(req, "toCol", 0));
                    p.put("toRow", 9 - Json.integer(req, "toRow", 0));
                    turn = next;
                    table.broadcastExcept(from, p);
                }
                return true;
            case 1213: {
                if (owner == null || table.playing || table.playerCount() >= 2) {
                    from.send(error(1213, "Bàn đang có người chơi!"));
                    return true;
                }
                Map<String, Object> p = pkt(1213);
                p.put("uid", from.uid());
                p.put("level", from.account.level);
                p.put("username", from.account.name);
                p.put("money", from.account.money);
                owner.send(p);
                return true;
            }
            case 1214: {
                Table.Seat who = table.seat(Json.lng(req, "uid", 0));
                if (from != owner || who == null || !Json.bool(req, "isAccept", true)) {
                    if (who != null && from == owner) {
                        who.send(error(1214, "Chủ bàn không đồng ý cho bạn chơi!"));
                    }
                    return true;
                }
                if (table.playing || table.playerCount() >= 2) {
                    from.send(error(1214, "Bàn đang có người chơi!"));
                    return true;
                }
                who.observer = false;
                begin(table.players());
                turn = who;
                Map<String, Object> p = pkt(1214);
                p.put("acceptPlayerID", who.uid());
                p.put("available", table.intOption("available", 0));
                p.put("totalTime", (int) time());
                all(p);
                table.broadcastExcept(who, Lobby.joined(who.account)); // now he sits at the table
                return true;
            }
            case 1215: {
                Table.Seat o = inPlay(from) ? opponent(from) : null;
                if (o != null) {
                    Map<String, Object> p = pkt(1215);
                    p.put("uid", o.uid());
                    o.send(p);
                }
                return true;
            }
            case 1216: {
                Table.Seat o = inPlay(from) ? opponent(from) : null;
                if (o == null) {
                    return true;
                }
                if (!Json.bool(req, "isAccept", false)) {
                    o.send(error(1216, from.account.name + " không đồng ý hòa!"));
                    return true;
                }
                over(1216, null, null);
                return true;
            }
            case 1217: {
                if (inPlay(from)) {
                    over(1217, opponent(from), from);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** The result (1216 draw or 1217 resign, then 1114) to every seat; the loser pays the stake. */
    private void over(int mid, Table.Seat winner, Table.Seat loser) {
        if (winner != null && loser != null) {
            pay(loser, winner, table.minBet);
        }
        List<Table.Seat> ps = order;
        long ownerMoney = ps.isEmpty() ? 0 : ps.get(0).account.money;
        long playerMoney = ps.size() < 2 ? 0 : ps.get(1).account.money;
        Map<String, Object> r = pkt(mid);
        r.put("ownerMoney", ownerMoney);
        r.put("playerMoney", playerMoney);
        if (loser != null) {
            r.put("lostId", loser.uid());
        }
        if (mid != 1114) {
            all(r);
        }
        Map<String, Object> p = pkt(1114);
        p.put("idWin", winner == null ? 0 : winner.uid());
        p.put("ownerMoney", ownerMoney);
        p.put("playerMoney", playerMoney);
        p.put("isDraw", winner == null);
        all(p);
        finish();
    }

    void onLeave(Table.Seat s) {
        if (inPlay(s)) {
            h(s).out = true;
            final Table.Seat o = opponent(s);
            later(0, () -> over(1114, o, s));
        }
    }

    void end() {
        over(1114, null, null);
    }
}
