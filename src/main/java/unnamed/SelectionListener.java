package unnamed;

/**
 * Receives the id of the item chosen in a {@link ScrollMenu}.
 */
public interface SelectionListener {
    /**
     * The listener returns nothing, so it cannot refuse the choice.
     */
    void onSelect(int id);
}
