package unnamed;

import com.gartelin.pictorial.BuildConfig;

/**
 * The pictorial build's product ids (its BuildConfig): pid is the product the build is made for,
 * which is also the device type the lock-screen settings ask for (201 for the "92" phones).
 */
public final class DeviceInfo {

    public static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public int getPid() {
        return BuildConfig.pid;
    }

    public int getType() {
        return BuildConfig.pid;
    }
}
