package unnamed;

/**
 * Loi khi doc mot van ban JSON.
 */
public class JSONException extends Exception {

    /**
     * Most messages end with the character offset at which parsing stopped.
     */
    public JSONException(String message) {
        super(message);
    }
}
