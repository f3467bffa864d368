// Stand-in for the real game server (which is not rebuilt): the match rules of one table.
// The lobby (Lobby.java) seats players; a Match plays the game on the seats. This base class
// plays nothing: the tables-and-matches work (issue 4) subclasses it per game and returns the
// subclass from create().
package standin;

import java.util.Map;

class Match {
    final GameServer server;
    final Table table;

    Match(GameServer server, Table table) {
        this.server = server;
        this.table = table;
    }

    /** The match of a new table, by its game id (zone: 1..16, Tiến Lên 5/7/8). */
    static Match create(GameServer server, Table table) {
        return new Match(server, table);
    }

    /** Extra top-level keys of the 1105 join reply that viewer gets (rejoin state, turn, ...). */
    void joinInfo(Table.Seat viewer, Map<String, Object> reply) {
    }

    /** Extra keys of seat's entry in the table_values list that viewer gets. */
    void seatInfo(Table.Seat seat, Table.Seat viewer, Map<String, Object> entry) {
    }

    /** A player sat down (after the 1105 reply and the 1106 push). */
    void onJoin(Table.Seat seat) {
    }

    /** A player marked ready (after the 1110 broadcast). */
    void onReady(Table.Seat seat) {
    }

    /** A player leaves, before the seat is removed and the 1103 is sent. */
    void onLeave(Table.Seat seat) {
    }

    /**
     * A game message of this table's seat: 1104, 1108, 1109, 1113, 1117, 1118, 1119, 1125-1130,
     * 1213-1217. Returns false when the game does not handle it (the sender gets a code 0 reply).
     */
    boolean onMessage(Table.Seat from, int mid, Map<String, Object> req) {
        return false;
    }
}
