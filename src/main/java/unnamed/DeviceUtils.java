package unnamed;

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
}
