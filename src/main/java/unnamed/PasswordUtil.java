package unnamed;

import android.text.TextUtils;

/**
 * Passwords go to the server as their MD5 (lowercase hex); an empty password stays empty.
 */
public final class PasswordUtil {
    private PasswordUtil() {
    }

    public static String encrypt(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        return Md5Utils.md5(password);
    }
}
