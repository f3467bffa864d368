/*
 * Holds one JSON object in memory and reads it from, or writes it back to, text. The hashtable
 * answers lookups, and the vector keeps the keys in insertion order so toString writes them back
 * in that order. The recursive parser walks the text with a one-element int array as a shared
 * cursor. parseValue returns a Packet, a JsonArray, a String, a Boolean, a Long, a Double or a
 * NullValue for each value it meets. The typed getters convert on read and throw an unchecked
 * RuntimeException when a key is absent or its value has the wrong type.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Mot goi tin JSON (doi tuong JSON, theo kieu org.json.me cho CLDC).
 * Cac so nguyen cua server duoc doc thanh Long; cac ham get* tu doi kieu.
 */
public class Packet {

    /**
     * Key to value; it never holds a null value, because put treats null as removal.
     */
    private final Hashtable map = new Hashtable();
    /**
     * Same keys as map, in first-insertion order; a key put again keeps its place.
     */
    private final Vector keys = new Vector();

    /** Du lieu nhi phan di kem (anh nhan tu server). */
    public byte[] data;

    public Packet() {
    }

    public Packet(String json) throws JSONException {
        // A one-element array so that the static parse helpers can move the shared cursor forward.
        int[] pos = new int[1];
        Object value = parseValue(json, pos);
        skipSpace(json, pos);
        // The text must hold exactly one object: "[1]" fails the instanceof check, and "{} x"
        // fails because the cursor stops before the trailing word.
        if (!(value instanceof Packet) || pos[0] != json.length()) {
            throw new JSONException("A JSONObject text must begin with '{' at " + pos[0]);
        }
        Packet other = (Packet) value;
        // The parsed entries are copied into this instance so that the constructor itself yields
        // the object.
        for (int i = 0; i < other.keys.size(); i++) {
            put((String) other.keys.elementAt(i), other.map.get(other.keys.elementAt(i)));
        }
    }

    public Packet put(String key, Object value) {
        // A null value removes the key; that is why JSON null is kept as a NullValue object
        // instead.
        if (value == null) {
            map.remove(key);
            keys.removeElement(key);
            return this;
        }
        if (!map.containsKey(key)) {
            keys.addElement(key);
        }
        map.put(key, value);
        return this;
    }

    public Packet put(String key, int value) {
        // Integers are stored as Long, the same type the parser produces, so getLong takes its
        // first branch.
        return put(key, new Long(value));
    }

    public Packet put(String key, long value) {
        return put(key, new Long(value));
    }

    public Packet put(String key, boolean value) {
        return put(key, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public Packet put(String key, String value) {
        return put(key, (Object) value);
    }

    public Packet put(String key, JsonArray value) {
        return put(key, (Object) value);
    }

    public Packet setFlag(String key, boolean value) {
        return put(key, value);
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public Object get(String key) {
        Object value = map.get(key);
        // A missing key throws an unchecked exception, so callers that may lack a key test has()
        // first.
        if (value == null) {
            throw new RuntimeException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Long) {
            return ((Long) value).longValue();
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Double) {
            // Fractions are cut toward zero: 2.9 gives 2 and -2.9 gives -2.
            return (long) ((Double) value).doubleValue();
        }
        try {
            // Numeric text such as "42" is accepted; a value of any other type fails the cast and
            // ends in the same "not a number" error.
            return Long.parseLong((String) value);
        } catch (Exception e) {
            throw new RuntimeException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public int getInt(String key) {
        // Narrowing keeps only the low 32 bits, so 4294967297 reads back as 1.
        return (int) getLong(key);
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Text is matched without regard to case, so "TRUE" and "False" are read as booleans.
        if ("true".equals(value.toString().toLowerCase())) {
            return true;
        }
        if ("false".equals(value.toString().toLowerCase())) {
            return false;
        }
        throw new RuntimeException("JSONObject[" + quote(key) + "] is not a Boolean.");
    }

    public String getString(String key) {
        return get(key).toString();
    }

    public JsonArray getArray(String key) {
        Object value = get(key);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new RuntimeException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    // ten khac cua cac ham tren (GameTableCanvas, AppContext)
    public boolean hasKey(String key) { return has(key); }
    public long readLong(String key) { return getLong(key); }
    public int readInt(String key) { return getInt(key); }
    public String readString(String key) { return getString(key); }
    public boolean readBoolean(String key) { return getBoolean(key); }
    public boolean getBool(String key) { return getBoolean(key); }
    public JsonArray readArray(String key) { return getArray(key); }

    public int getCommand() {
        // -1 signals a packet that carries no "mid" field.
        return has("mid") ? getInt("mid") : -1;
    }

    public String summary() {
        return toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            String key = (String) keys.elementAt(i);
            sb.append(quote(key)).append(':').append(valueToString(map.get(key)));
        }
        return sb.append('}').toString();
    }

    static String valueToString(Object value) {
        if (value instanceof String) {
            return quote((String) value);
        }
        return value.toString();
    }

    static String quote(String s) {
        StringBuffer sb = new StringBuffer(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\b': sb.append("\\b"); break;
            case '\t': sb.append("\\t"); break;
            case '\n': sb.append("\\n"); break;
            case '\f': sb.append("\\f"); break;
            case '\r': sb.append("\\r"); break;
            default:
                if (c < ' ' || c >= 0x7f) {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u");
                    for (int j = hex.length(); j < 4; j++) {
                        sb.append('0');
                    }
                    sb.append(hex);
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }

    private static void skipSpace(String s, int[] pos) {
        // Every character at or below the space, control characters included, counts as
        // whitespace.
        while (pos[0] < s.length() && s.charAt(pos[0]) <= ' ') {
            pos[0]++;
        }
    }

    private static char next(String s, int[] pos) throws JSONException {
        skipSpace(s, pos);
        if (pos[0] >= s.length()) {
            throw new JSONException("Unexpected end of JSON text");
        }
        return s.charAt(pos[0]++);
    }

    static Object parseValue(String s, int[] pos) throws JSONException {
        char c = next(s, pos);
        if (c == '{') {
            Packet obj = new Packet();
            // The character after '{' is either '}' for an empty object or must be the opening
            // quote of the first key.
            if ((c = next(s, pos)) == '}') {
                return obj;
            }
            while (true) {
                if (c != '"') {
                    throw new JSONException("Expected a key at " + pos[0]);
                }
                String key = parseString(s, pos);
                if (next(s, pos) != ':') {
                    throw new JSONException("Expected ':' after a key at " + pos[0]);
                }
                // A repeated key replaces the earlier value but keeps the earlier key's position.
                obj.put(key, parseValue(s, pos));
                c = next(s, pos);
                if (c == '}') {
                    return obj;
                }
                if (c != ',') {
                    throw new JSONException("Expected ',' or '}' at " + pos[0]);
                }
                c = next(s, pos);
            }
        }
        if (c == '[') {
            JsonArray arr = new JsonArray();
            // Checked without consuming, so that a non-empty array hands its first character to
            // parseValue.
            skipSpace(s, pos);
            if (pos[0] < s.length() && s.charAt(pos[0]) == ']') {
                pos[0]++;
                return arr;
            }
            while (true) {
                arr.add(parseValue(s, pos));
                c = next(s, pos);
                if (c == ']') {
                    return arr;
                }
                if (c != ',') {
                    throw new JSONException("Expected ',' or ']' at " + pos[0]);
                }
            }
        }
        if (c == '"') {
            return parseString(s, pos);
        }
        // next() has already consumed the first character of the bare word, so the word starts one
        // place back.
        int start = pos[0] - 1;
        // The word ends at any JSON delimiter or whitespace, so "12}" yields "12" and leaves '}'
        // for the caller.
        while (pos[0] < s.length() && ",:]}/\\\"[{;=#".indexOf(s.charAt(pos[0])) < 0 && s.charAt(pos[0]) > ' ') {
            pos[0]++;
        }
        String word = s.substring(start, pos[0]);
        if (word.equals("true")) {
            return Boolean.TRUE;
        }
        if (word.equals("false")) {
            return Boolean.FALSE;
        }
        if (word.equals("null")) {
            return new NullValue();
        }
        try {
            // Only words without '.', 'e' or 'E' become Long: "15" gives a Long, while "1.5" and
            // "1e3" give a Double; a word that neither parse accepts becomes a JSONException.
            if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0) {
                return new Long(Long.parseLong(word));
            }
            return new Double(Double.parseDouble(word));
        } catch (Exception e) {
            throw new JSONException("Bad value '" + word + "' at " + start);
        }
    }

    /**
     * Called with the cursor just past the opening quote; it returns with the cursor past the
     * closing quote.
     */
    private static String parseString(String s, int[] pos) throws JSONException {
        StringBuffer sb = new StringBuffer();
        while (true) {
            if (pos[0] >= s.length()) {
                throw new JSONException("Unterminated string");
            }
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                if (pos[0] >= s.length()) {
                    throw new JSONException("Unterminated string");
                }
                c = s.charAt(pos[0]++);
                switch (c) {
                case 'b': c = '\b'; break;
                case 't': c = '\t'; break;
                case 'n': c = '\n'; break;
                case 'f': c = '\f'; break;
                case 'r': c = '\r'; break;
                case 'u':
                    try {
                        // Exactly four hex digits follow; fewer before the end of the text make
                        // substring throw, which is reported as an illegal escape.
                        c = (char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16);
                    } catch (Exception e) {
                        throw new JSONException("Illegal escape at " + pos[0]);
                    }
                    pos[0] += 4;
                    break;
                // Any other escaped character, such as a quote, a backslash or '/', is taken as
                // itself.
                default:
                    break;
                }
            }
            sb.append(c);
        }
    }
}
