package unnamed;

import android.content.Context;

/**
 * The signed-in user's own pictorial settings, kept in a preferences file per user id, so that a
 * switch of account leaves the previous user's settings behind until they are cleared.
 */
public final class SettingsManager {

    private static final String FILE_PREFIX = "pictorial_user_settings_";
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private static String fileOf(String userId) {
        return FILE_PREFIX + (userId == null ? "" : userId);
    }

    public void putBoolean(String key, boolean value) {
        Prefs.putBoolean(AppContext.get(), fileOf(UserManager.getInstance().userId), key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return Prefs.getBoolean(AppContext.get(), fileOf(UserManager.getInstance().userId), key, def);
    }

    /** Drops every setting kept for userId. */
    public void clearUserCache(String userId) {
        Context context = AppContext.get();
        Prefs.clear(context, fileOf(userId));
    }
}
