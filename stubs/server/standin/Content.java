// Stand-in for the real game server (which is not rebuilt): blog posts and comments, news,
// announcements, help text and the stake of each bet level, feedback, and the login notice.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Content {
    /** Help sections: heading, menu label, lines of text. The news "Luật chơi" pages show them too. */
    static final String[][] HELP = {
        {"Giới thiệu", "CayGame là cổng game bài và cờ trực tuyến.",
            "Chọn trò chơi, vào phòng, chọn hoặc tạo bàn rồi bấm Sẵn sàng. Chủ bàn bắt đầu ván khi đủ người."},
        {"Tiến Lên", "I. Luật chơi", "Mỗi người 13 lá. Đánh bộ lớn hơn bộ trước cùng loại; ai hết bài trước thắng."},
        {"Phỏm", "I. Luật chơi", "Mỗi người 9 lá (người đi trước 10). Bốc hoặc ăn, hạ phỏm; ít điểm nhất thắng, ù khi hết bài lẻ."},
        {"Sâm", "I. Luật chơi", "Mỗi người 10 lá, đánh như Tiến Lên. Báo Sâm là cam kết đánh hết bài không ai chặn."},
        {"Poker", "I. Luật chơi", "2 lá riêng và 5 lá chung, các vòng cược; bộ 5 lá mạnh nhất thắng cả hũ."},
        {"Xì Tố", "I. Luật chơi", "Mỗi vòng thêm một lá, chọn lá lật; theo, tố hoặc úp bỏ. Bộ mạnh nhất thắng."},
        {"Liêng", "I. Luật chơi", "Mỗi người 3 lá, tố theo vòng. Sáp > Liêng > Ảnh > điểm."},
        {"Mậu Binh", "I. Luật chơi", "13 lá xếp thành 3 chi (5-5-3), chi sau mạnh hơn chi trước; so từng chi."},
        {"Xì Dzách", "I. Luật chơi", "Rút bài cho gần 21 điểm nhất mà không quá; xì bàn và xì dzách thắng ngay."},
        {"Bầu Cua", "I. Luật chơi", "Đặt cược vào bầu, cua, tôm, cá, gà, nai; ba xúc xắc ra mặt nào thì mặt đó thắng."},
        {"Cờ Tướng", "I. Luật chơi", "Chiếu bí tướng đối phương để thắng; có thể cầu hòa hoặc xin thua."},
    };

    private final GameServer server;
    /** Blog posts: postID, uid, title (poster), content, date, comments. */
    final List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
    /** Announcements: id, subject, content, date. */
    final List<Map<String, Object>> announcements = new ArrayList<Map<String, Object>>();
    final Map<Long, Set<Integer>> read = new LinkedHashMap<Long, Set<Integer>>();
    final List<String> feedback = new ArrayList<String>();
    private int nextPost = 1;

    Content(GameServer server) {
        this.server = server;
        server.on(1500, this::postList);
        server.on(1501, this::comments);
        server.on(1502, this::newPost);
        server.on(1503, this::comment);
        server.on(1611, this::announcementList);
        server.on(1211, this::helpOrStakes);
        server.on(1124, this::feedback);
        announce("Chào mừng đến với CayGame", "Chúc bạn chơi vui vẻ! Hãy đọc mục Trợ giúp để biết luật các trò chơi.");
    }

    void announce(String subject, String text) {
        Map<String, Object> m = Json.obj();
        m.put("id", announcements.size() + 1);
        m.put("subject", subject);
        m.put("content", text);
        m.put("date", Social.date(System.currentTimeMillis(), "dd/MM/yyyy"));
        announcements.add(m);
    }

    private Set<Integer> readBy(Account a) {
        Set<Integer> s = read.get(a.id);
        if (s == null) {
            s = new HashSet<Integer>();
            read.put(a.id, s);
        }
        return s;
    }

    /** The welcome text of the login reply (noticeText). */
    String notice(Account a) {
        int unread = announcements.size() - readBy(a).size();
        return "Chào " + a.name + "! "
                + (unread > 0 ? "Bạn có " + unread + " thông báo chưa đọc." : "Chúc bạn chơi vui vẻ!");
    }

    // ---- blog ----

    private void postList(Conn c, Map<String, Object> req) {
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<Object>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> p = posts.get(i);
            Map<String, Object> m = Json.obj();
            m.put("content", p.get("content"));
            m.put("title", p.get("title"));
            m.put("postID", p.get("postID"));
            m.put("avatar", p.get("avatar"));
            long date = Json.lng(p, "date", now);
            m.put("date", date);
            m.put("duration", (int) ((now - date) / 1000));
            m.put("isNew", now - date < 24L * 3600 * 1000 ? 1 : 0);
            out.add(m);
        }
        Map<String, Object> r = Json.reply(1500, 1);
        r.put("post_list", Social.page(out, Json.integer(req, "start", 0), Json.integer(req, "len", 10)));
        c.send(r);
    }

    private Map<String, Object> post(long id) {
        for (Map<String, Object> p : posts) {
            if (Json.lng(p, "postID", 0) == id) {
                return p;
            }
        }
        return null;
    }

    /** The post itself first, then its comments. */
    @SuppressWarnings("unchecked")
    private void comments(Conn c, Map<String, Object> req) {
        Map<String, Object> p = post(Json.lng(req, "postID", 0));
        if (p == null) {
            c.send(GameServer.error(1501, "Bài viết không tồn tại!"));
            return;
        }
        List<Object> out = new ArrayList<Object>();
        out.add(entry(p));
        for (Object o : (List<Object>) p.get("comments")) {
            out.add(entry((Map<String, Object>) o));
        }
        Map<String, Object> r = Json.reply(1501, 1);
        r.put("comment_list", out);
        c.send(r);
    }

    private static Map<String, Object> entry(Map<String, Object> p) {
        Map<String, Object> m = Json.obj();
        m.put("content", p.get("content"));
        m.put("title", p.get("title"));
        m.put("avatar", p.get("avatar"));
        m.put("date", p.get("date"));
        return m;
    }

    private Map<String, Object> written(Conn c, Map<String, Object> req) {
        Map<String, Object> m = Json.obj();
        m.put("uid", c.account.id);
        m.put("title", c.account.name);
        m.put("content", Json.str(req, "post", "").trim());
        m.put("avatar", c.account.avatar);
        m.put("date", System.currentTimeMillis());
        return m;
    }

    private void newPost(Conn c, Map<String, Object> req) {
        Map<String, Object> m = written(c, req);
        if (Json.str(m, "content", "").length() == 0) {
            c.send(GameServer.error(1502, "Bạn chưa nhập nội dung!"));
            return;
        }
        m.put("postID", nextPost++);
        m.put("comments", new ArrayList<Object>());
        posts.add(m);
        c.send(Json.reply(1502, 1));
    }

    @SuppressWarnings("unchecked")
    private void comment(Conn c, Map<String, Object> req) {
        Map<String, Object> p = post(Json.lng(req, "postID", 0));
        Map<String, Object> m = written(c, req);
        if (p == null || Json.str(m, "content", "").length() == 0) {
            c.send(GameServer.error(1503, p == null ? "Bài viết không tồn tại!" : "Bạn chưa nhập nội dung!"));
            return;
        }
        ((List<Object>) p.get("comments")).add(m);
        c.send(Json.reply(1503, 1));
    }

    // ---- 1504 news: pages (cmd 0), categories (1), items (2), an item's paragraphs (3) ----
    // Page 1 "Tin tức" / category 1 "Thông báo" holds the announcements (each with the logo as its
    // picture); page 2 "Hướng dẫn" / category 2 "Luật chơi" holds the help sections.
    // feedID = category * 1000 + index. Page titles are numbered ("1. Tin tức"): the client shows
    // what follows ". " as the category's name.

    void news(Conn c, Map<String, Object> req) {
        int cmd = Json.integer(req, "cmd", 0);
        List<Object> out = new ArrayList<Object>();
        if (cmd == 0) {
            out.add(item("title", "1. Tin tức", "des", announcements.size() + " thông báo", "pageID", 1));
            out.add(item("title", "2. Hướng dẫn", "des", "Luật chơi các game", "pageID", 2));
        } else if (cmd == 1) {
            int page = Json.integer(req, "pageID", 1);
            out.add(item("title", page == 1 ? "Thông báo" : "Luật chơi", "catID", page, "pageID", page));
        } else if (cmd == 2) {
            int cat = Json.integer(req, "catID", Json.integer(req, "pageID", 1));
            int n = cat == 1 ? announcements.size() : HELP.length;
            for (int i = 0; i < n; i++) {
                String[] t = text(cat * 1000 + i);
                out.add(item("title", t[0], "des", t[t.length - 1], "feedID", cat * 1000 + i));
            }
        } else if (cmd == 3) {
            String[] t = text(Json.integer(req, "feedID", 0));
            if (t == null) {
                c.send(GameServer.error(1504, "Tin không tồn tại!"));
                return;
            }
            for (int i = 1; i < t.length; i++) {
                out.add(item("p", t[i], "isImage", false));
            }
            if (Json.integer(req, "feedID", 0) / 1000 == 1) {
                out.add(item("p", "/logo.png", "isImage", true));
            }
        }
        Map<String, Object> r = Json.reply(1504, 1);
        r.put("forNews", true);
        r.put("cmd", cmd);
        r.put("content", out);
        c.send(r);
    }

    /** Title and paragraphs of a news item, or null. */
    private String[] text(int feedId) {
        int cat = feedId / 1000;
        int i = feedId % 1000;
        if (cat == 1 && i < announcements.size()) {
            Map<String, Object> a = announcements.get(i);
            return new String[] {Json.str(a, "subject", ""), Json.str(a, "date", ""), Json.str(a, "content", "")};
        }
        if (cat == 2 && i < HELP.length) {
            return HELP[i];
        }
        return null;
    }

    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = Json.obj();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- 1611 announcements (list, or mark one read) ----

    private void announcementList(Conn c, Map<String, Object> req) {
        Set<Integer> seen = readBy(c.account);
        List<Object> out = new ArrayList<Object>();
        if (req.containsKey("announce_id")) {
            seen.add(Json.integer(req, "announce_id", 0));
        } else {
            for (int i = announcements.size() - 1; i >= 0; i--) {
                Map<String, Object> m = new LinkedHashMap<String, Object>(announcements.get(i));
                m.put("isReaded", seen.contains(Json.integer(m, "id", 0)));
                out.add(m);
            }
        }
        Map<String, Object> r = Json.reply(1611, 1);
        r.put("announcement", out);
        c.send(r);
    }

    // ---- 1211 help text or the stake of each bet level; 1124 feedback ----

    /** The 1211 stakes list, unasked (after login). */
    void sendStakes(Conn c) {
        helpOrStakes(c, Json.obj());
    }

    private void helpOrStakes(Conn c, Map<String, Object> req) {
        Map<String, Object> r = Json.reply(1211, 1);
        if (Json.bool(req, "getHelp", false)) {
            // at most 11 sections: the client's help menu runs ids 100-110; the stakes close the first one
            StringBuilder b = new StringBuilder();
            for (String[] h : HELP) {
                if (b.length() > 0) {
                    b.append("***");
                }
                b.append(h[0]).append('|').append(h[0]);
                for (int i = 1; i < h.length; i++) {
                    b.append('|').append(h[i]);
                }
                if (h == HELP[0]) {
                    b.append("|II. Mức cược");
                    for (int t = 1; t < Lobby.STAKES.length; t++) {
                        b.append('|').append(Social.TITLES[t]).append(": ").append(Lobby.STAKES[t]).append(Social.CURRENCY);
                    }
                }
            }
            r.put("getHelp", true);
            r.put("helpContent", b.toString());
        } else {
            List<Object> list = new ArrayList<Object>();
            for (int t = 1; t < Lobby.STAKES.length; t++) {
                list.add(item("room_type", t, "money", Lobby.STAKES[t]));
            }
            r.put("room_money_list", list);
        }
        c.send(r);
    }

    private void feedback(Conn c, Map<String, Object> req) {
        String note = Json.str(req, "note", "").trim();
        if (note.length() == 0) {
            c.send(GameServer.error(1124, "Bạn chưa nhập nội dung góp ý!"));
            return;
        }
        feedback.add(c.account.name + ": " + note);
        c.send(Json.reply(1124, 1));
    }
}
