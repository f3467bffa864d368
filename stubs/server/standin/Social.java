// Stand-in for the real game server (which is not rebuilt): accounts (register, log in, change
// password, log out), friends, private and offline messages, top lists, gifts, user info, level up,
// the avatar shop, the billing stand-in for scratch cards, and the pictures sent in image frames.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Social {
    /** Rank titles by level (tuoc_vi); they also name the bet levels of the create-table form. */
    static final String[] TITLES = {"Tân thủ", "Tập sự", "Nghiệp dư", "Bán chuyên", "Chuyên nghiệp", "Cao thủ",
        "Siêu cao thủ", "Kỳ tài", "Hiệp sĩ", "Tướng quân", "Nguyên soái", "Bá tước", "Công tước", "Vương gia",
        "Hoàng đế", "Thánh bài"};
    /** Scratch cards the client may top up with: id, name, numberInput, code length, serial length. */
    static final Object[][] CARDS = {{1, "Viettel", 1, 13, 11}, {2, "Mobifone", 1, 12, 15}, {3, "Vinaphone", 1, 14, 9}};
    static final int AVATAR_TYPES = 3;
    static final int AVATARS_PER_TYPE = 12;
    static final String[] AVATAR_KINDS = {"Nam", "Nữ", "Vui nhộn"};
    static final String CURRENCY = " Mi";

    private final GameServer server;

    Social(GameServer server) {
        this.server = server;
        server.on(1000, this::login);
        server.on(1115, this::register);
        server.on(1123, this::changeInfo);
        server.on(1505, this::logout);
        server.on(1120, (c, req) -> { }); // the client's echo of the keep-alive
        server.on(1203, this::friendList);
        server.on(1204, (c, req) -> addFriend(c, 1204, server.byId(Json.lng(req, "friend_uid", 0))));
        server.on(1122, (c, req) -> addFriend(c, 1122, server.byName(Json.str(req, "friend_name", "").trim())));
        server.on(1205, this::removeFriend);
        server.on(1301, this::privateMessage);
        server.on(1504, this::offlineOrNews);
        server.on(1206, this::giveMoney);
        server.on(1207, this::top);
        server.on(1208, this::top);
        server.on(1209, this::top);
        server.on(1210, this::userInfo);
        server.on(1401, this::levelUp);
        server.on(1202, this::shop);
        server.on(1400, this::buyAvatar);
        server.on(1601, this::chargeOrPicture);
        server.on(1602, (c, req) -> {
            if (Json.bool(req, "getHistory", false) || Json.bool(req, "getChargeHistory", false)) {
                chargeHistory(c, req);
            }
        });
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    // ---- 1000 login, 1115 register, 1123 change info, 1505 logout ----

    private void login(Conn c, Map<String, Object> req) {
        String name = Json.str(req, "username", "").trim();
        if (req.containsKey("compress")) {
            c.compress = !"0".equals(Json.str(req, "compress", "2"));
        }
        Account a = server.byName(name);
        if (name.length() == 0) {
            c.send(GameServer.error(1000, "Bạn chưa nhập tên đăng nhập!"));
            return;
        }
        if (a == null) {
            c.send(GameServer.error(1000, "Tài khoản " + name + " không tồn tại!"));
            return;
        }
        if (!a.password.equals(Json.str(req, "password", ""))) {
            c.send(GameServer.error(1000, "Mật khẩu không đúng!"));
            return;
        }
        if (!a.active) { // the offer to activate by SMS, and the SMS fields the client reads
            Map<String, Object> r = GameServer.error(1000, "Tài khoản " + a.name + " chưa được kích hoạt!");
            r.put("isActive", false);
            r.put("gameSMS", "8185");
            r.put("contentSMS", "MI KH");
            r.put("smsValue", "15000");
            r.put("messageSMS", "Kích hoạt tài khoản qua SMS");
            c.send(r);
            return;
        }
        server.attach(c, a);
        Map<String, Object> r = Json.reply(1000, 1);
        r.put("uid", a.id);
        r.put("avatar", a.avatar);
        r.put("clanId", (int) a.clanId);
        Clans.Clan clan = server.clans.clans.get(a.clanId);
        if (clan != null) {
            r.put("clanTag", clan.tag);
        }
        r.put("level", a.level);
        r.put("money", a.money);
        r.put("playsNumber", a.plays);
        r.put("moneyUpdateLevel", a.levelUpCost());
        Map<String, Object> settings = settings(a);
        r.put("hh", Json.write(settings).hashCode());
        r.putAll(settings);
        if (server.update != null) {
            r.put("newVer", server.update[0]);
            r.put("linkDown", server.update[1]);
            r.put("forceUpdate", server.update[2]);
        }
        c.send(r);
        server.content.sendStakes(c); // the stake of each bet level, which the create-table form lists
        if (a.picture != null) {
            c.sendImage(1601, (int) a.id, "avatar_" + a.id, a.picture);
        }
    }

    /** The part of the login reply the client may keep (by the hash hh) between logins. */
    private Map<String, Object> settings(Account a) {
        Map<String, Object> s = Json.obj();
        List<Object> titles = new ArrayList<Object>();
        for (int i = 0; i < TITLES.length; i++) {
            Map<String, Object> t = Json.obj();
            t.put("level", i);
            t.put("name", TITLES[i]);
            titles.add(t);
        }
        s.put("tuoc_vi", titles);
        s.put("currency", CURRENCY);
        s.put("gameSMS", "8185");
        s.put("contentSMS", "MI NAP");
        s.put("messageSMS", "Nạp 15.000" + CURRENCY + " qua SMS");
        s.put("gameSMS2", "8085");
        s.put("smsValue", "15000");
        s.put("smsValue2", "10000");
        s.put("messageSMS2", "Nạp 10.000" + CURRENCY + " qua SMS");
        List<Object> cards = new ArrayList<Object>();
        for (Object[] k : CARDS) {
            Map<String, Object> m = Json.obj();
            m.put("id", k[0]);
            m.put("name", "Thẻ " + k[1]); // the client names its list entry after the last word
            m.put("numberInput", k[2]);
            m.put("cardMsg", "Nhập mã thẻ " + k[1] + " (" + k[3] + " số) và số serial (" + k[4] + " số)");
            m.put("len1", k[3]);
            m.put("len2", k[4]);
            cards.add(m);
        }
        s.put("ChargeCards", cards);
        s.put("noticeText", server.content.notice(a));
        s.put("allowSmsCharge", server.allowSmsCharge);
        s.put("allowCardCharge", server.allowCardCharge);
        return s;
    }

    private void register(Conn c, Map<String, Object> req) {
        String name = Json.str(req, "username", "").trim();
        String pass = Json.str(req, "password", "");
        if (req.containsKey("compress")) {
            c.compress = !"0".equals(Json.str(req, "compress", "2"));
        }
        if (name.length() < 3 || name.length() > 12 || name.indexOf(' ') >= 0) {
            c.send(GameServer.error(1115, "Tên đăng nhập phải dài 3-12 ký tự và không có dấu cách!"));
        } else if (pass.length() < 3) {
            c.send(GameServer.error(1115, "Mật khẩu phải dài hơn 2 ký tự!"));
        } else if (server.byName(name) != null) {
            c.send(GameServer.error(1115, "Tên đăng nhập " + name + " đã có người dùng!"));
        } else {
            Account a = server.newAccount(name, pass);
            a.email = Json.str(req, "mail", "");
            a.phone = Json.str(req, "phone", "");
            Map<String, Object> r = Json.reply(1115, 1);
            r.put("uid", a.id);
            c.send(r);
        }
    }

    private void changeInfo(Conn c, Map<String, Object> req) {
        String old = Json.str(req, "old_password", "");
        String neu = Json.str(req, "new_password", "");
        if (!c.account.password.equals(old)) {
            c.send(GameServer.error(1123, "Mật khẩu cũ không đúng!"));
            return;
        }
        if (neu.length() < 3) {
            c.send(GameServer.error(1123, "Mật khẩu mới phải dài hơn 2 ký tự!"));
            return;
        }
        c.account.password = neu;
        if (req.containsKey("email")) {
            c.account.email = Json.str(req, "email", "");
        }
        if (req.containsKey("PhoneNumber")) {
            c.account.phone = Json.str(req, "PhoneNumber", "");
        }
        c.send(Json.reply(1123, 1));
    }

    private void logout(Conn c, Map<String, Object> req) {
        if (c.table != null) {
            server.lobby.leave(c, false);
        }
        c.account.conn = null;
        c.account = null;
        c.sessionId = "";
    }

    // ---- friends ----

    private void friendList(Conn c, Map<String, Object> req) {
        boolean forInvite = Json.bool(req, "forInvite", false);
        List<Account> list = new ArrayList<Account>();
        for (Long id : c.account.friends) {
            Account f = server.byId(id);
            if (f != null && (!forInvite || f.online())) {
                list.add(f);
            }
        }
        Collections.sort(list, new Comparator<Account>() {
            public int compare(Account x, Account y) {
                return Boolean.compare(y.online(), x.online());
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Account f : page(list, Json.integer(req, "start", 0), Json.integer(req, "len", 10))) {
            Map<String, Object> m = f.brief();
            m.put("isOnline", f.online());
            out.add(m);
        }
        Map<String, Object> r = Json.reply(1203, 1);
        r.put("frient_list", out);
        c.send(r);
    }

    static <T> List<T> page(List<T> list, int start, int len) {
        int from = Math.max(0, Math.min(start, list.size()));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, len)));
    }

    private void addFriend(Conn c, int mid, Account f) {
        if (f == null) {
            c.send(GameServer.error(mid, "Không tìm thấy người chơi này!"));
        } else if (f == c.account) {
            c.send(GameServer.error(mid, "Bạn không thể kết bạn với chính mình!"));
        } else if (!c.account.friends.add(f.id)) {
            c.send(GameServer.error(mid, f.name + " đã là bạn của bạn rồi!"));
        } else {
            c.send(Json.reply(mid, 1));
        }
    }

    private void removeFriend(Conn c, Map<String, Object> req) {
        if (c.account.friends.remove(Json.lng(req, "friend_uid", 0))) {
            c.send(Json.reply(1205, 1));
        } else {
            c.send(GameServer.error(1205, "Người này không có trong danh sách bạn bè!"));
        }
    }

    // ---- 1301 private message, 1504 offline messages ----

    private void privateMessage(Conn c, Map<String, Object> req) {
        Account dest = server.byId(Json.lng(req, "dest_uid", 0));
        String msg = Json.str(req, "message", "");
        if (dest == null) {
            c.send(GameServer.error(1301, "Người nhận không tồn tại!"));
            return;
        }
        if (dest.conn != null) {
            Map<String, Object> p = Json.reply(1301, 1);
            p.put("username", c.account.name);
            p.put("message", msg);
            p.put("source_uid", c.account.id);
            dest.conn.send(p);
        } else {
            Map<String, Object> m = Json.obj();
            m.put("date", date(System.currentTimeMillis(), "dd/MM HH:mm"));
            m.put("uid", c.account.id);
            m.put("message", msg);
            m.put("username", c.account.name);
            dest.offline.add(m);
        }
    }

    private void offlineOrNews(Conn c, Map<String, Object> req) {
        if (Json.bool(req, "forNews", false)) {
            server.content.news(c, req);
            return;
        }
        Map<String, Object> r = Json.reply(1504, 1);
        r.put("forNews", false);
        r.put("OfflineMessage_List", new ArrayList<Object>(c.account.offline));
        c.account.offline.clear();
        c.send(r);
    }

    // ---- 1206 give money, 1207-1209 tops, 1210 info, 1401 level up ----

    private void giveMoney(Conn c, Map<String, Object> req) {
        Account to = server.byId(Json.lng(req, "desc_uid", 0));
        long amount = Json.lng(req, "money", 0);
        if (to == null || to == c.account) {
            c.send(GameServer.error(1206, "Người nhận không hợp lệ!"));
        } else if (amount <= 0 || amount >= c.account.money) {
            c.send(GameServer.error(1206, "Số" + CURRENCY + " tặng không hợp lệ!"));
        } else {
            c.account.money -= amount;
            to.money += amount;
            Map<String, Object> r = Json.reply(1206, 1);
            r.put("cash", c.account.money);
            c.send(r);
            if (to.conn != null) {
                Map<String, Object> p = Json.reply(1602, 1);
                p.put("notification", true);
                p.put("msg", c.account.name + " đã tặng bạn " + amount + CURRENCY);
                to.conn.send(p);
            }
        }
    }

    private void top(Conn c, Map<String, Object> req) {
        final int mid = Json.integer(req, "mid", 1207);
        List<Account> list = new ArrayList<Account>(server.accounts.values());
        Collections.sort(list, new Comparator<Account>() {
            public int compare(Account x, Account y) {
                if (mid == 1208) {
                    return x.level != y.level ? y.level - x.level : y.exp - x.exp;
                }
                if (mid == 1209) {
                    return y.plays - x.plays;
                }
                return Long.compare(y.money, x.money);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Account a : page(list, 0, 20)) {
            out.add(a.brief());
        }
        Map<String, Object> r = Json.reply(mid, 1);
        r.put("frient_list", out);
        c.send(r);
    }

    private void userInfo(Conn c, Map<String, Object> req) {
        Account a = server.byId(Json.lng(req, "uid", c.account.id));
        if (a == null) {
            c.send(GameServer.error(1210, "Không tìm thấy người chơi!"));
            return;
        }
        Map<String, Object> r = Json.reply(1210, 1);
        r.put("level", a.level);
        r.put("username", a.name);
        r.put("uid", a.id);
        r.put("money", a.money);
        r.put("playsNumber", a.plays);
        r.put("avatar", a.avatar);
        // the client opens its own profile editable only when is_friend is set (UserInfoScreen.friend)
        r.put("is_friend", a == c.account || c.account.friends.contains(a.id));
        r.put("exp", a.exp);
        if (a == c.account) {
            r.put("email", a.email);
            r.put("phone", a.phone);
        }
        c.send(r);
    }

    private void levelUp(Conn c, Map<String, Object> req) {
        Account a = c.account;
        long cost = a.levelUpCost();
        if (a.level >= Account.MAX_LEVEL) {
            c.send(GameServer.error(1401, "Bạn đã đạt cấp độ cao nhất!"));
        } else if (a.money < cost) {
            c.send(GameServer.error(1401, "Bạn cần " + cost + CURRENCY + " để nâng cấp độ!"));
        } else {
            a.money -= cost;
            a.level++;
            Map<String, Object> r = Json.reply(1401, 1);
            r.put("cash", a.money);
            r.put("moneyUpdateLevel", a.levelUpCost());
            c.send(r);
        }
    }

    // ---- shop (1202, 1400) and pictures ----

    static long avatarPrice(int id) {
        return 1000L * (1 + (id - 1) % AVATARS_PER_TYPE) * (1 + (id - 1) / AVATARS_PER_TYPE);
    }

    private void shop(Conn c, Map<String, Object> req) {
        if (Json.bool(req, "getChargeHistory", false)) {
            chargeHistory(c, req);
            return;
        }
        int type = Math.max(0, Math.min(AVATAR_TYPES - 1, Json.integer(req, "avatar_type", 0)));
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 1; i <= AVATARS_PER_TYPE; i++) {
            ids.add(type * AVATARS_PER_TYPE + i);
        }
        ids = page(ids, Json.integer(req, "start", 0), Json.integer(req, "length", 6));
        if (Json.bool(req, "getImage", false)) {
            for (int id : ids) {
                c.sendImage(1202, id, "avatar" + id + ".png", Wire.blankPng(40, 40, id));
            }
            return;
        }
        List<Object> out = new ArrayList<Object>();
        for (int id : ids) {
            Map<String, Object> m = Json.obj();
            m.put("id", id);
            m.put("money", avatarPrice(id));
            m.put("desciption", "Avatar " + AVATAR_KINDS[type] + " " + (1 + (id - 1) % AVATARS_PER_TYPE));
            out.add(m);
        }
        Map<String, Object> r = Json.reply(1202, 1);
        r.put("avatar_list", out);
        c.send(r);
    }

    private void buyAvatar(Conn c, Map<String, Object> req) {
        int id = Json.integer(req, "avatar", 0);
        if (id < 1 || id > AVATAR_TYPES * AVATARS_PER_TYPE) {
            c.send(GameServer.error(1400, "Avatar không tồn tại!"));
        } else if (c.account.money < avatarPrice(id)) {
            c.send(GameServer.error(1400, "Bạn không đủ tiền để mua avatar này!"));
        } else {
            c.account.money -= avatarPrice(id);
            c.account.avatar = id;
            Map<String, Object> r = Json.reply(1400, 1);
            r.put("avatar", id);
            r.put("cash", c.account.money);
            c.send(r);
        }
    }

    /** The picture of an avatar id (1610 image frame); GameContext.getAvatar asks for it. */
    void avatarById(Conn c, Map<String, Object> req) {
        int id = Json.integer(req, "getUserAvatar", 0);
        c.sendImage(1610, id, "avatar" + id + ".png", Wire.blankPng(40, 40, id));
    }

    /** UI pictures the client still lacks (imageListRemain), as 1602 image frames. */
    void uiImages(Conn c, Map<String, Object> req) {
        int id = 0;
        for (Object o : Json.list(req, "imageListRemain")) {
            @SuppressWarnings("unchecked")
            String name = o instanceof Map ? Json.str((Map<String, Object>) o, "name", "") : String.valueOf(o);
            int[] size = Wire.uiImageSize(name);
            c.sendImage(1602, id++, name, Wire.blankPng(size[0], size[1], name.hashCode() & 0xFFFF));
        }
    }

    // ---- 1601: scratch-card top-up (billing stand-in) or the own uploaded picture ----

    private void chargeOrPicture(Conn c, Map<String, Object> req) {
        if (!Json.bool(req, "chargeCard", false)) {
            Account a = c.account;
            byte[] pic = a.picture != null ? a.picture : Wire.blankPng(40, 40, a.avatar);
            c.sendImage(1601, (int) a.id, "avatar_" + a.id, pic);
            return;
        }
        int cardId = Json.integer(req, "cardId", 0);
        String code = Json.str(req, "code", "").trim();
        String cardName = null;
        for (Object[] k : CARDS) {
            if (((Integer) k[0]).intValue() == cardId) {
                cardName = (String) k[1];
            }
        }
        if (!server.allowCardCharge) {
            c.send(GameServer.error(1601, "Nạp thẻ đang bảo trì, bạn vui lòng thử lại sau!"));
            return;
        }
        Long amount = cardName == null || code.length() == 0 ? null : server.paidCards.remove(code);
        if (amount == null) {
            c.send(GameServer.error(1601, "Thẻ không hợp lệ hoặc đã được sử dụng!"));
            return;
        }
        c.account.money += amount.longValue();
        Map<String, Object> h = Json.obj();
        h.put("money", amount);
        h.put("phone", Json.str(req, "serial", ""));
        h.put("time", date(System.currentTimeMillis(), "dd/MM/yyyy HH:mm"));
        c.account.charges.add(0, h);
        Map<String, Object> r = Json.reply(1601, 1);
        r.put("chargeMsg", "Bạn đã nạp thành công " + amount + CURRENCY + " bằng thẻ " + cardName + "!");
        r.put("cash", c.account.money);
        c.send(r);
    }

    /** The charge history (asked as 1202 getChargeHistory, answered as 1602 getHistory). */
    private void chargeHistory(Conn c, Map<String, Object> req) {
        Map<String, Object> r = Json.reply(1602, 1);
        r.put("getHistory", true);
        r.put("newMoney", (int) Math.min(Integer.MAX_VALUE, c.account.money));
        r.put("history", new ArrayList<Object>(
                page(c.account.charges, Json.integer(req, "start", 0), Json.integer(req, "length", 10))));
        c.send(r);
    }
}
