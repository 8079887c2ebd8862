package unnamed;

/**
 * The answer of the page the publish page started for a result (the sign-in page): reset() is
 * called once it has been acted on, so a later return does not act on it again.
 */
public final class ResultHelper {
    private static int resultCode;

    private ResultHelper() {
    }

    public static void reset() {
        resultCode = 0;
    }
}
