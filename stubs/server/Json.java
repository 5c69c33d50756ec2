// Backend replacement (stubs/server): a small JSON reader and writer; objects read as Rec, arrays as lists, scalars as text.
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One JSON object of the server's state or of an answer, in key order. */
final class Rec extends LinkedHashMap<String, Object> {
    /** The value as text, "" when missing. */
    String s(String k) {
        Object v = get(k);
        return v == null || v instanceof Map || v instanceof Collection ? "" : v.toString();
    }

    Rec set(String k, Object v) {
        put(k, v);
        return this;
    }

    Rec obj(String k) {
        return get(k) instanceof Rec ? (Rec) get(k) : null;
    }

    /** A copy of the named fields as text ("" for missing ones). */
    Rec pick(String... keys) {
        Rec r = new Rec();
        for (String k : keys) r.put(k, s(k));
        return r;
    }
}

final class Json {
    private final String t;
    private int i;

    private Json(String t) {
        this.t = t;
    }

    /** Parses JSON text. Numbers and booleans are kept as their text, null becomes "". */
    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i < p.t.length()) throw p.err();
        return v;
    }

    private Object value() {
        ws();
        if (i >= t.length()) throw err();
        char c = t.charAt(i);
        if (c == '{') {
            i++;
            Rec m = new Rec();
            if (peek('}')) return m;
            do {
                ws();
                String k = str();
                if (!peek(':')) throw err();
                m.put(k, value());
            } while (peek(','));
            if (!peek('}')) throw err();
            return m;
        }
        if (c == '[') {
            i++;
            List<Object> l = new ArrayList<>();
            if (peek(']')) return l;
            do l.add(value()); while (peek(','));
            if (!peek(']')) throw err();
            return l;
        }
        if (c == '"') return str();
        int st = i;
        while (i < t.length() && "{}[],:\" \t\r\n".indexOf(t.charAt(i)) < 0) i++;
        String w = t.substring(st, i);
        if (w.equals("null")) return "";
        if (w.equals("true") || w.equals("false")) return w;
        try {
            // BigDecimal also takes forms the JSON standard rejects, such as +1, .5 or 01, so they
            // are read as numbers here.
            new BigDecimal(w);
            return w;
        } catch (NumberFormatException e) {
            throw err();
        }
    }

    private boolean peek(char c) {
        ws();
        if (i < t.length() && t.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    /**
     * Character.isWhitespace also skips form feed, vertical tab and some Unicode spaces, where
     * JSON allows only space, tab, line feed and carriage return.
     */
    private void ws() {
        while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++;
    }

    private String str() {
        if (!peek('"')) throw err();
        StringBuilder b = new StringBuilder();
        while (i < t.length()) {
            // Unlike the JSON standard, a raw control character in a string is kept as it is, and
            // an unknown escape such as \x gives just the character after the backslash.
            char c = t.charAt(i++);
            if (c == '"') return b.toString();
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = t.charAt(i++);
            if (e == 'u') {
                b.append((char) Integer.parseInt(t.substring(i, i + 4), 16));
                i += 4;
            } else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
        }
        throw err();
    }

    private IllegalArgumentException err() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    /** Writes JSON; a null or an unknown value is written as "" (never null). */
    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                sep = ",";
                quote(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                b.append(sep);
                sep = ",";
                write(o, b);
            }
            b.append(']');
        } else if (v instanceof BigDecimal) b.append(((BigDecimal) v).toPlainString());
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else quote(v == null ? "" : v.toString(), b);
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
