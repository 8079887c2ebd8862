package unnamed;

/**
 * The hash of a request's sign string (MD5, see Md5Utils).
 */
public final class CryptoUtil extends Md5Utils {
    private CryptoUtil() {
    }

    public static String hash(String text) {
        return md5(text);
    }
}
