package unnamed;

/**
 * Loi khi doc mot van ban JSON (JSONException).
 */
public class GameConfig extends Exception {

    public GameConfig(String message) {
        super(message);
    }
}
