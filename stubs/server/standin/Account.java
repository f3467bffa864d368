// Stand-in for the real game server (which is not rebuilt): a player account kept in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {
    static final long START_MONEY = 100000;
    static final int MAX_LEVEL = 15;

    final long id;
    final String name;
    String password;
    String email = "";
    String phone = "";
    long money = START_MONEY;
    int level = 1;
    int exp;
    int plays;
    int avatar;
    long clanId;
    final long created = System.currentTimeMillis();
    final Set<Long> friends = new LinkedHashSet<Long>();
    /** Private messages that arrived while offline: date, uid, message, username. */
    final List<Map<String, Object>> offline = new ArrayList<Map<String, Object>>();
    /** Credited top-ups: money, phone, time. */
    final List<Map<String, Object>> charges = new ArrayList<Map<String, Object>>();
    /** The picture uploaded by HTTP, or null. */
    byte[] picture;
    /** False until the account is activated by SMS (the stand-in gets no SMS: a test makes one inactive). */
    boolean active = true;
    /** The connection the account is logged in on, or null. */
    Conn conn;

    Account(long id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    /** Price of the next level (the client shows it as moneyUpdateLevel). */
    long levelUpCost() {
        return level >= MAX_LEVEL ? 0 : 10000L * level;
    }

    boolean online() {
        return conn != null;
    }

    /** The short user record most lists carry. */
    Map<String, Object> brief() {
        Map<String, Object> m = Json.obj();
        m.put("username", name);
        m.put("uid", id);
        m.put("level", level);
        m.put("money", money);
        m.put("avatar", avatar);
        return m;
    }
}
