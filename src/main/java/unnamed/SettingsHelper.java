package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system settings the lock screen shares with the pictorial.
 */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    /** The system setting's value, 0 when it is not set. */
    public static int getSystemInt(Context context, String name) {
        return Settings.System.getInt(context.getContentResolver(), name, 0);
    }
}
