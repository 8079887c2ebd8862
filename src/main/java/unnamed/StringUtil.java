package unnamed;

/** Text clean-up of user input (comments, letters, post texts). */
public final class StringUtil {
    private StringUtil() {
    }

    /** Runs of c become one c, e.g. "a\n\n\nb" with '\n' gives "a\nb". Null stays null. */
    public static String collapseRepeated(String s, char c) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        char prev = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == c && prev == c && i > 0) {
                continue;
            }
            sb.append(ch);
            prev = ch;
        }
        return sb.toString();
    }

    /** s without leading and trailing c characters. Null stays null. */
    public static String trimChar(String s, char c) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == c) start++;
        while (end > start && s.charAt(end - 1) == c) end--;
        return s.substring(start, end);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** False when either is null. */
    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /** The same link, ignoring case and a trailing "/". */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return stripSlash(a).equalsIgnoreCase(stripSlash(b));
    }

    private static String stripSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
