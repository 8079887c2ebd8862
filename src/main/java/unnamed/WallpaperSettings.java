package unnamed;

import android.content.Context;


import java.io.File;

/**
 * Where the live wallpaper's image is kept: one file in the app's files folder, written by
 * WallpaperProcessor and drawn by LiveWallpaperService.
 */
public class WallpaperSettings {
    private static final WallpaperSettings INSTANCE = new WallpaperSettings();

    public static WallpaperSettings instance() {
        return INSTANCE;
    }

    public String getWallpaperPath() {
        return new File(AppContext.get().getFilesDir(), "live_wallpaper.jpg").getAbsolutePath();
    }

    /* The pictorial's lock-screen display mode (PictorialGuideActivity), and the switch it made last. */
    public static boolean switchToOrigin;
    public static boolean switchToOther;
    public static boolean switchToDefault;

    private DisplayMode displayMode;

    public DisplayMode getDisplayMode() {
        if (displayMode == null) {
            Context context = AppContext.get();
            String saved = context == null ? null
                    : context.getSharedPreferences("pictorial_display_mode", Context.MODE_PRIVATE).getString("mode", null);
            displayMode = saved == null ? DisplayMode.SHOW_DEFAULT : DisplayMode.valueOf(saved);
        }
        return displayMode;
    }

    public void setDisplayMode(DisplayMode mode, boolean save) {
        displayMode = mode;
        Context context = AppContext.get();
        if (save && context != null) {
            context.getSharedPreferences("pictorial_display_mode", Context.MODE_PRIVATE).edit().putString("mode", mode.name()).apply();
        }
    }

    /* The pictorial's live wallpaper services: which kind of wallpaper they show (201 pictures,
     * 202 video), and the change flags set back to 0 when a change is due. */
    private static final String KEY_WALLPAPER_TYPE = "pictorial_live_wallpaper_type";
    private static final String KEY_IMAGE_CHANGE_FLAG = "pictorial_image_change_flag";
    private static final String KEY_VIDEO_CHANGE_FLAG = "pictorial_video_change_flag";

    /** Whether this app's live wallpaper is the current wallpaper. */
    public static boolean isLiveWallpaperSet(Context context) {
        return LiveWallpaperHelper.isLiveServiceOpened(context, 0);
    }

    public static boolean isWallpaperType(Context context, int type) {
        return Prefs.getInt(context, KEY_WALLPAPER_TYPE, 201) == type;
    }

    public static void setWallpaperType(Context context, int type) {
        Prefs.putInt(context, KEY_WALLPAPER_TYPE, type);
    }

    public static void setImageChangeFlag(Context context, int flag) {
        Prefs.putInt(context, KEY_IMAGE_CHANGE_FLAG, flag);
    }

    public static void setVideoChangeFlag(Context context, int flag) {
        Prefs.putInt(context, KEY_VIDEO_CHANGE_FLAG, flag);
    }

    public static boolean isScreenLocked(Context context) {
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /* Which of the user's wallpaper sources the server says are in use (1 used), as sign-in reads them. */
    public int wallpaperIsUsed;
    public int albumIsUsed;
    public int subscribeWallpaperIsUsed;
    public int collectWallpaperIsUsed;

    public void setWallpaperIsUsed(int used) {
        wallpaperIsUsed = used;
    }

    public void setAlbumIsUsed(int used) {
        albumIsUsed = used;
    }

    public void setSubscribeWallpaperIsUsed(int used) {
        subscribeWallpaperIsUsed = used;
    }

    public void setCollectWallpaperIsUsed(int used) {
        collectWallpaperIsUsed = used;
    }
}
