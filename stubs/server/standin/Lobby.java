// Stand-in for the real game server (which is not rebuilt): zones (game ids), their channels and
// tables; creating, listing, joining and leaving tables, ready, table chat, invitations, idle
// users, kicks (1117) and join requests to the owner of a table that is playing (1118 / 1119).
// Tables of the games whose client creates none are opened here on every channel. The game
// messages of a table go to its Match.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Lobby {
    /** Game ids that have online tables (9, Caro, is offline only). */
    static final int[] ZONES = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 16};
    /** Stake of each room type (bet level) 1..15. */
    static final long[] STAKES = {0, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000,
        500000, 1000000, 2000000, 5000000};
    /** Channels of every zone: name and the range of room types they hold. */
    static final String[] CHANNEL_NAMES = {"Phòng bình dân", "Phòng trung lưu", "Phòng đại gia"};
    static final int[][] CHANNEL_LEVELS = {{1, 5}, {6, 9}, {10, 15}};
    static final int MAX_ROOM = 20;
    /** Mids that belong to the match of a table. */
    static final int[] GAME_MIDS = {1104, 1108, 1109, 1113, 1125, 1126, 1127, 1128, 1129, 1130, 1213, 1214,
        1215, 1216, 1217};
    /** Games whose client creates no table: the stand-in opens some on every channel. */
    static final int[] OPEN_ZONES = {1, 2, 10, 11, 12, 13, 14, 16};
    static final int OPEN_TABLES = 3;

    private final GameServer server;
    final Map<Long, Table> tables = new LinkedHashMap<Long, Table>();
    private long nextTable = 101;
    /** Join requests waiting for the owner's answer (1118 / 1119): player id -> table id. */
    private final Map<Long, Long> asking = new LinkedHashMap<Long, Long>();

    Lobby(GameServer server) {
        this.server = server;
        server.on(1107, this::enterZone);
        server.on(1201, this::listTables);
        server.on(1100, this::create);
        server.on(1105, this::join);
        server.on(1103, this::leaveRequest);
        server.on(1110, this::ready);
        server.on(1300, this::chat);
        server.on(1101, this::invite);
        server.on(1102, this::answerInvite);
        server.on(1212, this::idleUsers);
        server.on(1117, this::kick);
        server.on(1119, this::answerJoin);
        for (int mid : GAME_MIDS) {
            final int m = mid;
            server.on(mid, (c, req) -> gameMessage(c, m, req));
        }
        for (int zone : OPEN_ZONES) {
            for (int ch = 1; ch <= CHANNEL_NAMES.length; ch++) {
                for (int i = 0; i < OPEN_TABLES; i++) {
                    openTable(zone, ch, CHANNEL_LEVELS[ch - 1][0] + i, defaultCapacity(zone), "").fixed = true;
                }
            }
        }
    }

    static boolean validZone(int zone) {
        for (int z : ZONES) {
            if (z == zone) {
                return true;
            }
        }
        return false;
    }

    static long stake(int roomType) {
        return STAKES[Math.max(1, Math.min(STAKES.length - 1, roomType))];
    }

    static long channelMinCash(int channel) {
        return channel <= 1 ? 0 : 10 * stake(CHANNEL_LEVELS[channel - 1][0]);
    }

    /** Players a table of this game seats when the client does not say. */
    static int defaultCapacity(int zone) {
        switch (zone) {
            case 6: return 2;
            case 1: return 8;
            case 3: case 10: case 13: case 16: return 6;
            case 2: case 11: case 12: return 5;
            default: return 4;
        }
    }

    List<Table> tablesOf(int zone, int channel) {
        List<Table> l = new ArrayList<Table>();
        for (Table t : tables.values()) {
            if (t.zone == zone && t.channel == channel) {
                l.add(t);
            }
        }
        return l;
    }

    /** Opens a table on a channel (no owner until someone sits down); null if the channel is full. */
    Table openTable(int zone, int channel, int roomType, int capacity, String name) {
        boolean[] used = new boolean[MAX_ROOM + 1];
        for (Table t : tablesOf(zone, channel)) {
            used[t.position] = true;
        }
        int pos = 1;
        while (pos <= MAX_ROOM && used[pos]) {
            pos++;
        }
        if (pos > MAX_ROOM) {
            return null;
        }
        Table t = new Table(nextTable++, zone, channel, pos);
        t.roomType = Math.max(1, Math.min(STAKES.length - 1, roomType));
        t.minBet = stake(t.roomType);
        t.capacity = zone == 6 ? 2 : Math.max(2, Math.min(8, capacity));
        t.name = name.length() > 0 ? name : "Bàn " + pos;
        tables.put(t.id, t);
        t.match = Match.create(server, t);
        return t;
    }

    // ---- 1107 zone and channel ----

    private void enterZone(Conn c, Map<String, Object> req) {
        int zone = Json.integer(req, "zone", 0);
        if (!validZone(zone)) {
            c.send(GameServer.error(1107, "Trò chơi này chưa có phòng chơi trực tuyến!"));
            return;
        }
        if (req.containsKey("channelId")) {
            int ch = Json.integer(req, "channelId", 0);
            if (ch < 1 || ch > CHANNEL_NAMES.length) {
                c.send(GameServer.error(1107, "Phòng không tồn tại!"));
                return;
            }
            if (c.account.money < channelMinCash(ch)) {
                c.send(GameServer.error(1107, "Bạn cần tối thiểu " + channelMinCash(ch) + " Mi để vào phòng này!"));
                return;
            }
            c.zone = zone;
            c.channel = ch;
            Map<String, Object> r = Json.reply(1107, 1);
            r.put("maxRoom", MAX_ROOM);
            c.send(r);
            return;
        }
        c.zone = zone;
        c.channel = 0;
        List<Object> list = new ArrayList<Object>();
        for (int ch = 1; ch <= CHANNEL_NAMES.length; ch++) {
            int players = 0;
            for (Table t : tablesOf(zone, ch)) {
                players += t.seats.size();
            }
            int seatsInChannel = MAX_ROOM * defaultCapacity(zone);
            Map<String, Object> m = Json.obj();
            m.put("name", CHANNEL_NAMES[ch - 1]);
            m.put("min_bet", (int) stake(CHANNEL_LEVELS[ch - 1][0]));
            m.put("min_cash", (int) channelMinCash(ch));
            m.put("roomStatus", players * 2 < seatsInChannel ? 0 : players < seatsInChannel ? 1 : 2);
            list.add(m);
        }
        Map<String, Object> r = Json.reply(1107, 1);
        r.put("maxChannel", CHANNEL_NAMES.length);
        r.put("roomList", list);
        c.send(r);
    }

    // ---- 1201 table list (of the channel entered; filtered by the owner's level) ----

    private void listTables(Conn c, Map<String, Object> req) throws IOException {
        int a = Json.integer(req, "level", 0);
        int b = Json.integer(req, "minLevel", a);
        int lo = Math.min(a, b);
        int hi = Math.max(a, b);
        int offset = Json.integer(req, "offset", 0);
        int length = Json.integer(req, "length", MAX_ROOM);
        List<Table> list = new ArrayList<Table>();
        for (Table t : tablesOf(c.zone, c.channel == 0 ? 1 : c.channel)) {
            Table.Seat o = t.owner();
            if (o == null || (o.account.level >= lo && o.account.level <= hi)) {
                list.add(t);
            }
        }
        list = list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + Math.max(0, length)));
        Map<String, Object> r = Json.reply(1201, 1);
        if (Json.bool(req, "compress", false) && !server.plainTables) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            for (Table t : list) {
                d.writeInt((int) t.id);
                d.writeInt((int) t.minBet);
                d.writeByte(t.playerCount());
                d.writeByte(t.position);
                d.writeByte(t.capacity);
            }
            r.put("com", true);
            r.put("num", list.size());
            r.put("data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        } else {
            List<Object> rooms = new ArrayList<Object>();
            for (Table t : list) {
                Map<String, Object> m = Json.obj();
                m.put("roomPosition", t.position);
                m.put("room_id", t.id);
                m.put("room_name", t.name);
                m.put("playing_size", t.playerCount());
                m.put("capacity", t.capacity);
                m.put("level", t.owner() == null ? 0 : t.owner().account.level);
                m.put("minBet", t.minBet);
                m.put("isPlaying", t.playing);
                Table.Seat o = t.owner();
                m.put("room_owner", o == null ? "" : o.account.name);
                rooms.add(m);
            }
            r.put("total_room", rooms.size());
            r.put("waiting_rooms", rooms);
        }
        c.send(r);
    }

    // ---- 1100 create ----

    private void create(Conn c, Map<String, Object> req) {
        if (c.zone == 0) {
            c.send(GameServer.error(1100, "Bạn chưa chọn trò chơi!"));
            return;
        }
        int roomType = Json.integer(req, "roomtype", 1);
        if (c.account.money < stake(roomType)) {
            c.send(GameServer.error(1100, "Bạn không đủ tiền để tạo bàn mức cược này!"));
            return;
        }
        String name = Json.str(req, "roomname", "").trim();
        if (name.length() == 0) {
            name = "p_" + c.account.name;
        }
        if (c.table != null) {
            leave(c, false);
        }
        int ch = c.channel == 0 ? 1 : c.channel;
        Table t = openTable(c.zone, ch, roomType, Json.integer(req, "size", defaultCapacity(c.zone)), name);
        if (t == null) {
            c.send(GameServer.error(1100, "Phòng đã hết bàn trống, bạn vui lòng chọn phòng khác!"));
            return;
        }
        for (String k : new String[] {"isAn", "isUkhan", "isTaigui", "available", "totalTime"}) {
            if (req.containsKey(k)) {
                t.options.put(k, req.get(k));
            }
        }
        Table.Seat s = seat(c, t, false);
        Map<String, Object> r = Json.reply(1100, 1);
        r.put("match_id", t.id);
        r.put("ownerCash", c.account.money);
        r.put("minBet", t.minBet);
        r.put("capacity", t.capacity);
        r.put("roomname", t.name);
        r.put("available", t.intOption("available", 0));
        r.put("totalTime", t.zone == 6 ? (int) ((Chess) t.match).time() : (int) MauBinh.TIME);
        c.send(r);
        t.match.onJoin(s);
    }

    private Table.Seat seat(Conn c, Table t, boolean observer) {
        Table.Seat s = new Table.Seat(c.account);
        s.observer = observer;
        t.seats.add(s);
        if (t.ownerId == 0 || t.owner() == null) {
            t.ownerId = c.account.id;
        }
        c.table = t;
        c.zone = t.zone;
        c.channel = t.channel;
        return s;
    }

    // ---- 1105 join (also quick play) ----

    private void join(Conn c, Map<String, Object> req) {
        long matchId = Json.lng(req, "match_id", 0);
        Table t;
        if (Json.bool(req, "quickplay", false) || matchId == 0) {
            t = quickTable(c, Json.integer(req, "roomPosition", c.zone));
            if (t == null) {
                c.send(GameServer.error(1105, "Không tìm thấy bàn phù hợp, bạn hãy tạo bàn mới!"));
                return;
            }
        } else {
            t = tables.get(matchId);
        }
        String why = joinTable(c, t, false);
        if (why != null) {
            c.send(GameServer.error(1105, why));
        }
    }

    /** A table of the player's game with a free seat and an affordable stake, fullest first. */
    private Table quickTable(Conn c, int gameId) {
        Table best = null;
        for (Table t : tables.values()) {
            boolean sameGame = t.zone == c.zone || t.zone == gameId || (gameId == 5 && (t.zone == 7 || t.zone == 8));
            if (sameGame && !t.playing && !t.full() && t.minBet <= c.account.money && t.seat(c.account.id) == null
                    && (best == null || t.playerCount() > best.playerCount())) {
                best = t;
            }
        }
        return best;
    }

    /** Seats the connection at the table: 1105 to it, 1106 to the others. Returns why not, or null. */
    String joinTable(Conn c, Table t, boolean invited) {
        return joinTable(c, t, invited, invited);
    }

    /** A join to a table that is playing waits for its owner's approval (1118), unless approved. */
    private String joinTable(Conn c, Table t, boolean invited, boolean approved) {
        if (t == null) {
            return "Bàn chơi không tồn tại!";
        }
        if (t.seat(c.account.id) != null) {
            return "Bạn đang ở trong bàn này rồi!";
        }
        if (c.account.money < t.minBet) {
            return "Bạn không đủ tiền để vào bàn này!";
        }
        if (t.full() && !t.playing && t.zone != 6) {
            return "Bàn này đủ người rồi, bạn vui lòng chọn bàn khác!";
        }
        Table.Seat owner = t.owner();
        if (t.playing && !approved && t.zone != 6 && owner != null) {
            asking.put(c.account.id, t.id);
            Map<String, Object> p = Json.reply(1118, 1);
            p.put("uid", c.account.id);
            p.put("level", c.account.level);
            p.put("username", c.account.name);
            p.put("money", c.account.money);
            owner.send(p);
            return null;
        }
        if (c.table != null) {
            leave(c, false);
        }
        boolean ownerless = t.ownerId == 0 || t.owner() == null;
        // chess: one who comes by the table list watches until the owner accepts his 1213
        Table.Seat s = seat(c, t, t.playing || t.full() || (t.zone == 6 && !invited));
        c.send(joinReply(t, s, invited));
        if (ownerless && t.ownerId == c.account.id && !s.observer) {
            // the client learns that it owns a table only from 1100 or from 1117
            Map<String, Object> p = Json.reply(1117, 1);
            p.put("changeOwner", true);
            p.put("oldOwner", 0L);
            p.put("newOwner", c.account.id);
            p.put("matchId", t.id);
            c.send(p);
        }
        if (t.zone != 6 || !s.observer) { // a chess watcher is shown when the owner lets him play (Chess, 1214)
            t.broadcastExcept(s, joined(c.account));
        }
        t.match.onJoin(s);
        return null;
    }

    /** The 1106 push: this player sat down at the table. */
    static Map<String, Object> joined(Account a) {
        Map<String, Object> p = Json.reply(1106, 1);
        p.put("uid", a.id);
        p.put("username", a.name);
        p.put("level", a.level);
        p.put("cash", a.money);
        p.put("avatar", a.avatar);
        return p;
    }

    /** The 1105 reply: the table, its owner and every seat, with the keys each game's client reads. */
    Map<String, Object> joinReply(Table t, Table.Seat viewer, boolean invited) {
        Map<String, Object> r = Json.reply(1105, 1);
        r.put("isInvite", invited);
        if (invited) {
            r.put("joinZone", t.zone);
        }
        r.put("match_id", t.id);
        r.put("matchNum", t.matchNum);
        r.put("roomname", t.name);
        r.put("capacity", t.capacity);
        r.put("minBet", t.minBet);
        Account o = t.owner() != null ? t.owner().account : viewer.account;
        r.put("roomOwner_id", o.id);
        r.put("roomOwner_username", o.name);
        r.put("roomOwner_level", o.level);
        r.put("roomOwner_money", o.money);
        r.put("roomOwner_avatar", o.avatar);
        r.put("isPlaying", t.playing);
        if (t.zone == 4) {
            r.put("isAn", Json.bool(t.options, "isAn", true));
            r.put("isTaiGui", Json.bool(t.options, "isTaigui", true));
        }
        if (t.zone == 6) {
            r.put("available", t.intOption("available", 0));
            r.put("totalTime", (int) ((Chess) t.match).time());
            r.put("isJoinAfterPlaying", false);
        }
        if (t.zone == 14) {
            r.put("totalTime", MauBinh.TIME);
        }
        List<Object> values = new ArrayList<Object>();
        for (Table.Seat s : t.seats) {
            Map<String, Object> m = Json.obj();
            m.put("id", s.uid());
            m.put("username", s.account.name);
            m.put("level", s.account.level);
            m.put("money", s.account.money);
            m.put("avatar", s.account.avatar);
            m.put("isReady", s.ready);
            m.put("isObserve", s.observer);
            if (t.zone == 14) {
                m.put("isMauBinh", false);
            }
            t.match.seatInfo(s, viewer, m);
            values.add(m);
        }
        r.put("table_values", values);
        t.match.joinInfo(viewer, r);
        return r;
    }

    // ---- 1103 leave ----

    private void leaveRequest(Conn c, Map<String, Object> req) {
        if (c.table == null) {
            c.send(GameServer.error(1103, "Bạn không ở trong bàn chơi nào!"));
            return;
        }
        leave(c, true);
    }

    /** Takes the connection's player off its table: 1103 to it (if told) and to the rest. */
    void leave(Conn c, boolean tell) {
        Table t = c.table;
        Table.Seat s = t == null ? null : t.seat(c.uid());
        c.table = null;
        if (s == null) {
            return;
        }
        List<Table.Seat> before = t.players();
        long newOwner = removeSeat(t, s);
        Map<String, Object> p = Json.reply(1103, 1);
        p.put("uid", s.uid());
        p.put("newOwner", newOwner); // Phỏm reads it without has(); 0 = unchanged
        p.put("money", s.account.money);
        if (t.zone == 12 || t.zone == 5 || t.zone == 7 || t.zone == 8) {
            p.put("sttToi", 0);
        }
        if (t.zone == 6) {
            chessLeave(t, s, before, p);
        }
        if (tell) {
            s.send(p);
        }
        t.broadcast(p);
        if (t.zone == 6 && t.ownerId == 0) {
            while (!t.seats.isEmpty()) {
                removeSeat(t, t.seats.get(0));
            }
        }
    }

    /**
     * Takes a seat off its table (its match is told first) and sends nothing. If the owner left,
     * the next player owns the table (chess tables have no new owner). An empty table closes.
     * Returns the new owner's id, or 0.
     */
    long removeSeat(Table t, Table.Seat s) {
        t.match.onLeave(s);
        t.seats.remove(s);
        Conn c = s.account.conn;
        if (c != null && c.table == t) {
            c.table = null;
        }
        long newOwner = 0;
        if (t.ownerId == s.uid()) {
            t.ownerId = 0;
            if (t.zone != 6) {
                List<Table.Seat> rest = t.players();
                Table.Seat next = rest.isEmpty() ? (t.seats.isEmpty() ? null : t.seats.get(0)) : rest.get(0);
                if (next != null) {
                    t.ownerId = next.uid();
                    newOwner = next.uid();
                }
            }
        }
        if (t.seats.isEmpty()) {
            t.playing = false;
            if (!t.fixed) {
                tables.remove(t.id);
            }
        }
        return newOwner;
    }

    /** Chess: the owner leaving cancels the table; the opponent leaving lets a watcher play. */
    private void chessLeave(Table t, Table.Seat s, List<Table.Seat> before, Map<String, Object> p) {
        Table.Seat owner = before.isEmpty() ? null : before.get(0);
        Table.Seat player = before.size() > 1 ? before.get(1) : null;
        long newPlayerId = 0;
        List<Object> newPlayer = new ArrayList<Object>();
        if (s == player) {
            for (Table.Seat w : t.seats) {
                if (w.observer) {
                    w.observer = false;
                    w.ready = false;
                    player = w;
                    newPlayerId = w.uid();
                    Map<String, Object> m = Json.obj();
                    m.put("uid", w.uid());
                    m.put("name", w.account.name);
                    m.put("level", w.account.level);
                    m.put("avatar", w.account.avatar);
                    m.put("money", w.account.money);
                    newPlayer.add(m);
                    break;
                }
            }
        }
        p.put("ownerMoney", owner == null ? 0 : owner.account.money);
        p.put("playerMoney", player == null || player == s ? 0 : player.account.money);
        p.put("cancelId", s.uid());
        p.put("newPlayerId", newPlayerId);
        p.put("newPlayer", newPlayer);
    }

    // ---- 1110 ready, 1300 chat ----

    private void ready(Conn c, Map<String, Object> req) {
        Table.Seat s = c.table == null ? null : c.table.seat(c.uid());
        if (s == null || s.observer) {
            c.send(GameServer.error(1110, "Bạn không ngồi ở bàn chơi nào!"));
            return;
        }
        s.ready = true;
        Map<String, Object> p = Json.reply(1110, 1);
        p.put("uid", s.uid());
        c.table.broadcast(p);
        c.table.match.onReady(s);
    }

    private void chat(Conn c, Map<String, Object> req) {
        String msg = Json.str(req, "message", "").trim();
        if (c.table == null || msg.length() == 0) {
            c.send(GameServer.error(1300, c.table == null ? "Bạn không ở trong bàn chơi nào!" : "Bạn chưa nhập nội dung!"));
            return;
        }
        Map<String, Object> p = Json.reply(1300, 1);
        p.put("room_id", c.table.id);
        p.put("uid", c.uid());
        p.put("message", msg);
        c.table.broadcast(p);
    }

    // ---- 1101 / 1102 invitations, 1212 idle users ----

    private void invite(Conn c, Map<String, Object> req) {
        Account dest = server.byId(Json.lng(req, "dest_uid", 0));
        Table t = c.table;
        if (t == null) {
            c.send(GameServer.error(1101, "Bạn phải ở trong bàn chơi mới mời được!"));
        } else if (dest == null || dest.conn == null) {
            c.send(GameServer.error(1101, "Người chơi này không trực tuyến!"));
        } else if (dest.conn.table != null) {
            c.send(GameServer.error(1101, dest.name + " đang ở trong bàn chơi khác!"));
        } else if (dest.money < t.minBet) {
            c.send(GameServer.error(1101, dest.name + " không đủ tiền để chơi bàn này!"));
        } else if (t.full()) {
            c.send(GameServer.error(1101, "Bàn đã đủ người!"));
        } else {
            Map<String, Object> p = Json.reply(1101, 1);
            p.put("source_username", c.account.name);
            p.put("room_id", t.id);
            p.put("source_uid", c.uid());
            p.put("minBet", t.minBet);
            p.put("zone", t.zone);
            dest.conn.send(p);
        }
    }

    private void answerInvite(Conn c, Map<String, Object> req) {
        Table t = tables.get(Json.lng(req, "match_id", 0));
        Account inviter = server.byId(Json.lng(req, "buddy_uid", 0));
        if (!Json.bool(req, "is_accept", false)) {
            if (inviter != null && inviter.conn != null) {
                inviter.conn.send(GameServer.error(1102, c.account.name + " đã từ chối lời mời của bạn."));
            }
            return;
        }
        String why = joinTable(c, t, true);
        if (why != null) {
            c.send(GameServer.error(1102, why));
        }
    }

    private void idleUsers(Conn c, Map<String, Object> req) {
        List<Object> list = new ArrayList<Object>();
        int minLevel = Json.integer(req, "level", 0);
        for (Conn o : server.conns) {
            if (o.account != null && o != c && o.table == null && o.account.level >= minLevel) {
                list.add(o.account.brief());
            }
        }
        Map<String, Object> r = Json.reply(1212, 1);
        r.put("frient_list", list);
        c.send(r);
    }

    // ---- 1117 kick, 1119 the owner's answer to a join request ----

    private void kick(Conn c, Map<String, Object> req) {
        Table t = c.table;
        Table.Seat victim = t == null ? null : t.seat(Json.lng(req, "uid", 0));
        if (t == null || t.ownerId != c.uid() || victim == null || victim.uid() == c.uid()) {
            c.send(GameServer.error(1117, "Bạn không đuổi được người chơi này!"));
            return;
        }
        if (t.playing && !victim.observer) {
            c.send(GameServer.error(1117, "Bạn không được đuổi khi đang chơi!"));
            return;
        }
        Map<String, Object> p = Json.reply(1116, 1);
        p.put("matchId", t.id);
        p.put("uid", victim.uid());
        p.put("message", "Bạn đã bị chủ bàn mời ra khỏi bàn!");
        p.put("out_room", 1);
        t.broadcast(p);
        removeSeat(t, victim);
    }

    private void answerJoin(Conn c, Map<String, Object> req) {
        Account who = server.byId(Json.lng(req, "uid", 0));
        Long tableId = who == null ? null : asking.remove(who.id);
        Table t = tableId == null ? null : tables.get(tableId);
        if (t == null || t.ownerId != c.uid() || who.conn == null) {
            c.send(GameServer.error(1119, "Người chơi này không còn chờ vào bàn!"));
        } else if (!Json.bool(req, "isAccept", false)) {
            who.conn.send(GameServer.error(1105, "Chủ bàn không đồng ý cho bạn vào bàn!"));
        } else {
            String why = joinTable(who.conn, t, false, true);
            if (why != null) {
                who.conn.send(GameServer.error(1105, why));
            }
        }
    }

    // ---- game messages go to the table's match ----

    private void gameMessage(Conn c, int mid, Map<String, Object> req) {
        Table t = c.table;
        Table.Seat s = t == null ? null : t.seat(c.uid());
        if (s == null) {
            c.send(GameServer.error(mid, "Bạn không ở trong bàn chơi nào!"));
        } else if (!t.match.onMessage(s, mid, req)) {
            c.send(GameServer.error(mid, "Bàn chơi này chưa hỗ trợ thao tác này!"));
        }
    }
}
