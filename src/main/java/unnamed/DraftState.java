package unnamed;

/**
 * The post draft of the publish pages: whether its text was changed since it was loaded (and
 * that text), and whether a saved draft is open.
 */
public final class DraftState {
    public static boolean changed;
    public static String draftText = "";
    public static boolean hasDraft;

    private DraftState() {
    }
}
