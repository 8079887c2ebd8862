// Stand-in for the API server's signature check: finds the exact text of a call's "body" member, which the app's sign is computed over.
package apiserver;

/** Scans JSON text without re-serialising it, so the signed text is compared byte for byte. */
final class RawJson {

    private RawJson() {
    }

    /** The text of a top-level member's value, or "" when the object has no such member. */
    static String member(String json, String name) {
        int i = skipWs(json, 0);
        if (i >= json.length() || json.charAt(i) != '{') return "";
        i++;
        while (true) {
            i = skipWs(json, i);
            if (i >= json.length() || json.charAt(i) == '}') return "";
            int keyEnd = skipString(json, i);
            String key = json.substring(i + 1, keyEnd - 1);
            i = skipWs(json, keyEnd);
            i = skipWs(json, i + 1); // past ':'
            int valueEnd = skipValue(json, i);
            if (key.equals(name)) return json.substring(i, valueEnd);
            i = skipWs(json, valueEnd);
            if (i < json.length() && json.charAt(i) == ',') i++;
        }
    }

    private static int skipWs(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** From an opening quote to just past its closing quote. */
    private static int skipString(String s, int i) {
        i++;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\') {
                i += 2;
            } else if (c == '"') {
                return i + 1;
            } else {
                i++;
            }
        }
        return i;
    }

    private static int skipValue(String s, int i) {
        if (i >= s.length()) return i;
        char c = s.charAt(i);
        if (c == '"') return skipString(s, i);
        if (c == '{' || c == '[') {
            int depth = 0;
            while (i < s.length()) {
                c = s.charAt(i);
                if (c == '"') {
                    i = skipString(s, i);
                    continue;
                }
                if (c == '{' || c == '[') depth++;
                if (c == '}' || c == ']') depth--;
                i++;
                if (depth == 0) return i;
            }
            return i;
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        return i;
    }
}
