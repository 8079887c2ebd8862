package unnamed;

import android.os.Build;

/**
 * Which vendor push channel this device has, by its manufacturer.
 */
public final class PushChannelUtil {
    private PushChannelUtil() {
    }

    private static boolean is(String... makers) {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String maker : makers) {
            if (maker.equalsIgnoreCase(m)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }
}
