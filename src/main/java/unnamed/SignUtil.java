package unnamed;

/**
 * The sign of a request header (MD5 of messageID, timeStamp, key and body, see Md5Utils).
 */
public final class SignUtil extends Md5Utils {
    private SignUtil() {
    }

    public static String sign(String text) {
        return md5(text);
    }
}
