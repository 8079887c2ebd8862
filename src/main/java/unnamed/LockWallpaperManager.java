package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which picture the pictorial last put on the lock screen (path, type, image id, album id), kept
 * in the preferences; reset() forgets it.
 */
public final class LockWallpaperManager {
    private static final String PREFS = "pictorial_lock_wallpaper";
    private static final LockWallpaperManager INSTANCE = new LockWallpaperManager();

    private LockWallpaperManager() {
    }

    public static LockWallpaperManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void updateWallpaper(Context context, String path, int type, String imageId, int albumId) {
        prefs(context).edit()
                .putString("path", path)
                .putInt("type", type)
                .putString("image_id", imageId)
                .putInt("album_id", albumId)
                .apply();
    }

    public String getPath(Context context) {
        return prefs(context).getString("path", "");
    }

    public String getImageId(Context context) {
        return prefs(context).getString("image_id", "");
    }

    public void reset() {
        Context context = AppContext.get();
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
