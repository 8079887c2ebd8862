package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The pictorial's live wallpaper service: whether it is the wallpaper now, asking the system to
 * set it (the chooser answers Base92Activity under LiveServiceConfig's request code), and telling
 * it to take the new pictures.
 */
public final class LiveWallpaperHelper {
    public static final String SERVICE = "com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService";

    private LiveWallpaperHelper() {
    }

    public static boolean isLiveServiceOpened(Context context, int type) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    public static void openLiveService(Activity activity, int type) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getPackageName(), SERVICE));
        try {
            activity.startActivityForResult(intent, LiveServiceConfig.INSTANCE.getRequestCode());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The service takes the new pictures at its next change. */
    public static void refreshService(Context context, int type) {
        Prefs.setModeChanged(context, true);
    }

    public static void setMode(Context context, int mode) {
        Prefs.setOpenMode(context, mode);
    }
}
