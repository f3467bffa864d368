package unnamed;

/**
 * Callback that receives an action code together with a message.
 */
public interface CommandListener2 {
    /**
     * Invoked with a result.
     *
     * @param actionType the action code
     * @param mess       the accompanying message
     */
    void onCommand(int actionType, String mess);
}
