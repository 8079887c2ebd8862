package unnamed;

/**
 * How the pictorial was opened last (OpenSourceTracker.openType: 1 a link, 2 the slide's own
 * intents, 8 a push).
 */
public final class LaunchTypeUtil {
    private LaunchTypeUtil() {
    }

    public static boolean isType(int type) {
        return OpenSourceTracker.openType == type;
    }
}
