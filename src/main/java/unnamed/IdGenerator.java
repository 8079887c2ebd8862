package unnamed;

/**
 * The message serial that follows a request header's time stamp in its messageID, and the
 * company id the header names.
 */
public final class IdGenerator {
    public static String companyId = "10120";

    private static long serial = 1L;

    private IdGenerator() {
    }

    /** "1", "2", ... in call order; after 9999999999 it starts again at "1". */
    public static synchronized String nextId() {
        String id = String.valueOf(serial);
        serial = serial >= 9999999999L ? 1L : serial + 1;
        return id;
    }
}
