// Stand-in for the real game server (which is not rebuilt): clans (bang hội), mid 1700 with every
// cmd the client sends: create, edit, invite, answer, apply, upgrade, kick, the lists, donate,
// info, leave, the invitable users and the clan wall.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Clans {
    static final long CREATE_FEE = 20000;

    static final class Clan {
        final long id;
        String name;
        String tag;
        String bio;
        long ownerId;
        int level = 1;
        long money;
        final long created = System.currentTimeMillis();
        final Set<Long> members = new LinkedHashSet<Long>();
        final Map<Long, Long> invitations = new LinkedHashMap<Long, Long>(); // uid -> date
        final Map<Long, Long> applications = new LinkedHashMap<Long, Long>(); // uid -> date
        final List<Map<String, Object>> wall = new ArrayList<Map<String, Object>>();

        Clan(long id) {
            this.id = id;
        }

        int capacity() {
            return 10 + 5 * (level - 1);
        }

        long nextLevelMoney() {
            return 100000L * level;
        }
    }

    private final GameServer server;
    final Map<Long, Clan> clans = new LinkedHashMap<Long, Clan>();
    private long nextClan = 1;
    private int nextPost = 1;

    Clans(GameServer server) {
        this.server = server;
        server.on(1700, this::handle);
    }

    private static Map<String, Object> ok(int cmd) {
        Map<String, Object> r = Json.reply(1700, 1);
        r.put("cmd", cmd);
        return r;
    }

    private static Map<String, Object> fail(int cmd, String msg) {
        Map<String, Object> r = GameServer.error(1700, msg);
        r.put("cmd", cmd);
        return r;
    }

    private void handle(Conn c, Map<String, Object> req) {
        int cmd = Json.integer(req, "cmd", -1);
        Account me = c.account;
        Clan clan = clans.get(Json.lng(req, "clanId", me.clanId));
        int start = Json.integer(req, "start", 0);
        int length = Json.integer(req, "length", 10);
        String why = null;
        Map<String, Object> r = ok(cmd);
        switch (cmd) {
            case 0: { // create
                String name = Json.str(req, "name", "").trim();
                String tag = Json.str(req, "tag", "").trim();
                if (me.clanId != 0) {
                    why = "Bạn đã ở trong một bang hội!";
                } else if (name.length() == 0 || tag.length() < 2 || tag.length() > 3) {
                    why = "Tên bang hội hoặc tên viết tắt không hợp lệ!";
                } else if (byName(name) != null) {
                    why = "Tên bang hội " + name + " đã có!";
                } else if (me.money < CREATE_FEE) {
                    why = "Phí tạo bang hội là " + CREATE_FEE + Social.CURRENCY + ", bạn không đủ tiền!";
                } else {
                    me.money -= CREATE_FEE;
                    Clan n = new Clan(nextClan++);
                    n.name = name;
                    n.tag = tag;
                    n.bio = Json.str(req, "desc", "");
                    n.ownerId = me.id;
                    clans.put(n.id, n);
                    join(n, me);
                    r.put("clanId", n.id);
                    r.put("cash", me.money);
                }
                break;
            }
            case 1: // edit
                if ((why = ownerCheck(clan, me)) == null) {
                    clan.name = Json.str(req, "name", clan.name);
                    clan.tag = Json.str(req, "tag", clan.tag);
                    clan.bio = Json.str(req, "desc", clan.bio);
                }
                break;
            case 3: { // invite a user
                Account who = server.byId(Json.lng(req, "inviteId", 0));
                if (clan == null || !clan.members.contains(me.id)) {
                    why = "Bạn không ở trong bang hội này!";
                } else if (who == null || who.clanId != 0) {
                    why = "Người chơi này đã có bang hội!";
                } else {
                    clan.invitations.put(who.id, System.currentTimeMillis());
                    if (who.conn != null) {
                        Map<String, Object> p = Json.reply(1602, 1);
                        p.put("notification", true);
                        p.put("msg", me.name + " mời bạn vào bang " + clan.name);
                        who.conn.send(p);
                    }
                }
                break;
            }
            case 4: { // accept (action 0) or refuse an invitation (by the user) or an application (by the owner)
                long uid = Json.lng(req, "uid", me.id);
                boolean accept = Json.integer(req, "action", 0) == 0;
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else if (uid == me.id && clan.invitations.containsKey(me.id)) {
                    clan.invitations.remove(me.id);
                    if (accept) {
                        why = join(clan, me);
                    }
                } else if (clan.ownerId == me.id && clan.applications.containsKey(uid)) {
                    clan.applications.remove(uid);
                    if (accept) {
                        why = join(clan, server.byId(uid));
                    }
                } else {
                    why = "Không có lời mời hoặc đơn xin nhập bang này!";
                }
                break;
            }
            case 5: // apply
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else if (me.clanId != 0) {
                    why = "Bạn đã ở trong một bang hội!";
                } else {
                    clan.applications.put(me.id, System.currentTimeMillis());
                }
                break;
            case 7: // upgrade
                if ((why = ownerCheck(clan, me)) == null) {
                    if (clan.money < clan.nextLevelMoney()) {
                        why = "Quỹ bang cần " + clan.nextLevelMoney() + Social.CURRENCY + " để nâng cấp!";
                    } else {
                        clan.money -= clan.nextLevelMoney();
                        clan.level++;
                    }
                }
                break;
            case 9: { // kick a member
                long kick = Json.lng(req, "kickId", 0);
                if ((why = ownerCheck(clan, me)) == null) {
                    if (kick == me.id || !clan.members.contains(kick)) {
                        why = "Không thể xóa thành viên này!";
                    } else {
                        leaveClan(clan, server.byId(kick));
                    }
                }
                break;
            }
            case 11: { // my applications
                List<Object> out = new ArrayList<Object>();
                for (Clan k : clans.values()) {
                    if (k.applications.containsKey(me.id)) {
                        Map<String, Object> m = Json.obj();
                        m.put("clanId", k.id);
                        m.put("clanName", k.name);
                        m.put("applicationDate", k.applications.get(me.id));
                        out.add(m);
                    }
                }
                r.put("applicationList", Social.page(out, start, length));
                break;
            }
            case 12: { // the clan list, richest first
                List<Clan> all = new ArrayList<Clan>(clans.values());
                Collections.sort(all, new Comparator<Clan>() {
                    public int compare(Clan x, Clan y) {
                        return x.level != y.level ? y.level - x.level : Long.compare(y.money, x.money);
                    }
                });
                List<Object> out = new ArrayList<Object>();
                for (Clan k : Social.page(all, start, length)) {
                    out.add(info(k, false));
                }
                r.put("clanList", out);
                r.put("createFee", CREATE_FEE);
                break;
            }
            case 13: // members
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else {
                    r.put("clanMemberList", Social.page(users(clan.members), start, length));
                }
                break;
            case 14: { // donate
                long amount = Json.lng(req, "donationAmount", 0);
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else if (amount <= 0 || amount > me.money) {
                    why = "Số" + Social.CURRENCY + " tặng không hợp lệ!";
                } else {
                    me.money -= amount;
                    clan.money += amount;
                    r.put("cash", me.money);
                }
                break;
            }
            case 15: // info
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else {
                    r.putAll(info(clan, true));
                }
                break;
            case 16: { // my invitations
                List<Object> out = new ArrayList<Object>();
                for (Clan k : clans.values()) {
                    if (k.invitations.containsKey(me.id)) {
                        Map<String, Object> m = Json.obj();
                        m.put("clanId", k.id);
                        m.put("clanName", k.name);
                        m.put("invitationDate", k.invitations.get(me.id));
                        out.add(m);
                    }
                }
                r.put("userInvitationList", Social.page(out, start, length));
                break;
            }
            case 17: { // applications to my clan
                Clan mine = clans.get(me.clanId);
                if (mine == null || mine.ownerId != me.id) {
                    why = "Chỉ bang chủ mới xem được đơn xin nhập bang!";
                } else {
                    List<Object> out = new ArrayList<Object>();
                    for (Map.Entry<Long, Long> e : mine.applications.entrySet()) {
                        Account a = server.byId(e.getKey());
                        Map<String, Object> m = Json.obj();
                        m.put("userId", a.id);
                        m.put("username", a.name);
                        m.put("applicationDate", e.getValue());
                        out.add(m);
                    }
                    r.put("clanApplicationList", Social.page(out, start, length));
                }
                break;
            }
            case 18: // leave
                if (clan == null || !clan.members.contains(me.id)) {
                    why = "Bạn không ở trong bang hội này!";
                } else {
                    leaveClan(clan, me);
                }
                break;
            case 19: { // users who may be invited: no clan, online first
                List<Long> ids = new ArrayList<Long>();
                for (Account a : server.accounts.values()) {
                    if (a.clanId == 0 && a != me) {
                        ids.add(a.id);
                    }
                }
                List<Object> out = users(ids);
                Collections.sort(out, new Comparator<Object>() {
                    @SuppressWarnings("unchecked")
                    public int compare(Object x, Object y) {
                        return Boolean.compare(Json.bool((Map<String, Object>) y, "isOnline", false),
                                Json.bool((Map<String, Object>) x, "isOnline", false));
                    }
                });
                r.put("inviteableList", Social.page(out, start, length));
                break;
            }
            case 20: { // the wall, newest first
                if (clan == null) {
                    why = "Bang hội không tồn tại!";
                } else {
                    List<Object> out = new ArrayList<Object>();
                    for (int i = clan.wall.size() - 1; i >= 0; i--) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>(clan.wall.get(i));
                        m.put("duration", (int) ((System.currentTimeMillis() - Json.lng(m, "postDate", 0)) / 1000));
                        out.add(m);
                    }
                    r.put("postList", Social.page(out, start, length));
                }
                break;
            }
            case 21: { // post on the wall
                String msg = Json.str(req, "message", "").trim();
                if (clan == null || !clan.members.contains(me.id)) {
                    why = "Chỉ thành viên mới được viết lên tường bang!";
                } else if (msg.length() == 0) {
                    why = "Bạn chưa nhập nội dung!";
                } else {
                    Map<String, Object> m = Json.obj();
                    m.put("message", msg);
                    m.put("username", me.name);
                    m.put("postId", nextPost++);
                    m.put("avatar", me.avatar);
                    m.put("postDate", System.currentTimeMillis());
                    clan.wall.add(m);
                }
                break;
            }
            default:
                why = "Lệnh bang hội không được hỗ trợ (" + cmd + ")";
        }
        c.send(why == null ? r : fail(cmd, why));
    }

    private Clan byName(String name) {
        for (Clan k : clans.values()) {
            if (k.name.equalsIgnoreCase(name)) {
                return k;
            }
        }
        return null;
    }

    private static String ownerCheck(Clan clan, Account me) {
        if (clan == null) {
            return "Bang hội không tồn tại!";
        }
        return clan.ownerId == me.id ? null : "Chỉ bang chủ mới làm được việc này!";
    }

    private String join(Clan clan, Account a) {
        if (a == null || a.clanId != 0) {
            return "Người chơi này đã có bang hội!";
        }
        if (clan.members.size() >= clan.capacity()) {
            return "Bang hội đã đủ thành viên!";
        }
        clan.members.add(a.id);
        a.clanId = clan.id;
        for (Clan k : clans.values()) {
            k.invitations.remove(a.id);
            k.applications.remove(a.id);
        }
        return null;
    }

    /** A member leaves; the owner's clan goes to the next member, or closes when it is empty. */
    private void leaveClan(Clan clan, Account a) {
        clan.members.remove(a.id);
        a.clanId = 0;
        if (clan.ownerId == a.id) {
            if (clan.members.isEmpty()) {
                clans.remove(clan.id);
            } else {
                clan.ownerId = clan.members.iterator().next();
            }
        }
    }

    private List<Object> users(Iterable<Long> ids) {
        List<Object> out = new ArrayList<Object>();
        for (Long id : ids) {
            Account a = server.byId(id);
            if (a != null) {
                Map<String, Object> m = Json.obj();
                m.put("username", a.name);
                m.put("userId", a.id);
                m.put("level", a.level);
                m.put("cash", a.money);
                m.put("avatar", a.avatar);
                m.put("isOnline", a.online());
                out.add(m);
            }
        }
        return out;
    }

    private Map<String, Object> info(Clan k, boolean full) {
        Map<String, Object> m = Json.obj();
        m.put("clanId", k.id);
        m.put("avatar", (int) (k.id % Social.AVATARS_PER_TYPE) + 1);
        m.put("level", k.level);
        m.put("clanMoney", k.money);
        m.put("ownerId", k.ownerId);
        Account o = server.byId(k.ownerId);
        m.put("ownerName", o == null ? "" : o.name);
        m.put("bio", k.bio);
        m.put("tag", k.tag);
        m.put("name", k.name);
        m.put("createDate", k.created);
        if (full) {
            m.put("capacity", k.capacity());
            m.put("nextLevelMoney", k.nextLevelMoney());
            m.put("numberOfMembers", k.members.size());
        }
        return m;
    }
}
