package unnamed;

/**
 * Device differences of the live wallpaper chooser: its cancel result is not trusted (some
 * choosers report a cancel after setting the wallpaper), so the service state is read again.
 */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean needRecheckLiveService() {
        return true;
    }
}
