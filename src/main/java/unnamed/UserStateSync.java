package unnamed;

import com.cyberia.gartelin.GarteLinApplication;

/**
 * Brings the in-memory session (UserManager) in line with the stored one after a sign-in or
 * sign-out; runs on a worker thread.
 */
public final class UserStateSync {
    private UserStateSync() {
    }

    public static void sync() {
        if (GarteLinApplication.instance != null) {
            UserManager.getInstance().init(GarteLinApplication.instance);
        }
    }
}
