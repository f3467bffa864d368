/*
 * Holds JSON values in order, added with chained add() calls. A null is stored as a NullValue
 * object. toString writes the elements as comma-separated JSON through Packet.valueToString. get
 * casts its element to Packet, so it suits object elements only.
 */
package unnamed;

import java.util.Vector;

/**
 * Mang JSON: cac phan tu la Packet, JsonArray, String, Long, Double, Boolean.
 */
public class JsonArray {

    private final Vector items = new Vector();

    public JsonArray() {
    }

    public JsonArray add(Object value) {
        items.addElement(value == null ? new NullValue() : value);
        return this;
    }

    public int size() {
        return items.size();
    }

    public int length() {
        return items.size();
    }

    public Packet get(int index) {
        return (Packet) items.elementAt(index);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(Packet.valueToString(items.elementAt(i)));
        }
        return sb.append(']').toString();
    }
}
