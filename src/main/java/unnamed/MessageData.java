/*
 * Plain mutable holder for an image index, sender name, message, time string and a highlight flag
 * that starts false.
 */
package unnamed;

public final class MessageData {
    public int imageIndex;
    public String senderName;
    public String message;
    public String time;
    public boolean isHighlighted = false;
}
