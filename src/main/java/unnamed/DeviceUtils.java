package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Device checks of the Java screens.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Android before 6.0: no JobScheduler-backed periodic work, so periodic jobs run in-process.
     */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isTabletDevice(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** isTabletDevice for the application's context. */
    public static boolean isPad() {
        return isTabletDevice(AppContext.get());
    }
}
