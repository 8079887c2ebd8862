package unnamed;

/** Why an ad network adapter (adsmodule) found no ad. */
public final class AdErrorCode {
    /** The adapter lacks an id it must send (user id, advertising id). */
    public static final int EMPTY_PARAM = 1001;
    /** The ad server answered with an error or nothing usable. */
    public static final int SERVER_ERROR = 1002;
    /** The ad server could not be reached. */
    public static final int NETWORK_ERROR = 1003;

    private AdErrorCode() {
    }
}
